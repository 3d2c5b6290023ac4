/*
 * Game callbacks for init: success, or failure with message and code.
 */
package com.melmelia.sdk.notifier;

/**
 * 初始化结果回调，由游戏实现
 */
public interface InitNotifier {
	void onSuccess();
	
	void onFailed(String errMsg, String errCode);
}
