/*
 * Wraps one private SharedPreferences file that holds login data. saveLogin writes uid, user token
 * and phone and sets the login flag in a single commit. clearLogin removes those values and the
 * platform user id and resets the flag, leaving the access token. Every write uses commit, which
 * writes synchronously and returns whether it succeeded. Getters return an empty string or false
 * when nothing is stored.
 */
package com.prinolix.qrcode.hubei.chibi.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息存储：access token、登录状态、uid、user token、手机号、platformUserId
 */
public class SharePreferenceLogin {
    private static final String SHAREDATA = "com.currency.gydz.sharedate_login03865360CBX";
    private static final String KEY_TOKEN = "com.currency.gydz.token03865360CBX";
    private static final String KEY_LOGINSTATUS = "com.currency.gydz.loginstatus03865360CBX";
    private static final String KEY_UID = "com.currency.gydz.uid03865360CBX";
    private static final String KEY_USERTOKEN = "com.currency.gydz.usertoken03865360CBX";
    private static final String KEY_PHONE = "com.currency.gydz.phone03865360CBX";
    private static final String KEY_PLATFORMUSERID = "com.currency.gydz.platformuserid03865360CBX";
    private SharedPreferences mShare;

    public SharePreferenceLogin(Context context) {
        // Checked up front, so a null context fails here rather than on the first read.
        if (context == null) throw new NullPointerException("context cannot be null!");
        mShare = context.getSharedPreferences(SHAREDATA, Context.MODE_PRIVATE);
    }

    //接口访问token（不随登录清除）
    public boolean saveToken(String token) {
        return mShare.edit().putString(KEY_TOKEN, token).commit();
    }

    public String getToken() {
        return mShare.getString(KEY_TOKEN, "");
    }

    /**
     * 登录成功后保存，并置为已登录
     */
    public boolean saveLogin(String uid, String userToken, String phone) {
        // All four values go through one editor, so a reader never sees the flag set without the
        // uid and token.
        return mShare.edit()
                .putString(KEY_UID, uid)
                .putString(KEY_USERTOKEN, userToken)
                .putString(KEY_PHONE, phone)
                .putBoolean(KEY_LOGINSTATUS, true)
                .commit();
    }

    /**
     * 退出/登录失效：清除用户信息，保留access token
     */
    public boolean clearLogin() {
        // Writes false instead of removing the flag. getLoginStatus reads false either way.
        return mShare.edit()
                .remove(KEY_UID)
                .remove(KEY_USERTOKEN)
                .remove(KEY_PHONE)
                .remove(KEY_PLATFORMUSERID)
                .putBoolean(KEY_LOGINSTATUS, false)
                .commit();
    }

    public boolean getLoginStatus() {
        return mShare.getBoolean(KEY_LOGINSTATUS, false);
    }

    public String getUid() {
        return mShare.getString(KEY_UID, "");
    }

    public String getUserToken() {
        return mShare.getString(KEY_USERTOKEN, "");
    }

    public String getLoginPhone() {
        return mShare.getString(KEY_PHONE, "");
    }

    /**
     * Not written by saveLogin, so it must be saved separately. clearLogin removes it.
     */
    public boolean saveplatformUserId(String platformUserId) {
        return mShare.edit().putString(KEY_PLATFORMUSERID, platformUserId).commit();
    }

    public String getplatformUserId() {
        return mShare.getString(KEY_PLATFORMUSERID, "");
    }
}
