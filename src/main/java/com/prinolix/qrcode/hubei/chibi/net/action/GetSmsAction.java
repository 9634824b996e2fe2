/*
 * Requests an SMS verification code for a phone number. sendAction puts the phone, check value,
 * send time, fixed app and city codes and the app's version name into a key-sorted map. It signs
 * the serialized map with RSACLS and posts both through HttpUtils, and the reply goes to the
 * caller's Callback.
 */
package com.prinolix.qrcode.hubei.chibi.net.action;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.net.JsonComomUtils;
import com.prinolix.qrcode.hubei.chibi.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hubei.chibi.parent.ParentActivity;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.RSACLS;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;
import com.prinolix.qrcode.hubei.chibi.utils.StringCls;

import java.util.TreeMap;

import okhttp3.Callback;

public class GetSmsAction {
    private static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public GetSmsAction(Activity activity){
        this.activity=activity;
        // Construction needs a ParentActivity, since the cast fails for any other Activity; the
        // stored parameter info is parsed into loadQrcodeParamBean.
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);

    }
    public  void sendAction(String phone,String checkCode,String sendTime,final Callback callback){
        final String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-app-passenger/app/user/sendCodeMsg";
        TreeMap<String, Object> mapParams = new TreeMap<String, Object>();
        mapParams.put("phoneNum", phone);
        mapParams.put(StaticParams.appId, "03865360CBX");
        mapParams.put("checkValue",checkCode);
        mapParams.put(StaticParams.cityCode, "03865360");
        mapParams.put("sendTime", sendTime);
        // If the package lookup throws NameNotFoundException, the trace is printed and
        // "appVersion" is left out of the map. The request still goes out, with that key missing
        // from both the body and the signed content.
        try {
            mapParams.put("appVersion", activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String content = StringCls.toSortJson(mapParams);
        String sign = RSACLS.sign(content, PRIVATE_KEY, "UTF-8");
        HttpUtils.getmInstance(activity).doPostWithoutKeyStream(url, sign, mapParams, callback);

    }

}
