/*
 * Posts a signed refund request for one user. The constructor reads stored parameters from the
 * hosting ParentActivity, and sendAction builds a sorted two-entry map, signs its JSON form and
 * hands both to HttpUtils with the caller's Callback.
 */
package com.prinolix.qrcode.hubei.chibi.net.action.meituan;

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

public class ReturnMoneyAction {
    public Activity activity;

    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    /**
     * The activity must be a ParentActivity, otherwise the cast throws ClassCastException before
     * any request can be sent.
     */
    public ReturnMoneyAction(Activity activity) {
        this.activity = activity;
        loadQrcodeParamBean= JsonComomUtils.parseAllInfo( ((ParentActivity)activity).sharePreferenceParam.getParamInfos(),loadQrcodeParamBean);
    }


    public void sendAction(String userId, Callback responseCallback) {

        String appId = "03865360CBX";

        String url = GlobalConfig.APP_GW_FUNCTION_URL + "/ymdx-app-trade/com/app/trade/order/refundOrder";

        TreeMap<String, Object> params = new TreeMap<>();
        params.put(StaticParams.appId, appId);
        params.put(StaticParams.userId, userId);

        String requestStr = StringCls.toSortJson(params);
        String sign = RSACLS.sign(requestStr, "YOUR_RSA_PRIVATE_KEY", "UTF-8");

        Log.e("YC", "登陆发送=" + params);

        // Uses the five-argument overload, which also takes userId ahead of the URL, unlike the
        // four-argument call in CatchExcepitionAction.
        HttpUtils.getmInstance(activity).doPostWithoutKeyStream(userId, url, sign, params, responseCallback);

    }

}
