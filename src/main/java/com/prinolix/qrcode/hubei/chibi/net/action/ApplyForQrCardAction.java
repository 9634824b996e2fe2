/*
 * Builds and sends a signed account-opening request. The constructor reads stored parameters
 * through the hosting ParentActivity. sendAction puts uid, token, app id and device type into a
 * sorted map, signs the map's sorted JSON form with RSA, and posts it through the shared HttpUtils
 * instance. The response reaches the caller only through the OkHttp callback it passes in.
 */
package com.prinolix.qrcode.hubei.chibi.net.action;

import android.app.Activity;
import android.util.Log;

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

/**
 * 开通账户
 */
public class ApplyForQrCardAction {
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    public ApplyForQrCardAction(Activity activity) {
        this.activity = activity;
        // The cast requires the activity to be a ParentActivity; any other Activity throws
        // ClassCastException here.
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    public void sendAction(String uid, String token, Callback callback) {
        String url = GlobalConfig.APP_GW_FUNCTION_URL + "/ymdx-app-passenger/app/account/openAccount";
        String appId = "YOUR_APP_ID";
        // A TreeMap keeps keys sorted, so the signed string and the posted map share a
        // deterministic key order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put(StaticParams.appId, appId);
        params.put(StaticParams.uid, uid);
        params.put(StaticParams.token, token);
        params.put(StaticParams.deviceType, GlobalConfig.DEVICE_TYPE_ANDROID);


        //签名私钥
        String privateKey = "YOUR_RSA_PRIVATE_KEY";
                String sortStr = StringCls.toSortJson(params);
        String sign = RSACLS.sign(sortStr, privateKey, "UTF-8");

        // 日志中不输出token
        TreeMap<String, Object> logParams = new TreeMap<>(params);
        logParams.remove(StaticParams.token);
        Log.e("YC", "登陆发送=" + logParams);

        HttpUtils.getmInstance(activity).doPostWithoutKeyStream(uid, url, sign, params, callback);

    }


}
