/*
 * Fetches consumption records for a phone number. sendAction signs a key-sorted map of the mobile
 * number and the caller's search flag. It posts the map through HttpUtils.doPostWithJson, the only
 * action in this package that uses that method, and the reply goes to the caller's Callback.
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

public class QueryOrderPayAction {
    private static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public QueryOrderPayAction(Activity activity){
        this.activity=activity;
        // Requires a ParentActivity; the stored parameter info is parsed into loadQrcodeParamBean.
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);


    }
    public  void sendAction(String id,String phone,String payPurpose,final Callback callback){

        final String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-app-trade/com/app/trade/consume/listConsumeRecord";
        TreeMap<String, Object> mapParams = new TreeMap<String, Object>();
        mapParams.put(StaticParams.mobileNo, phone);//手机号
        // The payPurpose argument is sent under the key "searchFlag", not "payPurpose".
        mapParams.put("searchFlag", payPurpose);
        String content = StringCls.toSortJson(mapParams);
        String sign = RSACLS.sign(content, PRIVATE_KEY, "UTF-8");
        Log.e("YC", "退还押金="+mapParams);

        // The id is passed to HttpUtils but is not among the signed parameters, so it is not part
        // of the signed content.
        HttpUtils.getmInstance(activity).doPostWithJson(id, url, sign, mapParams, callback);

    }

}
