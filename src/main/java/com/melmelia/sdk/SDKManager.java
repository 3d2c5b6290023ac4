/*
 * Holds the current session in one lazily created instance: SDK uid and token, role id and name,
 * channel uid and user name, and the activity used to reach the main thread. Callers read and
 * write it through plain setters and getters. runOnMainThread needs setActivity to have been
 * called first.
 */
package com.melmelia.sdk;

import android.app.Activity;

/**
 * 当前会话状态：SDK用户、渠道用户、角色，以及用于切回主线程的Activity
 */
public final class SDKManager {
	private static SDKManager instance;
	private String uid;
	private String token;
	private String roleID;
	private String roleName;
	private String channelUid;
	private String channelUserName;
	private Activity activity;

	public static SDKManager getInstance() {
		if (instance == null) {
			instance = new SDKManager();
		}
		return instance;
	}

	/**
	 * 在最近设置的Activity的主线程上运行
	 */
	public void runOnMainThread(Runnable runnable) {
		// Throws NullPointerException if no activity was set. Activity.runOnUiThread runs the task
		// at once when already on that UI thread, else posts it.
		activity.runOnUiThread(runnable);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setChannelUid(String channelUid) {
		this.channelUid = channelUid;
	}

	public void setChannelUserName(String channelUserName) {
		this.channelUserName = channelUserName;
	}
}
