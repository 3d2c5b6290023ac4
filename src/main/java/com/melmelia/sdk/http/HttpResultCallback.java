/*
 * Receives HttpAsyncUtils.post's parsed JSON reply or its error text.
 */
package com.melmelia.sdk.http;

import org.json.JSONObject;

/**
 * Http请求结果回调，在主线程调用
 */
public interface HttpResultCallback {

	void onSuccessCall(JSONObject result);

	void onErrorCall(String msg);
}
