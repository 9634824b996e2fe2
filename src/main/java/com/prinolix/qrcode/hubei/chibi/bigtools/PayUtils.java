/*
 * Starts a payment through one of three SDKs. unionPay hands an order number to UPPayAssistEx.
 * aliPay runs PayTask on a new thread and posts the result map to the caller's Handler under
 * SDK_PAY_FLAG. weichatPay copies the fields of a WeichatBean into a PayReq and sends it. Each
 * method only launches the payment, and its outcome arrives later, outside the call.
 */
package com.prinolix.qrcode.hubei.chibi.bigtools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.prinolix.qrcode.hubei.chibi.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

/**
 * 支付：银联、支付宝、微信
 */
public class PayUtils {

    //支付宝结果的Message.what，Message.obj为结果Map
    public static final int SDK_PAY_FLAG = 1;
    //银联正式环境
    private static final String UNION_MODE = "00";

    private PayUtils() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    /**
     * 银联支付，结果回到activity的onActivityResult
     *
     * @param tn 订单流水号
     */
    public static void unionPay(Activity activity, String tn) {
        UPPayAssistEx.startPay(activity, null, null, tn, UNION_MODE);
    }

    /**
     * 支付宝支付（子线程调用SDK），结果发给handler
     */
    public static void aliPay(final Activity activity, final String orderInfo, final Handler handler) {
        // payV2 blocks until the user finishes or cancels, so it must run off the main thread.
        new Thread(() -> {
            PayTask payTask = new PayTask(activity);
            Map<String, String> result = payTask.payV2(orderInfo, true);
            // The caller's handler decides which thread reads the result. A main-looper handler
            // delivers it on the UI thread.
            Message msg = Message.obtain();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        }).start();
    }

    /**
     * 微信支付
     */
    public static void weichatPay(Activity activity, WeichatBean weichatBean) {
        WeichatBean.InfoBean info = weichatBean.getInfo();
        // The same appid is used to create the API, to register the app and to fill req.appId
        // before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, info.getAppid());
        api.registerApp(info.getAppid());
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.packageValue = info.getPackageX();
        req.sign = info.getSign();
        api.sendReq(req);
    }
}
