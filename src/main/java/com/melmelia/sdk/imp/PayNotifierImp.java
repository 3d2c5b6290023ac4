/*
 * Relays the channel SDK's payment results to the pay notifier registered on SuperSYSDK. On
 * success, it uses the order data kept by PayOrderManager in place of the incoming values.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.notifier.PayNotifier;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.service.PayOrderManager;
import com.melmelia.sdk.util.LogUtil;

public class PayNotifierImp implements PayNotifier {
    public static String TAG = "SuperSYSDK";
	
	@Override
    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
        LogUtil.logDebug();
        LogUtil.logDebug();
        LogUtil.logDebug();

        if (SuperSYSDK.getInstance().getPayNotifier() != null) {
            // The stored order, looked up by cpOrderID, supplies the cpOrderID and extras handed
            // back to the game, so the extrasParams argument is not forwarded. An ID with no
            // stored order reports nothing.
            OrderInfo orderInfo = PayOrderManager.getInstance().getOrder(cpOrderID);
            if (orderInfo != null) {
                SuperSYSDK.getInstance().getPayNotifier().onSuccess(sdkOrderID, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());

                // The order is removed after forwarding, so a second success for the same
                // cpOrderID finds no order and reports nothing.
                PayOrderManager.getInstance().removeOrder(cpOrderID);
            }
        }
    }

    @Override
    public void onCancel(String cpOrderID) {
        LogUtil.logError();
        LogUtil.logError();

        if (SuperSYSDK.getInstance().getPayNotifier() != null) {
            SuperSYSDK.getInstance().getPayNotifier().onCancel(cpOrderID);
        }
    }

    @Override
    public void onFailed(String cpOrderID, String errMsg, String errCode) {
        LogUtil.logError();
        LogUtil.logError();

        if (SuperSYSDK.getInstance().getPayNotifier() != null) {
            SuperSYSDK.getInstance().getPayNotifier().onFailed(cpOrderID, errMsg, errCode);
        }
    }

}
