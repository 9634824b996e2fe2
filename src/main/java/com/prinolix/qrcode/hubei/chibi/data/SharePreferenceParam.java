/*
 * Caches the raw user-info JSON and a saved flag in a private preferences file. Both writes use
 * commit and return its result.
 */
package com.prinolix.qrcode.hubei.chibi.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户参数存储：最近一次用户信息接口返回的原始JSON，及是否已保存
 */
public class SharePreferenceParam {
    private static final String SHAREDATA = "com.currency.gydz.sharedate_param03865360CBX";
    private static final String KEY_PARAMINFOS = "com.currency.gydz.paraminfos03865360CBX";
    private static final String KEY_PARAMSTATUS = "com.currency.gydz.paramstatus03865360CBX";
    private SharedPreferences mShare;

    public SharePreferenceParam(Context context) {
        if (context == null) throw new NullPointerException("context cannot be null!");
        mShare = context.getSharedPreferences(SHAREDATA, Context.MODE_PRIVATE);
    }

    /**
     * Stores the string as given. A null value removes the key.
     */
    public boolean saveParamInfos(String paramInfos) {
        return mShare.edit().putString(KEY_PARAMINFOS, paramInfos).commit();
    }

    /**
     * @return 未保存过时为null
     */
    public String getParamInfos() {
        // Defaults to null, unlike the empty-string defaults in SharePreferenceLogin, so callers
        // can tell never-saved from saved-empty.
        return mShare.getString(KEY_PARAMINFOS, null);
    }

    public boolean saveParamStatus(boolean status) {
        return mShare.edit().putBoolean(KEY_PARAMSTATUS, status).commit();
    }
}
