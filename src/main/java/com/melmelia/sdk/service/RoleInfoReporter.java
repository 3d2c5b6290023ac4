/*
 * Reports the player's current role to /user/roleInfo when a user is logged in and the role
 * differs from the one cached in SDKManager. The signed request is posted with RoleInfoCallback,
 * which updates the cache on success.
 */
package com.melmelia.sdk.service;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SdkConfig;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 玩家信息上报管理
 */
public final class RoleInfoReporter {

	public static RoleInfoReporter getInstance() {
		if (instance == null) {
			instance = new RoleInfoReporter();
		}
		return instance;
	}

	/**
	 * 把角色信息及时上报到服务器
	 * 
	 * @param role
	 *            游戏角色信息
	 */
	public final void reportRoleInfo(GameRoleInfo role) {
		SDKManager sdkManager = SDKManager.getInstance();
		String uid = sdkManager.getUid();
		String token = sdkManager.getToken();
		// A blank or missing uid or token means no user is logged in yet, so nothing is sent.
		if (uid == null || uid.trim().length() == 0) {
			return;
		}
		if (token == null || token.trim().length() == 0) {
			return;
		}
		String roleID = sdkManager.getRoleID() == null ? "" : sdkManager
				.getRoleID();
		String roleName = sdkManager.getRoleName() == null ? "" : sdkManager
				.getRoleName();
		// Null cached values compare as empty, and a report is skipped only when both the id and
		// the name match. The cache is updated only by the reply, so calls made before it arrives
		// send the report again.
		if (roleID.equals(role.getGameRoleID())
				&& roleName.equals(role.getGameRoleName())) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("token", token);
		params.put("roleID", role.getGameRoleID());
		params.put("roleName", role.getGameRoleName());
		String sign = SignUtils.sign(params, SdkConfig
				.getInstance().getAppKey());
		params.put("sign", sign);
		HttpAsyncUtils.post(SdkConfig.getInstance().getBaseUrl()
				+ "/user/roleInfo", params, new RoleInfoCallback(this));
	}

	private static RoleInfoReporter instance;
}
