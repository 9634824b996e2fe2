/*
 * Asks the gateway's version-check endpoint about the installed app version. sendAction builds a
 * key-sorted parameter map, serializes it and signs that text with the class's RSA key through
 * RSACLS. It then posts the map and signature together, and the reply goes to the caller's okhttp
 * Callback.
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

public class CheckVersionCodeAction {
    private static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public CheckVersionCodeAction(Activity activity){
        this.activity=activity;
        // The cast requires the activity to be a ParentActivity; any other Activity throws
        // ClassCastException here, at construction. The saved parameter info is parsed into
        // loadQrcodeParamBean.
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);


    }
    public  void sendAction(final Callback callback){
        final String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-app-setting/com/web/setting/pubParam/versionCheck";
        // A TreeMap keeps its keys in natural string order, so the text that gets signed does not
        // depend on the order of the put calls below.
        TreeMap<String, Object> mapParams = new TreeMap<String, Object>();
        mapParams.put(StaticParams.appId, "03865360CBX");
        mapParams.put("version",((ParentActivity)activity).getLocalVersionName());//版本号

        mapParams.put("dataType", "android");//渠道

        String content = StringCls.toSortJson(mapParams);
        // The signature covers only the three entries above. Anything put into mapParams after
        // this line is not covered by the signature.
        String sign = RSACLS.sign(content, PRIVATE_KEY, "UTF-8");
        Log.e("YC", "获取支付方式列表="+mapParams);
        HttpUtils.getmInstance(activity).doPostWithoutKeyStream(url, sign, mapParams, callback);

    }

}
