/*
 * Helpers to ensure that a file exists under a directory and to copy a whole stream into a file.
 */
package com.melmelia.sdk.pay.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public final class FileUtils {

    /**
     * 创建目录和其中的文件，已存在时不变
     */
    public static File createFile(String dir, String name) throws IOException {
        File directory = new File(dir);
        // The directory is created, parents included, only when it is not already a directory. An
        // IOException is thrown when mkdirs fails.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        File file = new File(directory, name);
        // createNewFile leaves an existing file and its content untouched, so a second call
        // returns the same file unchanged.
        file.createNewFile();
        return file;
    }

    /**
     * 把输入流写入文件，覆盖原有内容，写完关闭输入流
     */
    public static void writeStreamToFile(InputStream inputStream, String path) throws IOException {
        // FileOutputStream truncates the target. Try-with-resources closes both streams, even when
        // a read or write throws.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                // Only the n bytes read are written, because the final read usually fills just
                // part of the buffer.
                out.write(buffer, 0, n);
            }
        }
    }
}
