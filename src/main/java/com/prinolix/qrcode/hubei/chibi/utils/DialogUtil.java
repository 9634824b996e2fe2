/*
 * Builds dialogs through the LoadingDailog and AlertDialog builders: a loading indicator, a
 * one-button message, a one-button message that finishes the activity, and two confirm/cancel
 * messages, one of which returns the shown dialog. Every dialog here is built with
 * setCancelable(false), and every message dialog uses the app's alert title.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.tu.loadingdialog.LoadingDailog;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.view.AlertDialog;

/**
 * Dialog工具类
 */

public class DialogUtil {
    /**
     * 构建加载中dialog
     *
     * @param context 上下文
     * @return dialog
     */
    public static LoadingDailog getLoadingDialog(Context context) {
        // The dialog is only created, not shown, so the caller must show and dismiss it.
        return new LoadingDailog.Builder(context)
                .setMessage("加载中...")
                .setCancelable(false)
                .create();

    }

    public static void showMessageDialog(Context context, String message) {
        new AlertDialog(context).builder()
                .setCancelable(false)
                .setTitle(context.getString(R.string.app_alert_dialog_title))
                .setMsg(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public static void showMessageDialogFinishActivity(final Activity activity, String message) {
        new AlertDialog(activity).builder()
                .setCancelable(false)
                .setTitle(activity.getString(R.string.app_alert_dialog_title))
                .setMsg(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming finishes the activity the dialog was built with.
                        activity.finish();
                    }
                }).show();
    }

    public static void showMessageDialog(Context context, String message, View.OnClickListener listener) {

        // Cancel gets a null listener, so only the confirm button carries the caller's action.
        new AlertDialog(context).builder()
                .setCancelable(false)
                .setTitle(context.getString(R.string.app_alert_dialog_title))
                .setMsg(message)
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", listener).show();
    }

    /**
     * Unlike the overload above, this one returns the dialog, so the caller keeps a handle to it
     * after show().
     */
    public static AlertDialog showMessageDialog2(Context context, String message, View.OnClickListener listener) {

        AlertDialog alertDialog = new AlertDialog(context).builder()
                .setCancelable(false)
                .setTitle(context.getString(R.string.app_alert_dialog_title))
                .setMsg(message)
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", listener);

        alertDialog.show();
        return alertDialog;
    }


}
