/*
 * Turns a SYSWPay payment failure into a PayNotifier failure for the order held by the linked
 * SysWPayRunnable.
 */
package com.melmelia.sdk.service;

import com.melmelia.sdk.p.callback.PayCallback;

/**
 * SYSWPay支付失败时，以游戏的cpOrderID通知该订单的PayNotifier
 */
final class SysWPayCallback implements PayCallback {

	SysWPayCallback(SysWPayRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onFailure() {
		// Without a notifier the failure is dropped silently.
		if (runnable.callback.notifier != null) {
			// Reports the game's cpOrderID, not the SDK order ID. SysWPayTest expects "pay
			// onFailed cp-1 fail pay fail".
			runnable.callback.notifier.onFailed(runnable.callback.orderInfo.getCpOrderID(), "fail",
					"pay fail");
		}
	}

	final SysWPayRunnable runnable;
}
