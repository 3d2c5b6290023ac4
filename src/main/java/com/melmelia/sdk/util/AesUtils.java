/*
 * Encrypts UTF-8 text with AES in CBC mode with PKCS5 padding and returns the cipher bytes as one
 * unwrapped line of Base64.
 */
package com.melmelia.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding加密，结果为Base64文本
 */
public final class AesUtils {

	public static String encrypt(String data, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key's UTF-8 bytes must be 16, 24 or 32 long, and the IV's exactly 16. Other lengths
		// make init throw.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		// NO_WRAP keeps the Base64 output free of line breaks.
		return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
