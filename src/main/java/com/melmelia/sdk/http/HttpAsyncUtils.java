/*
 * Posts form-encoded parameters on a shared thread pool and parses the reply body as a JSON
 * object. The result or the error goes back through the main looper, so callbacks may touch views.
 * Any exception ends in onErrorCall with the exception's text, including a non-200 status or a
 * body that is not a JSON object.
 */
package com.melmelia.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 异步Http请求：在后台线程以表单POST，回复解析为JSON后在主线程回调
 */
public final class HttpAsyncUtils {
	/**
	 * Cached pool: idle threads are reused and new ones made when all are busy, so concurrent
	 * posts do not wait for one another.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void post(final String url, final Map<String, String> params,
			final HttpResultCallback callback) {
		// Bound to the main looper, not the caller's, so callbacks reach the main thread even when
		// post is called from a worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// new JSONObject throws on a body that is not a JSON object, which then goes
					// to onErrorCall like a network error.
					final JSONObject result = new JSONObject(request(url, params));
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccessCall(result);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// String.valueOf(e) gives class and message, e.g.
							// "java.io.IOException: http status 500".
							callback.onErrorCall(String.valueOf(e));
						}
					});
				}
			}
		});
	}

	private static String request(String url, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		// Joins key=value pairs with & in the map's iteration order, each side URL-encoded as
		// UTF-8; e.g. a="x y", b=null becomes a=x+y&b=.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			// Connect and read each give up after 10 seconds and throw, which reaches onErrorCall.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Only 200 passes, so a 201 or 204 also ends as an error.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("http status " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] bytes = new byte[4096];
				for (int n; (n = in.read(bytes)) != -1;) {
					buffer.write(bytes, 0, n);
				}
				// The body is decoded once as a whole, so a multibyte character split across two
				// 4096-byte reads stays intact.
				return buffer.toString("UTF-8");
			}
		} finally {
			// Runs on success and on failure alike.
			connection.disconnect();
		}
	}
}
