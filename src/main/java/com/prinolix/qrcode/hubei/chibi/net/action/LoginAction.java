/*
 * Logs a user in with a phone number and SMS check code. sendAction signs the key-sorted map of
 * phone, code and fixed app id with RSACLS and posts the map and signature through the HttpUtils
 * overload that takes no user id.
 */
package com.prinolix.qrcode.hubei.chibi.net.action;

import android.app.Activity;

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

public class LoginAction  {
    private static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public LoginAction(Activity activity){
        this.activity=activity;
        // The cast to ParentActivity makes construction fail for any other Activity; the stored
        // parameter info is parsed into loadQrcodeParamBean.
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);

    }
    public  void sendAction(String phone,String checkcode,final Callback callback){
        final String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-app-passenger/app/user/toLogin";
        // Keys come out in TreeMap order, so "checkCode" precedes "phoneNum" in the signed content
        // even though phoneNum is put first.
        TreeMap<String, Object> mapParams = new TreeMap<String, Object>();
        mapParams.put("phoneNum", phone);

        mapParams.put("checkCode",checkcode);
        mapParams.put(StaticParams.appId, "03865360CBX");
        String content = StringCls.toSortJson(mapParams);
        String sign = RSACLS.sign(content, PRIVATE_KEY, "UTF-8");
        HttpUtils.getmInstance(activity).doPostWithoutKeyStream(url, sign, mapParams, callback);

    }
}
