/*
 * Reads and writes app-wide flags and the stored ad configuration in one private SharedPreferences
 * file. Every method opens that file by name through getSp, so all of them see the same data. The
 * ad configuration is kept as JSON text and is parsed into an AdConfigBean with Gson on each read.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prinolix.qrcode.hubei.chibi.net.getbean.AdConfigBean;

/**
 * 通用参数存储（首次启动标记、隐私协议同意、广告配置等）
 */
public class SPUtils {
    //存储文件名
    public static final String FILE_NAME = "gydz_share_data";

    private SPUtils() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // commit writes synchronously, so a value saved here is stored before the method returns;
        // its success flag is ignored.
        getSp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 广告配置（键StaticParams.adConfig下的JSON）
     *
     * @return 没有或无法解析时为null
     */
    public static AdConfigBean getAdConfig(Context context) {
        String json = getSp(context).getString(StaticParams.adConfig, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AdConfigBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
