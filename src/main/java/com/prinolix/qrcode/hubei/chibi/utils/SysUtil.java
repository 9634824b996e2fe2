/*
 * Static wrappers over Android system services and resources. They read the SDK level, the app
 * version name and the device id, padded to at least 15 characters, and report whether the SIM is
 * ready. They also fetch colors and drawables through the API form that fits the running SDK
 * level, and build android.resource URIs. GetColor and GetResDrawable both call GetSDKCode, so
 * every lookup also prints the SDK level to standard output.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SysUtil {
    private static final String TAG = "SysUtil";

    /**
     * 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static int GetSDKCode()
    {
        // The value is printed and then read again for the return; both reads give the same
        // SDK_INT.
        int verCode = android.os.Build.VERSION.SDK_INT;
        System.out.println("---> sdk version code = " + verCode);
        return Build.VERSION.SDK_INT;
    }

    // 获取应用程序版本号
    public static String GetAppVersion(Context context) {
        // "1.0" is returned only when getPackageInfo throws NameNotFoundException; otherwise
        // versionName replaces it.
        String appversion = "1.0";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appversion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appversion;
    }

    /**
     * 获取当前设备的IMEI
     *
     * @param context
     * @return IMEI
     */
    public static final String GetIMEI(Context context) {
        String IMEI;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        IMEI = telephonyManager.getDeviceId();
        System.out.println("imei = " + IMEI);
        // A null device id is replaced by a fixed 15-character string, so the padding below never
        // sees null.
        if (IMEI == null) {
            IMEI = "123456789012345";
        }
        int imeilen = IMEI.length();
        // Pads with trailing zeros up to 15 characters; for example a 14-character id gets one
        // "0", while ids of 15 or more characters are returned unchanged.
        if (imeilen < 15) {
            for (int i = 0; i < 15 - imeilen; i++) {
                IMEI += "0";
            }
        }
        System.out.println("imei = " + IMEI);
        return IMEI;
    }


    //SIM卡状态
    public static final boolean getSimCardStatus(Context context) {
        boolean bRet = false;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        int simStatus = telephonyManager.getSimState();
        System.out.println("sim status = " + simStatus);
        // Only SIM_STATE_READY gives true; every other state, such as absent or locked, gives
        // false.
        if (TelephonyManager.SIM_STATE_READY == simStatus) {
            bRet = true;
        } else {
            bRet = false;
        }
        return bRet;
    }



    /*
     * 获取颜色资源
     */
    public static final int GetColor(Context context,int ColorSrc)
    {
        int nCol = 0;
        // Below API 23 (M) the one-argument getColor is used; from M on, the two-argument form is
        // called with a null theme.
        if(GetSDKCode() < Build.VERSION_CODES.M)
        {
            nCol = context.getResources().getColor(ColorSrc);
        }
        else
        {
            nCol = context.getResources().getColor(ColorSrc,null);
        }
        return nCol;
    }

    /*
     * 获取图片资源
     */
    public static Drawable GetResDrawable(Context context,int id)
    {
        Drawable drawable = null;
        // From API 21 (LOLLIPOP) on, the theme-taking getDrawable is used with a null theme.
        if(SysUtil.GetSDKCode() >= Build.VERSION_CODES.LOLLIPOP)
            drawable = context.getResources().getDrawable(id, null);
        else
            drawable = context.getResources().getDrawable(id);
        return drawable;
    }

    /**
     * 根据资源ID从Raw目录中获取资源URI
     *
     * @param resid
     * @return
     */
    public static Uri getResouceUri(int resid, String pkgName) {
        Uri uri = Uri
                .parse("android.resource://" + pkgName + "/"
                        + resid);
        return uri;
    }


}
