/*
 * Places a payment order. sendAction puts the caller's purpose, card number, pay way, user id and
 * amount, plus a fixed app id and pay channel "APP", into a key-sorted map. It signs the
 * serialized map with RSACLS and posts it through the HttpUtils overload that also takes the user
 * id, and the reply reaches the caller's Callback.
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

public class PayUnifyAction {
    private static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public PayUnifyAction(Activity activity){
        this.activity=activity;
        // Requires a ParentActivity; the saved parameter info is parsed into loadQrcodeParamBean.
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(((ParentActivity)activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);

    }
    public  void sendAction(String payPurpose,String cardNo,String payWay,String userId,String rechargeAmount, final Callback callback){
        final String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-app-trade/com/app/trade/order/payOrder";
            // With TreeMap ordering, the signed content lists "cardNo", "payChannel",
            // "payPurpose", "payWay" and "rechargeAmount" in that order, since "payC" < "payP" <
            // "payW" by character comparison.
            TreeMap<String, Object> mapParams = new TreeMap<>();
                mapParams.put("payPurpose", payPurpose);//支付目的
                mapParams.put("cardNo", cardNo);
                mapParams.put("payWay", payWay);
                mapParams.put(StaticParams.userId, userId);
            // The amount is passed on as the caller's String, unchanged, with no parsing or range
            // check here.
            mapParams.put("rechargeAmount", rechargeAmount);
                mapParams.put(StaticParams.appId, "03865360CBX");
                mapParams.put("payChannel", "APP");

            String content = StringCls.toSortJson(mapParams);
            String sign = RSACLS.sign(content, PRIVATE_KEY, "UTF-8");
            Log.e("YC", "支付押金="+mapParams);
            HttpUtils.getmInstance(activity).doPostWithoutKeyStream(userId, url, sign, mapParams, callback);

    }

}
