/*
 * Reads a whole asset into a byte array, copying the stream in 8 KB chunks until read returns -1.
 * Try-with-resources closes the stream on every path.
 */
package com.qz.zhengding.travel.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取 assets 文件
 */
public class AssetUtils {

    /**
     * 返回文件内容，读取失败返回 null
     */
    public static byte[] getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
