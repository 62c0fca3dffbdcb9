/*
 * Forwards info, verbose and error messages unchanged to Android's Log with the given tag.
 */
package com.qz.zhengding.travel.log;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
