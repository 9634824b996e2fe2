/*
 * Asks the server whether a user already has an account for this app. The constructor reads stored
 * parameters through the hosting ParentActivity. sendAction puts the app id and user id into a
 * sorted map, signs the map's sorted JSON with RSA, and posts it via HttpUtils. The result is left
 * to the caller's OkHttp callback.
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
 * 查询用户是否已开户
 */
public class CheckOpenCardAction {
    public Activity activity;
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    public CheckOpenCardAction(Activity activity) {
        this.activity = activity;
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(((ParentActivity) activity).sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    public void sendAction( String uid, Callback callback) {
        String url = GlobalConfig.APP_GW_FUNCTION_URL + "/ymdx-app-passenger/com/app/account/checkAccountByAppIdAndUserId";
        String appId = "YOUR_APP_ID";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put(StaticParams.appId, appId);
        // The same uid serves as the userId body field and as the first argument to the post call.
        params.put(StaticParams.userId, uid);

        //签名私钥
        String privateKey = "YOUR_RSA_PRIVATE_KEY";
        String sortParams = StringCls.toSortJson(params);
        String sign = RSACLS.sign(sortParams, privateKey, "UTF-8");

        // The map holds only the app id and user id, so the whole parameter set is logged.
        Log.e("YC", "登陆发送=" + params);

        HttpUtils.getmInstance(activity).doPostWithoutKeyStream(uid, url, sign, params, callback);

    }


}
