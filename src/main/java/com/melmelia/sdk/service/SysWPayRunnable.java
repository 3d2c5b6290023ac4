/*
 * Starts payment through SYSWPay on the main thread. It uses the server's order id, amount and
 * extension plus the role and goods from the OrderCreateCallback, and SysWPayCallback receives the
 * result.
 */
package com.melmelia.sdk.service;

import com.melmelia.sdk.SdkConfig;
import com.melmelia.sdk.pay.SYSWPay;
import com.melmelia.sdk.pay.model.PayParameter;

import java.math.BigDecimal;

final class SysWPayRunnable implements Runnable {

	SysWPayRunnable(
			OrderCreateCallback orderCreateCallback,
			String orderID, String amount, String extension) {
		this.callback = orderCreateCallback;
		this.orderId = orderID;
		this.amount = amount;
		this.extension = extension;
	}

	@Override
	public void run() {
		PayParameter parameter = new PayParameter();
		parameter.setOrderId(orderId);
		// The server's amount string is parsed exactly and then narrowed to float, so "6.00" gives
		// 6.0; a non-numeric string throws NumberFormatException.
		parameter.setAmount(new BigDecimal(amount).floatValue());
		parameter.setRoleName(callback.roleInfo.getGameRoleName());
		String goodsName;
		if (callback.orderInfo.getCount() == 1)
			goodsName = callback.orderInfo.getGoodsName();
		else {
			// The count is prefixed with no separator, so a count of 10 and the name "Gems" give
			// "10Gems".
			goodsName = callback.orderInfo.getCount()
					+ callback.orderInfo.getGoodsName();
		}
		parameter.setGoodsName(goodsName);
		parameter.setAppKey(SdkConfig.getInstance().getAppKey());
		SYSWPay.getInstance(callback.activity).pay(
				SdkConfig.getInstance().getBaseUrl(), parameter, new SysWPayCallback(this),
				extension);
	}

	final OrderCreateCallback callback;
	final String orderId;
	final String amount;
	final String extension;
}
