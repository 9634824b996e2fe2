/*
 * Asks the gateway to create a QR code for a logged-in user. sendAction puts user ids, send time,
 * card and QR issuer codes, a fixed app id and pay way "00" into a key-sorted map. It signs the
 * serialized map with RSACLS and posts it through the HttpUtils overload that also takes the user
 * id.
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

public class InitQrcodeAction {
    private static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public InitQrcodeAction(Activity activity){
        this.activity=activity;
        // Construction requires a ParentActivity; the saved parameter info is parsed into
        // loadQrcodeParamBean here.
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);


    }
    public  void sendAction(String useid,String platformUserId,String sendTime,String cardIssuserCode,String qrIssuserCode,final Callback callback){
        final String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-app-qrcode/com/app/qrcode/createQrCode";
            // TreeMap orders keys by string comparison, so "cardIssuerCode" precedes "payWay",
            // which precedes "platformUserId" and then "qrIssuerCode", whatever order they are
            // inserted in; the signed text follows that order.
            TreeMap<String, Object> mapParams = new TreeMap<String, Object>();
                mapParams.put(StaticParams.userId, useid);//登陆用户id
                mapParams.put(StaticParams.appId, "03865360CBX");
                mapParams.put("payWay","00");
                mapParams.put("platformUserId",platformUserId);//用户id
                mapParams.put("sendTime",sendTime);//时间戳
                mapParams.put("cardIssuerCode",cardIssuserCode);//卡商编码
                mapParams.put("qrIssuerCode",qrIssuserCode);//码标识

            String content = StringCls.toSortJson(mapParams);
            String sign = RSACLS.sign(content, PRIVATE_KEY, "UTF-8");
            Log.e("YC", "获取支付方式列表="+mapParams);
            HttpUtils.getmInstance(activity).doPostWithoutKeyStream(useid, url, sign, mapParams, callback);

    }

}
