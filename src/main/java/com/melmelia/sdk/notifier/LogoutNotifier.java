/*
 * Game callbacks for logout: success, or failure with message and code.
 */
package com.melmelia.sdk.notifier;

/**
 * 注销结果回调，由游戏实现
 */
public interface LogoutNotifier {
	void onSuccess();
	
	void onFailed(String errMsg, String errCode);
}
