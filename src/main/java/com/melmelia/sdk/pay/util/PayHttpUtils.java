package com.melmelia.sdk.pay.util;

import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.pay.model.PayParameter;
import com.melmelia.sdk.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Http请求的接口
 */
public final class PayHttpUtils {

    /**
     * 向支付服务器发送请求
     *
     * @param parameter 请求参数
     * @param rootDomain 支付服务器域名根地址
     * @param payType 支付类型
     * @param callback 回调
     */
    public static void startPay(PayParameter parameter, String rootDomain, int payType, HttpResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderID", parameter.getOrderId());
        params.put("payType", String.valueOf(payType));
        // The signature covers only the fields already in the map. "sign" is added after, so it
        // never signs itself.
        String sign = SignUtils.sign(params, parameter.getAppKey());
        params.put("sign", sign);

        // rootDomain is joined as is; a root ending in a slash gives a double slash.
        String url = rootDomain + "/pay/start";

        HttpAsyncUtils.post(url, params, callback);
    }

    /**
     * 卡密充值请求，与startPay一样签名
     *
     * @param parameter 请求参数
     * @param rootDomain 支付服务器域名根地址
     * @param value 选中的面额
     * @param cardNum 卡号
     * @param cardPwd 卡密
     * @param callback 回调
     */
    public static void requestCardCodeOrValue(PayParameter parameter, String rootDomain, int value,
                                              String cardNum, String cardPwd, HttpResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderID", parameter.getOrderId());
        params.put("value", String.valueOf(value));
        params.put("cardNum", cardNum);
        params.put("cardPwd", cardPwd);
        // Signed the same way as startPay, with the card number and password included before
        // signing.
        params.put("sign", SignUtils.sign(params, parameter.getAppKey()));

        HttpAsyncUtils.post(rootDomain + "/pay/card", params, callback);
    }

    /**
     * 请求服务器验证订单号
     *
     * @param orderId 订单号
     * @param rootDomain 服务器地址
     * @param callback Http回调
     */
    public static void queryPay(String orderId, String rootDomain,
                                HttpResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // This request carries no signature, unlike startPay.
        params.put("orderID", orderId);

        String url = rootDomain + "/pay/query";

        HttpAsyncUtils.post(url, params, callback);
    }
}
