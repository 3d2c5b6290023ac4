/*
 * Game callbacks for exit: success, or failure with message and code.
 */
package com.melmelia.sdk.notifier;

/**
 * 退出结果回调，由游戏实现
 */
public interface ExitNotifier {
	void onSuccess();
	
	void onFailed(String errMsg, String errCode);
}
