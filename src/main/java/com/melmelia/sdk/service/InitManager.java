/*
 * Sends the SDK start-up request to the server and relays its outcome to the notifier registered
 * on SuperSYSDK. init builds a JSON of product, channel, device type and screen orientation,
 * encrypts and signs it, and posts it with an InitCallback that holds this manager and the
 * activity. The outcome is kept in shared flags filled through the setters. notifyInitResult
 * reports it only once both markInitialized and markCompleted have run, in either order, so
 * calling it before then does nothing.
 */
package com.melmelia.sdk.service;

import android.app.Activity;
import android.content.res.Configuration;

import com.quicksdk.Extend;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.SdkConfig;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.util.AesUtils;
import com.melmelia.sdk.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK初始化管理类
 */
public final class InitManager {
	/**
	 * The three flags start false; notifyInitResult needs initialized and completed both true, and
	 * then success chooses between onSuccess and onFailed.
	 */
	private boolean initialized = false;
	private boolean success = false;
	private boolean completed = false;
	/**
	 * Passed to onFailed as they stand; they stay null unless the setters were called, for example
	 * on the exception path in init.
	 */
	private String errorCode;
	private String errorMessage;

	public static InitManager getInstance() {
		if (instance == null) {
			instance = new InitManager();
		}
		return instance;
	}

	private InitManager() {

	}

	public final void init(Activity activity) {
		try {
			JSONObject params = new JSONObject();
			params.put("ProductCode", SdkConfig.getInstance().getProductCode());
			params.put("channelType", Extend.getInstance().getChannelType() + "");
			params.put("deviceType", SdkConfig.getInstance().getDeviceType());
			// Sent as "1" when the activity's current configuration is portrait, and "0" for
			// landscape or any other orientation.
			params.put("portrait", (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)?"1":"0");
			// Only the encrypted JSON goes out, under "data". The signature is computed over that
			// map before "sign" is added, so the signature never covers itself.
			String data = AesUtils.encrypt(params.toString(), SdkConfig.getInstance().getAesKey(), SdkConfig
					.getInstance().getAesIv());
			Map<String, String> paramsSign = new HashMap<String, String>();
			paramsSign.put("data", data);
			String sign = SignUtils.sign(paramsSign, SdkConfig.getInstance().getAppKey());
			paramsSign.put("sign", sign);
			HttpAsyncUtils.post(SdkConfig.getInstance().getBaseUrl() + "/user/init", paramsSign,
					new InitCallback(this, activity));
		} catch (Exception e) {
			e.printStackTrace();
			// No request was sent, so the work is marked done here. success is still false unless
			// it was set earlier, so if initialization was already marked the notifier gets
			// onFailed; otherwise nothing is reported yet.
			completed = true;
			notifyInitResult();//通知初始化结果
		}
	}

	/**
	 * 通知初始化结果
	 */
	public final void notifyInitResult() {
		// Returns silently until both flags hold, so an early call is harmless and a later call
		// still reports. A null notifier means nothing is reported either way.
		if (!initialized || !completed) {
			return;
		}
		if (success) {
			if (SuperSYSDK.getInstance().getInitNotifier() != null) {
				SuperSYSDK.getInstance().getInitNotifier().onSuccess();
			}
		} else {
			if (SuperSYSDK.getInstance().getInitNotifier() != null) {
				SuperSYSDK.getInstance().getInitNotifier().onFailed(
						errorCode, errorMessage);
			}
		}
	}

	/**
	 * 标记已经初始化SDK
	 */
	public final void markInitialized() {
		initialized = true;
	}

	/**
	 * 标记是否成功
	 */
	public final void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * 标记完成
	 */
	public final void markCompleted() {
		completed = true;
	}

	/**
	 * 设置错误码
	 */
	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 设置错误消息
	 */
	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	private static InitManager instance;
}
