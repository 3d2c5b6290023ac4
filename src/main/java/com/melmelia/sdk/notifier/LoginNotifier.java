/*
 * Game callbacks for login: uid and token, cancel, or failure.
 */
package com.melmelia.sdk.notifier;

/**
 * 登录结果回调，由游戏实现
 */
public interface LoginNotifier {
	void onSuccess(String uid, String token);
	
	void onCancel();
	
	void onFailed(String errMsg, String errCode);
}
