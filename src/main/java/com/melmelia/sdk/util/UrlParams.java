/*
 * Splits URL query strings into a name-to-value map and tests strings for blankness.
 */
package com.melmelia.sdk.util;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class UrlParams {

	/**
	 * 解析a=1&b=2形式的查询串，值按URL编码解码；以第一个'='分开名和值
	 */
	public static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		// split drops trailing empty pieces, so "a=1&" yields only a.
		for (String pair : query.split("&")) {
			int index = pair.indexOf('=');
			// Pieces with no '=' or with an empty name (index 0) are skipped. For
			// "package=&url=xyz" the map holds package="" and url="xyz".
			if (index > 0) {
				try {
					// Only the first '=' splits, so "u=a=b" maps u to "a=b". A repeated name keeps
					// its last value, and URLDecoder turns '+' into a space.
					params.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
				} catch (Exception e) {
					// A value that fails to decode is left out of the map.
					e.printStackTrace();
				}
			}
		}
		return params;
	}

	public static boolean isBlank(String text) {
		// trim strips all characters up to and including space, so null, "" and "  \t" are all
		// blank.
		return text == null || text.trim().length() == 0;
	}
}
