/*
 * Builds a request signature from a parameter map and a secret key, as an MD5 digest of the sorted
 * parameters written as 32 lowercase hex digits.
 */
package com.melmelia.sdk.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名：参数按名排序拼成k1=v1&k2=v2&key=密钥，取MD5小写十六进制；sign本身不参与，空值按""计
 */
public final class SignUtils {

	public static String sign(Map<String, String> params, String key) {
		StringBuilder text = new StringBuilder();
		// The TreeMap copy sorts names by natural String order. For {b=2, a=1, sign=x} and key k,
		// the signed text is "a=1&b=2&key=k".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (!"sign".equals(entry.getKey())) {
				text.append(entry.getKey()).append('=')
						.append(entry.getValue() == null ? "" : entry.getValue()).append('&');
			}
		}
		text.append("key=").append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.toString().getBytes(StandardCharsets.UTF_8));
			// BigInteger drops leading zero bytes, so %032x pads the hex back to 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// A missing MD5 provider is rethrown unchecked, so callers need no checked exception.
			throw new IllegalStateException(e);
		}
	}
}
