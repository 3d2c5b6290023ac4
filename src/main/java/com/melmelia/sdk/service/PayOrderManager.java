/*
 * Builds the encrypted, signed request that creates a payment order on the server, and keeps a
 * small cache of orders keyed by server order id. createOrder gathers order, role, channel and
 * user fields, posts them to /pay/getOrder, and hands the reply to OrderCreateCallback, which
 * caches the order through cacheOrder and starts payment. The map and the id list hold the same
 * ids; the list keeps insertion order so the oldest entry can be dropped first.
 */
package com.melmelia.sdk.service;

import android.app.Activity;

import com.quicksdk.Extend;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SdkConfig;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.notifier.PayNotifier;
import com.melmelia.sdk.util.AesUtils;
import com.melmelia.sdk.util.ClassUtils;
import com.melmelia.sdk.util.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值订单管理
 */
public final class PayOrderManager {

	public static PayOrderManager getInstance() {
		if (instance == null) {
			instance = new PayOrderManager();
		}
		return instance;
	}

	private PayOrderManager() {
		orders = new HashMap<String, OrderInfo>();
		orderIds = new ArrayList<String>();
	}

	/**
	 * 缓存订单到订单号集合中去
	 * 
	 * @param orderID
	 *            订单号
	 * @param order
	 *            订单信息
	 */
	public final void cacheOrder(String orderID, OrderInfo order) {
		// Evicts from the front until at most three ids remain and then appends the new id, so the
		// cache holds at most four orders. For example, with A, B, C and D cached, caching E drops
		// A and leaves B, C, D, E.
		while (orderIds.size() > 3) {
			removeOrder(orderIds.get(0));
		}
		// Re-caching an id that is already present overwrites the map entry and moves the id to the
		// end of the list, so the list never holds it twice.
		orders.put(orderID, order);
		orderIds.remove(orderID);
		orderIds.add(orderID);
	}

	/**
	 * 根据订单号获取缓存的订单
	 * 
	 * @param orderID
	 *            订单号
	 * @return OrderInfo 订单信息
	 */
	public final OrderInfo getOrder(String orderID) {
		// Returns null for an unknown id, including one that cacheOrder has already evicted.
		if (orders.containsKey(orderID)) {
			return orders.get(orderID);
		}
		return null;
	}

	/**
	 * 移除订单信息
	 * 
	 * @param orderID
	 *            订单号
	 * @return OrderInfo 订单信息
	 */
	public final OrderInfo removeOrder(String orderID) {
		// Removes the id from both collections so the map and the list stay in step; an unknown id
		// changes nothing and returns null.
		if (orders.containsKey(orderID)) {
			orderIds.remove(orderID);
			return orders.remove(orderID);
		}
		return null;
	}

	/**
	 * 创建和发起充值订单
	 * 
	 * @param activity
	 *            Activity
	 * @param orderInfo
	 *            订单信息
	 * @param roleInfo
	 *            玩家信息
	 * @param notifier
	 *            充值回调接口
	 */
	public final void createOrder(Activity activity, OrderInfo orderInfo,
			GameRoleInfo roleInfo, PayNotifier notifier) {
		try {
			JSONObject params = new JSONObject();
			params.put("ProductCode", SdkConfig.getInstance().getProductCode());
			params.put("channelType", Extend.getInstance().getChannelType() + "");
			// Tells the server whether the optional SYSWPay class can be loaded in this build, as
			// "1" or "0". OrderCreateCallback later reads the reply's "sw" flag to choose the
			// payment path.
			params.put("supportSW", ClassUtils.isClassAvailable("com.melmelia.sdk.pay.SYSWPay") ? "1" : "0");
			params.put("uid", SDKManager.getInstance().getUid());
			params.put("cpOrderID", orderInfo.getCpOrderID());
			params.put("deviceType", SdkConfig.getInstance().getDeviceType());
			// Numeric order fields are sent as strings by concatenating them with an empty string.
			params.put("amount", orderInfo.getAmount() + "");
			params.put("count", orderInfo.getCount() + "");
			params.put("goodsID", orderInfo.getGoodsID());
			params.put("goodsName", orderInfo.getGoodsName());
			params.put("goodsDesc", orderInfo.getGoodsDesc());
			params.put("price", orderInfo.getPrice() + "");
			params.put("callbackUrl", orderInfo.getCallbackUrl());
			params.put("extrasParams", orderInfo.getExtrasParams());
			params.put("quantifier", orderInfo.getQuantifier());
			params.put("externalParams", orderInfo.getExternalParams());
			params.put("gameRoleID", roleInfo.getGameRoleID());
			params.put("gameRoleLevel", roleInfo.getGameRoleLevel());
			params.put("gameRoleName", roleInfo.getGameRoleName());
			params.put("gameRoleBalance", roleInfo.getGameBalance());
			params.put("partyName", roleInfo.getPartyName());
			params.put("serverID", roleInfo.getServerID());
			params.put("serverName", roleInfo.getServerName());
			params.put("vipLevel", roleInfo.getVipLevel());
			String data = AesUtils.encrypt(params.toString(), SdkConfig
					.getInstance().getAesKey(), SdkConfig.getInstance().getAesIv());
			Map<String, String> paramsSign = new HashMap<String, String>();
			paramsSign.put("data", data);
			String sign = SignUtils.sign(paramsSign, SdkConfig
					.getInstance().getAppKey());
			paramsSign.put("sign", sign);
			HttpAsyncUtils.post(SdkConfig
					.getInstance().getBaseUrl() + "/pay/getOrder", paramsSign,
					new OrderCreateCallback(this, orderInfo, activity,
							roleInfo, notifier));
		} catch (Exception e) {
			e.printStackTrace();
			// Reports "code exception" against the game's cpOrderID; with a null notifier the
			// failure is only printed.
			if (notifier != null) {
				notifier.onFailed(orderInfo.getCpOrderID(), "fail",
						"code exception");
			}
		}
	}

	private static PayOrderManager instance;
	/**
	 * Maps order id to order info; entries are added only by cacheOrder.
	 */
	private Map<String, OrderInfo> orders;
	/**
	 * Holds ids in caching order, oldest first, and must mirror the keys of orders.
	 */
	private List<String> orderIds;
}
