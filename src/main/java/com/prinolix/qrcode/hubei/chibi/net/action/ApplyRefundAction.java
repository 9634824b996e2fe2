/*
 * Builds and posts a signed balance-refund application. The constructor loads stored parameters
 * through the hosting ParentActivity. sendAction gathers account, phone, amount and an optional
 * reason into a sorted map and signs the map's sorted JSON with RSA over UTF-8. It then posts the
 * map as JSON through HttpUtils, and the outcome goes to the supplied OkHttp callback.
 */
package com.prinolix.qrcode.hubei.chibi.net.action;

import android.app.Activity;
import android.text.TextUtils;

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

/**
 * 申请退款
 */
public class ApplyRefundAction {
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    public ApplyRefundAction(Activity activity) {
        this.activity = activity;
        // Requires a ParentActivity; passing any other Activity fails with ClassCastException at
        // construction.
        this.loadQrcodeParamBean = JsonComomUtils.parseAllInfo(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    /**
     * mobileNo and refundAmount are sent unchanged as strings.
     */
    public void sendAction(String userId, String token, String accountNo, String mobileNo, String refundAmount, String remark, Callback callback) {
        String url = GlobalConfig.APP_GW_FUNCTION_URL + "/ymdx-app-passenger/com/app/account/refundBalanceOrderApply";
        TreeMap<String, Object> params = new TreeMap<>();
        String appId = "YOUR_APP_ID";
        params.put(StaticParams.appId, appId);
        params.put(StaticParams.deviceType, GlobalConfig.DEVICE_TYPE_ANDROID);
        params.put(StaticParams.cityId, "03865360");
        params.put(StaticParams.userId, userId);
        params.put(StaticParams.accountNo, accountNo);
        params.put(StaticParams.mobileNo, mobileNo);
        params.put(StaticParams.refundAmount, refundAmount);
        // A null or empty remark leaves refundReason out of both the signature and the body, so
        // the signed keys match what is sent.
        if (!TextUtils.isEmpty(remark)) {
            params.put(StaticParams.refundReason, remark);
        }

        //签名私钥
        String privateKey = "YOUR_RSA_PRIVATE_KEY";

        String sortStr = StringCls.toSortJson(params);

        // Signing comes after every put; a key added later would make the signature cover a
        // different string than the request carries.
        String sign = RSACLS.sign(sortStr, privateKey, "UTF-8");

        LogUtils.e("申请退款参数=" + params);

        HttpUtils.getmInstance(activity).doPostWithJson(userId, url, sign, params, callback);

    }


}
