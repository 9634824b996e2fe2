/*
 * Fetches the top-up list for a payType from the getTopUps endpoint. The constructor casts the
 * activity to ParentActivity to parse its saved parameter info. sendAction signs a sorted map of
 * appId and payType with RSA and hands the url, signature and map to HttpUtils as a POST. The
 * reply reaches the supplied OkHttp callback.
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

public class QueryPaytypeAction {
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public QueryPaytypeAction(Activity activity) {
        this.activity=activity;
        loadQrcodeParamBean= JsonComomUtils.parseAllInfo(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),loadQrcodeParamBean);
    }
    public void sendAction(String payType, Callback requestCallback) {

        String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-app-setting/com/web/fegin/setting/topUps/getTopUps";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put(StaticParams.appId, "PLACEHOLDER_APP_ID");
        params.put("payType",payType);
        // TreeMap keeps its keys in natural order, so the same inputs always give the same JSON
        // string to sign, whatever order the puts run in.
        String jsonStr = StringCls.toSortJson(params);
        String privateKey = "PLACEHOLDER_RSA_PRIVATE_KEY";
        String sign = RSACLS.sign(jsonStr, privateKey, "UTF-8");
        Log.e("YC", "获取支付方式列表="+params );
        HttpUtils.getmInstance(activity).doPostWithoutKeyStream(url, sign, params, requestCallback);
    }



}
