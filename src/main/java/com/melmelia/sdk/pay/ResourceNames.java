/*
 * Holds the names used to find the bundled resource package and its copy in app storage. The one
 * mutable piece is the asset file name, which is static and so shared by every caller until it is
 * set again or cleared.
 */
package com.melmelia.sdk.pay;

/**
 * 资源包的各个名字。assets中的资源包名为 前缀_a|b_版本号.apk，复制到 files/目录名/ 下的同一个文件
 */
public final class ResourceNames {
    private static final String ASSET_PREFIX = "melpay";
    private static final String RESOURCE_FILE_NAME = "melpay.apk";
    /**
     * Starts as "" and is reset to "" by clearAssetResourceName, so readers see an empty name
     * until setAssetResourceName runs.
     */
    private static String assetResourceName = "";

    public static String getAssetPrefix() {
        return ASSET_PREFIX;
    }

    public static String getAssetResourceName() {
        return assetResourceName;
    }

    public static void setAssetResourceName(String name) {
        assetResourceName = name;
    }

    public static void clearAssetResourceName() {
        assetResourceName = "";
    }

    /**
     * @return 去掉扩展名的资源包名，如 melpay_a_2
     */
    public static String getResourceVersionName() {
        // Cuts at the last dot only, so "melpay_a_2.apk" gives "melpay_a_2". A name with no dot is
        // returned whole, and "" stays "".
        int dot = assetResourceName.lastIndexOf('.');
        return dot < 0 ? assetResourceName : assetResourceName.substring(0, dot);
    }

    public static String getResourceDirName() {
        return ASSET_PREFIX;
    }

    public static String getResourceApkName() {
        return RESOURCE_FILE_NAME;
    }

    public static String getResourcePackageName() {
        return "com.melmelia.sdk.payres";
    }
}
