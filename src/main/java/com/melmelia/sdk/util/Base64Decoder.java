package com.melmelia.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 开屏页doclick://链接中的字段为Base64编码
 */
public final class Base64Decoder {

	/**
	 * @return 解码后的文本，不是Base64时返回""
	 */
	public static String decode(String text) {
		try {
			// Base64.DEFAULT accepts padded input with line breaks. Malformed input raises
			// IllegalArgumentException, which yields "".
			return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
