/*
 * Pay results for the game; every callback carries the game's order id.
 */
package com.melmelia.sdk.notifier;

/**
 * 充值结果回调，由游戏实现
 */
public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
	
	void onCancel(String cpOrderID);
	
	void onFailed(String cpOrderID, String errMsg, String errCode);
}
