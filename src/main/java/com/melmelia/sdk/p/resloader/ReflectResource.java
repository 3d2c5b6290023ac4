/*
 * Looks up layouts, view ids, drawables and colours by name, either from a separate resource
 * package file or, with sourceDebug on, from the host app. The static path, package name and flag
 * are read once in the constructor, so they have to be set before the instance is built. Every
 * lookup goes through getId. For an unknown name it gives 0, so getLayoutView, getDrawable and
 * getColor then throw Resources.NotFoundException.
 */
package com.melmelia.sdk.p.resloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 按名字从资源包文件中取布局、控件id、图片和颜色；sourceDebug为true时改从宿主应用自身的资源中取
 */
public final class ReflectResource {
    private static String dexPath;
    private static String packageName;
    private static boolean sourceDebug;
    private static ReflectResource instance;

    private final Context context;
    private final Resources resources;
    private final String resourcePackage;

    /**
     * 每次设置路径后重新加载，复制过的新版本资源包不会读到旧的内容
     */
    public static void setBTWResDexpath(String path) {
        dexPath = path;
        instance = null;
    }

    public static void setBTWResPackageName(String name) {
        packageName = name;
    }

    public static void setSourceDebug(boolean debug) {
        sourceDebug = debug;
    }

    /**
     * 同一个Context共用一个实例
     */
    public static ReflectResource getInstance(Context context) {
        // A new instance is built whenever the context differs by identity. A later setSourceDebug
        // has no effect on an instance already built for the same context.
        if (instance == null || instance.context != context) {
            instance = new ReflectResource(context);
        }
        return instance;
    }

    private ReflectResource(Context context) {
        this.context = context;
        if (sourceDebug) {
            resources = context.getResources();
            resourcePackage = context.getPackageName();
            return;
        }
        try {
            // AssetManager's constructor is hidden from apps, so one is made by reflection and the
            // file added through the hidden addAssetPath. Any failure becomes an
            // IllegalStateException naming the path.
            AssetManager assetManager = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, dexPath);
            Resources host = context.getResources();
            // Reuses the host's display metrics and configuration, so density and locale
            // qualifiers pick the same variants as the host.
            resources = new Resources(assetManager, host.getDisplayMetrics(), host.getConfiguration());
            // getIdentifier is asked in this package, so a name that differs from the file's
            // declared package makes every lookup give 0.
            resourcePackage = packageName;
        } catch (Exception e) {
            throw new IllegalStateException("can not load " + dexPath, e);
        }
    }

    private int getId(String name, String type) {
        // Returns 0 when no resource of that name and type exists.
        return resources.getIdentifier(name, type, resourcePackage);
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(context).inflate(resources.getLayout(getId(name, "layout")), null);
    }

    public View getWidgetView(View view, String name) {
        return view.findViewById(getWidgetViewID(name));
    }

    public int getWidgetViewID(String name) {
        return getId(name, "id");
    }

    public Drawable getDrawable(String name) {
        return resources.getDrawable(getId(name, "drawable"), null);
    }

    public Drawable getMipmapDrawable(String name) {
        return resources.getDrawable(getMipmapId(name), null);
    }

    public int getMipmapId(String name) {
        return getId(name, "mipmap");
    }

    public int getColor(String name) {
        return resources.getColor(getId(name, "color"), null);
    }
}
