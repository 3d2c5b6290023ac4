/*
 * Posts the channel login credentials, as a signed plain form, to the server's /user/login
 * endpoint and leaves the reply to LoginCallback. Unlike init and order creation, these fields are
 * not encrypted.
 */
package com.melmelia.sdk.service;

import com.melmelia.sdk.SdkConfig;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.notifier.LoginNotifier;
import com.melmelia.sdk.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录服务管理类
 */
public final class LoginManager {

	/**
	 * 获取登录服务管理对象
	 * 
	 * @return 登录服务管理对象
	 */
	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * 登录
	 * 
	 * @param channelType
	 *            渠道类型
	 * @param channelUid
	 *            渠道用户id
	 * @param token
	 *            渠道判断用户是否登录的标识
	 * @param channelUserName
	 *            渠道用户名
	 * @param notifier
	 *            在该回调接口中得到登录结果
	 */
	public final void login(int channelType, String channelUid, String token,
			String channelUserName, LoginNotifier notifier) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelType", String.valueOf(channelType));
		params.put("channelUid", channelUid);
		params.put("channelUserName", channelUserName);
		params.put("ProductCode", SdkConfig.getInstance().getProductCode());
		params.put("token", token);
		// The signature covers every field above, including the token. sign is added afterwards,
		// so any field put into the map after this line would not be signed.
		String sign = SignUtils.sign(params, SdkConfig
				.getInstance().getAppKey());
		params.put("sign", sign);
		HttpAsyncUtils.post(SdkConfig.getInstance().getBaseUrl()
				+ "/user/login", params, new LoginCallback(this, notifier));
	}

	private static LoginManager instance;
}
