/*
 * Fetches account information for a user id. sendAction signs a one-entry map holding the id and
 * posts it, together with the id itself, through HttpUtils, and the reply goes to the caller's
 * Callback.
 */
package com.prinolix.qrcode.hubei.chibi.net.action;

import android.app.Activity;
import android.util.Log;

import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.RSACLS;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;
import com.prinolix.qrcode.hubei.chibi.utils.StringCls;

import java.util.TreeMap;

import okhttp3.Callback;

public class LoadQrcodeParamAction {
    private static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public Activity activity;
    public LoadQrcodeParamAction(Activity activity){
        this.activity=activity;

    }
    public  void sendAction(String id,final Callback callback){
        final String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-app-passenger/com/app/account/queryAccountInfoById";
            TreeMap<String, Object> mapParams = new TreeMap<String, Object>();
                // The id is used twice: as the only signed parameter and as the first argument of
                // doPostWithoutKeyStream. A null id is passed on unchanged to both.
                mapParams.put(StaticParams.userId, id);//登陆用户id

            String content = StringCls.toSortJson(mapParams);
            String sign = RSACLS.sign(content, PRIVATE_KEY, "UTF-8");
            Log.e("YC", "登陆发送="+mapParams);
            HttpUtils.getmInstance(activity).doPostWithoutKeyStream(id, url, sign, mapParams, callback);

    }

}
