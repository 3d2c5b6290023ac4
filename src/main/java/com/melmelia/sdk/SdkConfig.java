/*
 * Holds the SDK settings read from the asset sdk_config.properties in one shared Properties
 * object. Each getter returns its key, or null when the key is missing or the file could not be
 * read. load has to run before the getters, which SuperSYSDK.init does first.
 */
package com.melmelia.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * SDK配置：初始化时从游戏assets中的sdk_config.properties读取
 */
public final class SdkConfig {
	public static final String FILE_NAME = "sdk_config.properties";
	private static SdkConfig instance;
	private final Properties properties = new Properties();

	public static SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	/**
	 * 读取配置文件；读取失败时配置为空，随后的请求会失败
	 */
	public void load(Context context) {
		// try-with-resources closes the asset stream. A failure is only printed, so the run goes
		// on with whatever keys loaded. A second load adds to and overwrites earlier keys rather
		// than clearing them.
		try (InputStream in = context.getAssets().open(FILE_NAME)) {
			properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getProductCode() {
		return properties.getProperty("productCode");
	}

	public String getDeviceType() {
		return properties.getProperty("deviceType");
	}

	public String getAesKey() {
		return properties.getProperty("aesKey");
	}

	public String getAesIv() {
		return properties.getProperty("aesIv");
	}

	public String getAppKey() {
		return properties.getProperty("appKey");
	}

	public String getBaseUrl() {
		return properties.getProperty("baseUrl");
	}
}
