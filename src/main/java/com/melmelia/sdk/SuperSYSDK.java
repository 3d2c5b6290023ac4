/*
 * Entry point the game calls. It stores the six game notifiers and forwards each job. init loads
 * SdkConfig, registers the SDK's own Imp notifiers with QuickSDK, and starts channel init and then
 * server init through InitManager. login, logout and exit go straight to QuickSDK. pay goes to
 * PayOrderManager with the stored PayNotifier, and role reports go to RoleInfoReporter.
 */
package com.melmelia.sdk;

import android.app.Activity;

import com.quicksdk.QuickSDK;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.imp.ExitNotifierImp;
import com.melmelia.sdk.imp.InitNotifierImp;
import com.melmelia.sdk.imp.LoginNotifierImp;
import com.melmelia.sdk.imp.LogoutNotifierImp;
import com.melmelia.sdk.imp.PayNotifierImp;
import com.melmelia.sdk.imp.SwitchAccountNotifierImp;
import com.melmelia.sdk.notifier.ExitNotifier;
import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.notifier.LoginNotifier;
import com.melmelia.sdk.notifier.LogoutNotifier;
import com.melmelia.sdk.notifier.PayNotifier;
import com.melmelia.sdk.notifier.SwitchAccountNotifier;
import com.melmelia.sdk.service.InitManager;
import com.melmelia.sdk.service.PayOrderManager;
import com.melmelia.sdk.service.RoleInfoReporter;

/**
 * SDK入口：游戏设置回调后依次调用初始化、登录、上报角色、充值、注销和退出
 */
public final class SuperSYSDK {
	private static SuperSYSDK instance;
	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private PayNotifier payNotifier;
	private ExitNotifier exitNotifier;
	private SwitchAccountNotifier switchAccountNotifier;

	public static SuperSYSDK getInstance() {
		if (instance == null) {
			instance = new SuperSYSDK();
		}
		return instance;
	}

	/**
	 * 初始化：读取配置，向渠道注册回调并初始化渠道，再向服务器初始化；两者都结束后通知InitNotifier
	 */
	public void init(Activity activity) {
		// Config is loaded before either side is initialised, so anything they read from SdkConfig
		// is in place.
		SdkConfig.getInstance().load(activity);
		// The channel's results go to these SDK-side Imp objects, not to the game. They are
		// registered before the channel's own init is called.
		QuickSDK.getInstance().setInitNotifier(new InitNotifierImp())
				.setLoginNotifier(new LoginNotifierImp())
				.setLogoutNotifier(new LogoutNotifierImp())
				.setPayNotifier(new PayNotifierImp())
				.setExitNotifier(new ExitNotifierImp())
				.setSwitchAccountNotifier(new SwitchAccountNotifierImp());
		QuickSDK.getInstance().init(activity);
		InitManager.getInstance().init(activity);
	}

	/**
	 * Called before init, the channel has none of the SDK's notifiers registered by this class.
	 */
	public void login(Activity activity) {
		QuickSDK.getInstance().login(activity);
	}

	public void logout(Activity activity) {
		QuickSDK.getInstance().logout(activity);
	}

	public void exit(Activity activity) {
		QuickSDK.getInstance().exit(activity);
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		// The PayNotifier is read at this call and passed along; if the game never set one, null
		// is passed.
		PayOrderManager.getInstance().createOrder(activity, orderInfo, roleInfo, getPayNotifier());
	}

	/**
	 * 上报角色信息
	 */
	public void reportRoleInfo(GameRoleInfo roleInfo) {
		RoleInfoReporter.getInstance().reportRoleInfo(roleInfo);
	}

	public InitNotifier getInitNotifier() {
		return initNotifier;
	}

	/**
	 * Each setter may be called again; the newest notifier replaces the old one.
	 */
	public void setInitNotifier(InitNotifier initNotifier) {
		this.initNotifier = initNotifier;
	}

	public LoginNotifier getLoginNotifier() {
		return loginNotifier;
	}

	public void setLoginNotifier(LoginNotifier loginNotifier) {
		this.loginNotifier = loginNotifier;
	}

	public LogoutNotifier getLogoutNotifier() {
		return logoutNotifier;
	}

	public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
		this.logoutNotifier = logoutNotifier;
	}

	public PayNotifier getPayNotifier() {
		return payNotifier;
	}

	public void setPayNotifier(PayNotifier payNotifier) {
		this.payNotifier = payNotifier;
	}

	public ExitNotifier getExitNotifier() {
		return exitNotifier;
	}

	public void setExitNotifier(ExitNotifier exitNotifier) {
		this.exitNotifier = exitNotifier;
	}

	public SwitchAccountNotifier getSwitchAccountNotifier() {
		return switchAccountNotifier;
	}

	public void setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
		this.switchAccountNotifier = switchAccountNotifier;
	}
}
