/*
 * Writes error-level log lines under one of two fixed tags, a general one and one for ads;
 * String.valueOf turns a null message into the text "null".
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "YC";
    private static final String TAG_AD = "YC_AD";

    private LogUtils() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    //广告相关日志
    public static void eAD(String msg) {
        Log.e(TAG_AD, String.valueOf(msg));
    }
}
