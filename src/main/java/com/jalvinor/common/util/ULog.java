/*
 * Writes debug and error log lines under a fixed default tag or a given one.
 */
package com.jalvinor.common.util;

import android.util.Log;

/**
 * @FileName :  ULog
 * @Description 日志工具
 */
public class ULog {

    public static final String TAG = "HappyHeadline";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf prints a null message as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // The throwable's stack trace is logged along with its text.
        Log.e(TAG, String.valueOf(e), e);
    }
}
