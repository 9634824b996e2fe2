/*
 * Requests an OAuth token from the gateway's auth endpoint. All request building is left to
 * HttpUtils.doPostToken, and the outcome goes to the caller's Callback; no parameter map or
 * signature is prepared here.
 */
package com.prinolix.qrcode.hubei.chibi.net.action;

import android.app.Activity;

import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;

import okhttp3.Callback;

public class GetTokenAction {
    public Activity activity;
    public GetTokenAction(Activity activity){
        this.activity=activity;

    }

    public  void sendAction(final Callback callback){
        final String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-auth/oauth/token";
        HttpUtils.getmInstance(activity).doPostToken(url, callback);

    }

}
