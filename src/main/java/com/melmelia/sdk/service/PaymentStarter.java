/*
 * Runs on the main thread after order creation and starts payment through the com.quicksdk Payment
 * API. It reads the SDK's own order and role data from the OrderCreateCallback, copies them field
 * by field into the com.quicksdk entity types, and then calls pay with the callback's activity.
 */
package com.melmelia.sdk.service;

import com.quicksdk.Payment;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

final class PaymentStarter implements Runnable {

	PaymentStarter(OrderCreateCallback orderCreateCallback,
			String orderID) {
		this.callback = orderCreateCallback;
		this.orderId = orderID;
	}

	@Override
	public void run() {
		OrderInfo sdkOrderInfo = new OrderInfo();
		sdkOrderInfo.setAmount(callback.orderInfo.getAmount());
		sdkOrderInfo.setCallbackUrl(callback.orderInfo.getCallbackUrl());
		sdkOrderInfo.setCount(callback.orderInfo.getCount());
		// The server order id replaces the game's order id here. The game's cpOrderID travels in
		// extrasParams instead, so the game's own extrasParams value is not passed on.
		sdkOrderInfo.setCpOrderID(orderId);
		sdkOrderInfo.setExternalParams(callback.orderInfo
				.getExternalParams());
		sdkOrderInfo.setExtrasParams(callback.orderInfo.getCpOrderID());
		sdkOrderInfo.setGoodsDesc(callback.orderInfo.getGoodsDesc());
		sdkOrderInfo.setGoodsID(callback.orderInfo.getGoodsID());
		sdkOrderInfo.setGoodsName(callback.orderInfo.getGoodsName());
		sdkOrderInfo.setPrice(callback.orderInfo.getPrice());
		sdkOrderInfo.setQuantifier(callback.orderInfo.getQuantifier());

		GameRoleInfo sdkRoleInfo = new GameRoleInfo();
		sdkRoleInfo.setFriendlist(callback.roleInfo.getFriendlist());
		sdkRoleInfo.setGameBalance(callback.roleInfo.getGameBalance());
		sdkRoleInfo.setGameRoleGender(callback.roleInfo.getGameRoleGender());
		sdkRoleInfo.setGameRoleID(callback.roleInfo.getGameRoleID());
		sdkRoleInfo.setGameRoleName(callback.roleInfo.getGameRoleName());
		sdkRoleInfo.setGameRolePower(callback.roleInfo.getGameRolePower());
		// The game role level fills the target's user level field.
		sdkRoleInfo.setGameUserLevel(callback.roleInfo.getGameRoleLevel());
		sdkRoleInfo.setPartyId(callback.roleInfo.getPartyId());
		sdkRoleInfo.setPartyName(callback.roleInfo.getPartyName());
		sdkRoleInfo.setPartyRoleId(callback.roleInfo.getPartyRoleId());
		sdkRoleInfo.setPartyRoleName(callback.roleInfo.getPartyRoleName());
		sdkRoleInfo.setProfession(callback.roleInfo.getProfession());
		sdkRoleInfo.setProfessionId(callback.roleInfo.getProfessionId());
		sdkRoleInfo.setRoleCreateTime(callback.roleInfo.getRoleCreateTime());
		sdkRoleInfo.setServerID(callback.roleInfo.getServerID());
		sdkRoleInfo.setServerName(callback.roleInfo.getServerName());
		sdkRoleInfo.setVipLevel(callback.roleInfo.getVipLevel());
		// The payment result is not handled here; pay receives the activity captured when the
		// order was created.
		Payment.getInstance().pay(callback.activity,
				sdkOrderInfo, sdkRoleInfo);
	}

	final OrderCreateCallback callback;
	final String orderId;
}
