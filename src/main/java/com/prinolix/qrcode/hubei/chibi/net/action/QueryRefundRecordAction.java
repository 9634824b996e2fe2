/*
 * Lists balance refund records for an account by posting to the passenger gateway. Construction
 * casts the activity to ParentActivity and parses its saved parameter info into the bean.
 * sendAction puts appId, the Android device type, the account number and the mobile number into a
 * sorted map. It RSA-signs the map's JSON form, logs the map, and posts it with the uid through
 * doPostWithJson, which sends the reply to the caller's callback.
 */
package com.prinolix.qrcode.hubei.chibi.net.action;

import android.app.Activity;

import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.net.JsonComomUtils;
import com.prinolix.qrcode.hubei.chibi.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hubei.chibi.parent.ParentActivity;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.LogUtils;
import com.prinolix.qrcode.hubei.chibi.utils.RSACLS;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;
import com.prinolix.qrcode.hubei.chibi.utils.StringCls;

import java.util.TreeMap;

import okhttp3.Callback;

public class QueryRefundRecordAction {
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    public QueryRefundRecordAction(Activity activity) {
        this.activity=activity;
        loadQrcodeParamBean= JsonComomUtils.parseAllInfo(((ParentActivity)activity).sharePreferenceParam.getParamInfos(),loadQrcodeParamBean);
    }
    public void sendAction(String uid, String accountno, String mobileno, Callback requestCallback) {
        String url = GlobalConfig.APP_GW_FUNCTION_URL+"/ymdx-app-passenger/com/app/account/listBalanceRefundRecord";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put(StaticParams.appId, "PLACEHOLDER_APP_ID");
        params.put(StaticParams.deviceType, GlobalConfig.DEVICE_TYPE_ANDROID);
        // accountno and mobileno are stored exactly as given. A null still becomes a map entry,
        // because TreeMap accepts null values under non-null keys.
        params.put(StaticParams.accountNo, accountno);
        params.put(StaticParams.mobileNo, mobileno);
        String jsonStr = StringCls.toSortJson(params);
        String privateKey ="PLACEHOLDER_RSA_PRIVATE_KEY";
        String sign = RSACLS.sign(jsonStr, privateKey, "UTF-8");
        LogUtils.e("退款记录参数="+params);
        HttpUtils.getmInstance(activity).doPostWithJson(uid,url, sign, params, requestCallback);
    }
}
