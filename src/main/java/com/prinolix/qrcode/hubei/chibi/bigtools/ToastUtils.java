/*
 * Shows a short toast from any thread. The context form picks a context, then either shows the
 * toast directly on the main thread or posts it to a main-looper Handler. The message-only form
 * uses the Application instance.
 */
package com.prinolix.qrcode.hubei.chibi.bigtools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prinolix.qrcode.hubei.chibi.GYDZApplication;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

/**
 * Toast工具，可在任意线程调用（非主线程时切到主线程显示）
 */
public class ToastUtils {

    private ToastUtils() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    public static void showToast(Context context, String msg) {
        // The application context outlives the caller; a detached fragment may pass null.
        final Context appContext = context != null ? context.getApplicationContext() : GYDZApplication.getInstance();
        // Compares loopers rather than threads. A worker thread without a looper returns null
        // here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(String msg) {
        showToast(GYDZApplication.getInstance(), msg);
    }
}
