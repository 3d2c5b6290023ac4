/*
 * Handles the login server's reply. On a valid response it stores uid, token and role in
 * SDKManager and then tells the LoginNotifier. A malformed reply or an HTTP error becomes onFailed
 * with code "fail".
 */
package com.melmelia.sdk.service;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.notifier.LoginNotifier;

import org.json.JSONObject;

final class LoginCallback implements HttpResultCallback {

	LoginCallback(LoginManager manager, LoginNotifier notifier) {
		this.manager = manager;
		this.notifier = notifier;
	}

	@Override
	public void onSuccessCall(JSONObject result) {
		try {
			// The reply is accepted only when "code" is exactly 1 and "data" exists; a missing
			// code and a code of 0 fail the same way.
			if (!result.has("code") || result.getInt("code") != 1
					|| !result.has("data")) {
				if (notifier != null) {
					notifier.onFailed("fail", "back params error");
				}
				return;
			}
			JSONObject data = result.getJSONObject("data");
			if (!data.has("uid") || !data.has("token")) {
				if (notifier != null) {
					notifier.onFailed("fail", "uid or token is none");
				}
				return;
			}
			String uid = data.getString("uid");
			String token = data.getString("token");
			// Role fields are optional and default to the empty string, so SDKManager never
			// receives null for them.
			String roleID = "";
			if (data.has("roleID")) {
				roleID = data.getString("roleID");
			}
			String roleName = "";
			if (data.has("roleName")) {
				roleName = data.getString("roleName");
			}
			SDKManager sdkManager = SDKManager.getInstance();
			// The state is stored before onSuccess is called, so the notifier can already read it.
			sdkManager.setUid(uid);
			sdkManager.setToken(token);
			sdkManager.setRoleID(roleID);
			sdkManager.setRoleName(roleName);
			if (notifier != null) {
				notifier.onSuccess(uid, token);
			}
		} catch (Throwable th) {
			// The JSON getters throw checked exceptions; this rethrows them unchanged to the
			// caller of onSuccessCall.
			throw sneakyThrow(th);
		}
	}

	@Override
	public void onErrorCall(String msg) {
		if (notifier != null)
			notifier.onFailed("fail", "http call error");
	}

	/**
	 * 重新抛出异常而不包装
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	final LoginManager manager;
	final LoginNotifier notifier;
}
