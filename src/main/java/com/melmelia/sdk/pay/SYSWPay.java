/*
 * Drives a payment flow. pay validates its input, keeps the callback, root URL, parameters and
 * contact details in static fields, asks for storage permission if needed, and then checks for a
 * resource APK in the app's files directory. If the APK is present and current, ReflectResource is
 * pointed at it and the verify dialog opens at once; otherwise a background copy from assets
 * starts. A permission result carrying REQUESTCODE reruns that check.
 */
package com.melmelia.sdk.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.melmelia.sdk.p.callback.PayCallback;
import com.melmelia.sdk.pay.model.PayParameter;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.pay.util.DialogUtils;
import com.melmelia.sdk.pay.util.InitResourceApkTask;
import com.melmelia.sdk.pay.util.PreferenceUtils;
import com.melmelia.sdk.pay.util.ResourceUtils;

import java.io.File;

import org.json.JSONObject;

public class SYSWPay {
    /**
     * onRequestPermissionsResult acts only on this request code and ignores all others.
     */
    public static final int REQUESTCODE = 2003;
    private static SYSWPay instance;
    /**
     * This is static, so it is shared by every call until onDestroy sets it to null.
     */
    private static Context mContext;

    private static PayCallback callback;
    private static String qq;
    private static String qqUrl;
    private static String rootUrl;
    private static PayParameter payParameter;

    private SYSWPay(Context context) {
        mContext = context;
        PreferenceUtils.init(context);
    }

    public static PayCallback getCallback() {
        return callback;
    }

    public static void setCallback(PayCallback callback) {
        SYSWPay.callback = callback;
    }

    public static String getQq() {
        return qq;
    }

    public static void setQq(String qq) {
        SYSWPay.qq = qq;
    }

    public static String getQqUrl() {
        return qqUrl;
    }

    public static void setQqUrl(String qqUrl) {
        SYSWPay.qqUrl = qqUrl;
    }

    public static String getRootUrl() {
        return rootUrl;
    }

    public static void setRootUrl(String rootUrl) {
        SYSWPay.rootUrl = rootUrl;
    }

    public static PayParameter getPayParameter() {
        return payParameter;
    }

    public static void setPayParameter(PayParameter payParameter) {
        SYSWPay.payParameter = payParameter;
    }

    /**
     * The instance is created once under a class lock. Later calls return it and ignore their
     * context argument until onDestroy clears the instance.
     */
    public static SYSWPay getInstance(Context context) {
        if (instance == null) {
            synchronized (SYSWPay.class) {
                if (instance == null) {
                    instance = new SYSWPay(context);
                }
            }
        }
        return instance;
    }


