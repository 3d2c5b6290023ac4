/*
 * Handles the server's reply to order creation. It checks the reply, caches the game's order under
 * the server order id, and then starts payment on the main thread through one of two runnables. A
 * nonzero "sw" flag selects SysWPayRunnable with the server's amount and extension; otherwise
 * PaymentStarter passes the order to the channel Payment API. Failures are reported to the
 * PayNotifier with the game's cpOrderID.
 */
package com.melmelia.sdk.service;

import android.app.Activity;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.notifier.PayNotifier;

import org.json.JSONObject;

final class OrderCreateCallback implements HttpResultCallback {

	OrderCreateCallback(PayOrderManager payOrderManager,
			OrderInfo orderInfo, Activity activity, GameRoleInfo roleInfo,
			PayNotifier notifier) {
		this.manager = payOrderManager;
		this.orderInfo = orderInfo;
		this.activity = activity;
		this.roleInfo = roleInfo;
		this.notifier = notifier;
	}

	@Override
	public void onSuccessCall(JSONObject result) {
		try {
			if (!result.has("code") || result.getInt("code") != 1
					|| !result.has("data")) {
				if (notifier != null) {
					notifier.onFailed(orderInfo.getCpOrderID(), "fail",
							"create order fail");
				}
				return;
			}
			JSONObject data = result.getJSONObject("data");
			if (!data.has("orderID") || !data.has("amount")) {
				if (notifier != null) {
					notifier.onFailed(orderInfo.getCpOrderID(), "fail",
							"order back params error");
				}
				return;
			}
			String orderID = data.getString("orderID");
			String amount = data.getString("amount");
			String extension = "";
			if (data.has("extension")) {
				extension = data.getString("extension");
			}

			// The order is cached before payment starts, so it can later be looked up by the
			// server id; PayOrderManager keeps only the last few entries.
			PayOrderManager.getInstance().cacheOrder(orderID, orderInfo);
			// A missing "sw" counts as zero and falls through to the channel payment. The activity
			// is set in both branches before the runnable is posted.
			if (data.has("sw") && data.getInt("sw") != 0) {
				SDKManager.getInstance().setActivity(activity);
				SDKManager.getInstance().runOnMainThread(
						new SysWPayRunnable(this, orderID, amount, extension));
			} else {
				SDKManager.getInstance().setActivity(activity);
				SDKManager.getInstance().runOnMainThread(
						new PaymentStarter(this, orderID));
			}
		} catch (Throwable th) {
			// Rethrows checked JSON errors unchanged instead of wrapping them.
			throw sneakyThrow(th);
		}
	}

	@Override
	public void onErrorCall(String msg) {
		if (notifier != null)
			notifier.onFailed(orderInfo.getCpOrderID(), "fail",
					"http call error");
	}

	/**
	 * 重新抛出异常而不包装
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	final PayOrderManager manager;
	final OrderInfo orderInfo;
	final Activity activity;
	final GameRoleInfo roleInfo;
	final PayNotifier notifier;
}
