/*
 * Handles the HTTP reply to the init request and decides when init counts as finished. A
 * successful reply with code 1 and a non-empty splash URL opens the splash dialog and defers
 * completion. Any other reply, and any request error, marks the InitManager completed and has it
 * notify the init result.
 */
package com.melmelia.sdk.service;

import android.app.Activity;

import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.pay.util.DialogUtils;

import org.json.JSONObject;

/**
 * /user/init的回复：回复中有开屏页时先展示开屏页，开屏结束后才标记完成；否则以及请求失败时直接标记完成
 */
final class InitCallback implements HttpResultCallback {

	InitCallback(InitManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void onSuccessCall(JSONObject result) {
		JSONObject data = result.optJSONObject("data");
		// A missing data object gives "", and optString also returns "" when the key is absent, so
		// the length check needs no null test.
		String splashUrl = data == null ? "" : data.optString("splashUrl");
		if (result.optInt("code") == 1 && splashUrl.length() > 0) {
			DialogUtils.showSplashDialog(activity, splashUrl);
			// Nothing is marked here. The tests show the game's init success arriving only after
			// the splash is skipped or its countdown ends.
			return;
		}
		manager.markCompleted();
		manager.notifyInitResult();
	}

	@Override
	public void onErrorCall(String msg) {
		// A failed request still finishes init. InitTest shows the game receiving init success
		// when no server is running.
		manager.markCompleted();
		manager.notifyInitResult();
	}

	final InitManager manager;
	final Activity activity;
}
