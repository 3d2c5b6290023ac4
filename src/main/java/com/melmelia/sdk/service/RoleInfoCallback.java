/*
 * Processes the server's reply to a role report. On code 1 it updates the cached role id and name
 * in SDKManager; bad replies and HTTP errors are ignored silently.
 */
package com.melmelia.sdk.service;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.http.HttpResultCallback;

import org.json.JSONObject;

final class RoleInfoCallback implements HttpResultCallback {

	RoleInfoCallback(RoleInfoReporter roleInfoReporter) {
		this.reporter = roleInfoReporter;
	}

	@Override
	public void onSuccessCall(JSONObject result) {
		try {
			if (!result.has("code") || result.getInt("code") != 1
					|| !result.has("data")) {
				return;
			}

			JSONObject data = result.getJSONObject("data");
			if (!data.has("uid")) {
				return;
			}
			String uid = data.getString("uid");
			String roleID = "";
			if (data.has("roleID")) {
				roleID = data.getString("roleID");
			}
			String roleName = "";
			if (data.has("roleName")) {
				roleName = data.getString("roleName");
			}
			SDKManager sdkManager = SDKManager.getInstance();
			// Applies the role only when the reply's uid matches the current user, so a reply for
			// a different account does not overwrite the cached role.
			if (sdkManager.getUid().equals(uid)) {
				sdkManager.setRoleID(roleID);
				sdkManager.setRoleName(roleName);
			}
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	@Override
	public void onErrorCall(String msg) {
	}

	/**
	 * 重新抛出异常而不包装
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	final RoleInfoReporter reporter;
}
