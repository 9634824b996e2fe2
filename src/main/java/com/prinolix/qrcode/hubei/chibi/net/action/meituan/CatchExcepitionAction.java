/*
 * Builds a signed exception-log request and posts it through the shared HttpUtils instance. A
 * caller constructs the action with a Context, then calls sendAction once per report and gets the
 * reply on the supplied OkHttp Callback.
 */
package com.prinolix.qrcode.hubei.chibi.net.action.meituan;

import android.content.Context;
import android.util.Log;

import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.RSACLS;
import com.prinolix.qrcode.hubei.chibi.utils.StringCls;

import java.util.TreeMap;

import okhttp3.Callback;

public class CatchExcepitionAction {

    public Context context;

    public CatchExcepitionAction(Context context) {
        this.context = context;
    }

    public void sendAction(String phonenumber, String devicetype, String systeminfo, String date,String version,String exceptioninfo, Callback responseCallback) {
        String url = GlobalConfig.APP_GW_FUNCTION_URL + "/ymdx-app-trade/com/web/trade/appExceptionLog/insert";
        String appid= "03865360CBX";
        String device= "android";

        // TreeMap keeps its keys in natural String order, so the map handed to toSortJson and to
        // the post always iterates in the same order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("phonenumber", phonenumber);
        params.put("devicetype", devicetype);
        params.put("systeminfo", systeminfo);
        params.put("date", date);
        params.put("appid", appid);
        params.put("version", version);
        params.put("device", device);
        params.put("exceptioninfo", exceptioninfo);

        String requestStr = StringCls.toSortJson(params);
        // The signature covers only this string, so any change to params after this line would no
        // longer match it.
        String sign = RSACLS.sign(requestStr, "YOUR_RSA_PRIVATE_KEY", "UTF-8");
        Log.e("YC", "登陆发送=" + params);
        HttpUtils.getmInstance(context).doPostWithoutKeyStream(url, sign, params, responseCallback);

    }

}