    /**
     * Throws NullPointerException for an empty root URL or null parameters before anything is
     * stored.
     */
    public void pay(String rootUrl, PayParameter payParameter, PayCallback callback, String contactJson) {
        if (TextUtils.isEmpty(rootUrl)) {
            throw new NullPointerException("rootUrl can not be null");
        }
        if (payParameter == null) {
            throw new NullPointerException("payParameter can not be null");
        }

        SYSWPay.setCallback(callback);
        SYSWPay.setRootUrl(rootUrl);
        SYSWPay.setPayParameter(payParameter);

        // 初始化QQ联系信息
        boolean isNullOrNil = contactJson == null || contactJson.trim().length() == 0;
        if (isNullOrNil) {
            SYSWPay.setQq("");
            SYSWPay.setQqUrl("");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(contactJson);
                if (jsonObject.has("qq")) {
                    SYSWPay.setQq(jsonObject.getString("qq"));
                }
                if (jsonObject.has("qqUrl")) {
                    SYSWPay.setQqUrl(jsonObject.getString("qqUrl"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                SYSWPay.setQq("");
                SYSWPay.setQqUrl("");
            }
        }

        // 动态申请外部存储写入权限
        if (mContext.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            ResourceUtils.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

        // This runs right after the permission request is sent, without waiting for the answer.
        startDoNext(rootUrl);
    }

    /**
     * Decides whether the resource APK must be copied from assets. It then either configures
     * resources and shows the dialog, or starts the copy task.
     */
    private void startDoNext(String rootUrl) {
        ResourceUtils.initFromAssets(mContext);// 加载assets中的资源信息

        String fileDir = mContext.getFilesDir().getAbsolutePath();
        fileDir = fileDir + "/" + ResourceNames.getResourceDirName();
        String resourceApkName = ResourceNames.getResourceApkName();

        // 判断文件是否存在，是否需要复制assets里的资源包
        boolean isNeedSetupResApk = false;

        File resourceApkFile = new File(fileDir, resourceApkName);
        if (!resourceApkFile.exists()) {
            isNeedSetupResApk = true;
        } else {
            // The do-while(false) acts as a block that break can leave early; reaching its end
            // means a copy is needed.
            do {
                String desc = ResourceNames.getResourceVersionName();
                if (!TextUtils.isEmpty(desc)) {
                    // A version name that splits into exactly three parts with b in the middle,
                    // such as x_b_y, forces a copy.
                    String[] array = desc.split("_");
                    if (array != null && array.length == 3) {
                        if ("b".equals(array[1])) {
                            isNeedSetupResApk = true;
                            break;
                        }
                    }
                }

                int assetsVersion = ResourceUtils.parseResourceVersion();
                int oldVersion = PreferenceUtils.getResourceVersion();
                try {
                    Log.i("initResources", "AssetsResourceApkName version is " + assetsVersion + " old version is " + oldVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With an assets version of 3 and a stored version of 3, the existing file is
                // kept. With 4 against 3, the code falls through and deletes the old file.
                if (assetsVersion <= oldVersion) {
                    break;
                }

                isNeedSetupResApk = true;//assets覆盖
                resourceApkFile = new File(fileDir, ResourceNames.getResourceApkName());
                resourceApkFile.delete();// 删除旧版本
            } while (false);
        }

        if (!isNeedSetupResApk) {
            setReflectConfig(fileDir, rootUrl);
        } else {
            // A copy is needed but assets hold no APK, so this throws.
            if (!ResourceUtils.initFromAssets(mContext)) {
                throw new NullPointerException("no have resource apk");//assets中没有内置资源包
            }
            InitResourceApkTask task = new ResourceCopyTask(this, mContext, fileDir, rootUrl);
            try {
                Log.i("initResources", "start copy resource to file");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // From Honeycomb on, the task runs on the shared thread pool rather than the default
            // serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileDir);
            } else {
                task.execute(fileDir);
            }
        }
    }

    /**
     * Points ReflectResource at the APK in fileDir and its package name, with source debugging
     * off. It then opens the verify-method dialog with the stored parameters, contact fields and
     * rootUrl.
     */
    final void setReflectConfig(String fileDir, String rootUrl) {
        ReflectResource.setBTWResDexpath(fileDir + "/" + ResourceNames.getResourceApkName());
        ReflectResource.setBTWResPackageName(ResourceNames.getResourcePackageName());
        ReflectResource.setSourceDebug(false);

        DialogUtils.showVerifyMethodDialog(mContext, getPayParameter(), getQq(), getQqUrl(), rootUrl);
    }

    /**
     * Only the context, instance and callback are cleared. The root URL, parameters and contact
     * fields keep their values, and the next getInstance builds a new instance.
     */
    public void onDestroy() {
        mContext = null;
        instance = null;
        callback = null;
    }

    /**
     * Checks each permission in turn. The first one not granted triggers a fresh request for the
     * whole list and returns, and a null entry throws. When all are granted, startDoNext resumes
     * with the root URL saved by pay.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (REQUESTCODE == requestCode) {
            boolean denied = false;
            for (String permission : permissions) {
                if (permission == null) {
                    throw new IllegalArgumentException("permission is null");
                }
                denied = mContext.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED;
                if (denied) {
                    ActivityCompat.requestPermissions((Activity) mContext, permissions, requestCode);
                    return;
                }
            }
            startDoNext(rootUrl);
        }
    }
}
