/*
 * Requests the order list for a phone number from the trade gateway. The constructor requires a
 * ParentActivity and parses its saved parameter info. sendAction then signs a map holding only the
 * phone, with no appId, and posts it through the HttpUtils overload that also takes the uid.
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
import com.prinolix.qrcode.hubei.chibi.utils.StringCls;

import java.util.TreeMap;

import okhttp3.Callback;

public class QueryQrcodeConsumeAction {
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public QueryQrcodeConsumeAction(Activity activity) {
        this.activity=activity;
        this.loadQrcodeParamBean= JsonComomUtils.parseAllInfo(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),loadQrcodeParamBean);
    }

    public void sendAction(String uid, String phone, Callback callback) {

        String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-app-trade/com/app/trade/order/orderList";
        TreeMap<String, Object> params = new TreeMap<>();
        // Only phone goes into the signed map. The uid travels as a separate argument to
        // HttpUtils, so the signature does not cover it.
        params.put("phone", phone);

        String jsonStr = StringCls.toSortJson(params);
        String privateKey = "PLACEHOLDER_RSA_PRIVATE_KEY";
        String sign = RSACLS.sign(jsonStr, privateKey, "UTF-8");
        Log.e("YC", "登陆发送="+params );
        HttpUtils.getmInstance(activity).doPostWithoutKeyStream(uid,url, sign, params, callback);
    }


}
