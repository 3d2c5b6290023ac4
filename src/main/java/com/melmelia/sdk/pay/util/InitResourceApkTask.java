/*
 * Copies the resource package from assets into a file in a given directory on a background thread,
 * then records its version. doInBackground creates the target file, opens the asset named by
 * ResourceNames and writes the asset to the file. It returns false at the first step that throws
 * IOException. The result reaches the subclass's onResult on the UI thread.
 */
package com.melmelia.sdk.pay.util;

import android.content.Context;
import android.os.AsyncTask;

import com.melmelia.sdk.pay.ResourceNames;

import java.io.IOException;
import java.io.InputStream;

/**
 * 准备资源文件的后台任务
 */
public abstract class InitResourceApkTask extends AsyncTask<String, Void, Boolean> {
    private Context context;

    public InitResourceApkTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The directory must be the first execute argument; the file name comes from
        // ResourceNames.
        String resourceDirectory = params[0];
        try {
            FileUtils.createFile(resourceDirectory, ResourceNames.getResourceApkName());
        } catch (IOException ex) {
            LogUtils.error("createFile io exception");
            ex.printStackTrace();
            return false;
        }

        InputStream inputStream;
        try {
            inputStream = AssetUtils.openAsset(context, ResourceNames.getAssetResourceName());
        } catch (IOException ex) {
            LogUtils.error("getInputStream io exception");
            ex.printStackTrace();
            return false;
        }

        try {
            FileUtils.writeStreamToFile(inputStream, resourceDirectory + "/" + ResourceNames.getResourceApkName());
            // The version is stored only after the copy succeeds.
            ResourceUtils.updateResourceVersion();

            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            LogUtils.error("inputStream to file io exception");
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        onResult(result);
    }

    protected abstract void onResult(boolean result);
}
