/*
 * Checks the wallet and top-up screens against the test gateway. A logged-in user's account is
 * opened and credited through the gateway. The wallet shows that balance converted from cents to
 * yuan and reloads it each time it returns to the front. The top-up screen hands the chosen amount
 * to whichever pay path is selected. The private gateway(String) helper sends the same bearer and
 * user tokens the app uses, so account state can be set up or read back outside the screens. Pay
 * paths are checked through SDK log lines and the queued pay answer rather than a finished
 * payment.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolix.qrcode.hubei.chibi.AppTestBase;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.bigtools.PayUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WalletTest extends AppTestBase {

    /**
     * One phone number is used throughout, so gateway top-ups and the logged-in user refer to the
     * same account.
     */
    private static final String PHONE = "13800138009";

    @Test
    public void walletShowsBalanceInYuanRefreshedOnReturnAndOpensTopUpAndRefund() throws Exception {
        loggedIn(PHONE);
        gateway("/ymdx-app-passenger/app/account/openAccount");
        // 1234 cents shows as 12.34 on the balance line.
        gateway.paidTopUp(PHONE, 1234);
        ActivityController<ActivityMypurse> c = Robolectric.buildActivity(ActivityMypurse.class,
                new Intent(app, ActivityMypurse.class)).setup();
        TextView balance = c.get().findViewById(R.id.tv_balance);
        assertTrue(waitUntil(() -> "12.34".contentEquals(balance.getText())));

        c.get().findViewById(R.id.btn_topaypurse).performClick();
        assertEquals(ActivityPayPurse.class.getName(), nextStarted().getComponent().getClassName());
        gateway.paidTopUp(PHONE, 100);
        // Taking the same activity through pause, stop, restart, start and resume makes it reload,
        // so the extra 100 cents show as 13.34 without opening a new screen.
        c.pause().stop().restart().start().resume();
        assertTrue(waitUntil(() -> "13.34".contentEquals(balance.getText())));

        c.get().findViewById(R.id.btn_refund).performClick();
        Intent refund = nextStarted();
        assertEquals(ApplyForRefundsActivity.class.getName(), refund.getComponent().getClassName());
        // The refund screen receives the balance in cents as a string, 1334, not the shown yuan
        // value.
        assertEquals("1334", refund.getStringExtra("balance"));
    }

    @Test
    public void unopenedAccountGoesToQrcodeAndNoBalanceRefusesRefund() throws Exception {
        loggedIn(PHONE);
        ActivityController<ActivityMypurse> c = Robolectric.buildActivity(ActivityMypurse.class,
                new Intent(app, ActivityMypurse.class)).setup();
        // Without openAccount the wallet toasts that no card is open and sends the user to the QR
        // code screen.
        assertTrue(waitUntil(() -> "您还未开通电子卡请前往二维码界面开卡".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(ActivityQrcode.class.getName(), nextStarted().getComponent().getClassName());

        // Once the account is opened, resuming the same wallet shows a zero balance as 0.00.
        gateway("/ymdx-app-passenger/app/account/openAccount");
        c.pause().stop().restart().start().resume();
        TextView balance = c.get().findViewById(R.id.tv_balance);
        assertTrue(waitUntil(() -> "0.00".contentEquals(balance.getText())));
        // With a zero balance the refund button only toasts; 200 ms lets the toast appear, and no
        // screen is started.
        c.get().findViewById(R.id.btn_refund).performClick();
        runFor(200);
        assertEquals("您没有余额可以退款", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void topUpNeedsAnAmountAndHandsEachPayCodeToItsPayPath() throws Exception {
        loggedIn(PHONE);
        gateway("/ymdx-app-passenger/app/account/openAccount");
        gateway.paidTopUp(PHONE, 500);
        ActivityMypurse wallet = start(ActivityMypurse.class, new Intent(app, ActivityMypurse.class));
        assertTrue(waitUntil(() -> "5.00".contentEquals(((TextView) wallet.findViewById(R.id.tv_balance)).getText())));
        wallet.findViewById(R.id.btn_topaypurse).performClick();
        ActivityPayPurse pay = start(ActivityPayPurse.class, nextStarted());

        GridView grid = pay.findViewById(R.id.gvmoney);
        ListView types = pay.findViewById(R.id.lv_paytype);
        // Waits until both lists have laid out three rows each before their cells are read.
        assertTrue(waitUntil(() -> grid.getChildCount() == 3 && types.getChildCount() == 3));
        assertEquals("10.00 20.00 50.00", cell(grid, 0) + " " + cell(grid, 1) + " " + cell(grid, 2));
        TextView submit = pay.findViewById(R.id.btn_submit);
        // Submitting before any amount is chosen shows the no-amount toast.
        submit.performClick();
        runFor(200);
        assertEquals(pay.getString(R.string.paypurse_noselect_money_toast), ShadowToast.getTextOfLatestToast());

        // Picking the second cell, 20.00, puts that amount into the submit label.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("立即充值 ¥20.00", submit.getText().toString());

        // 20 WeChat: the SDK gets the WeichatBean's app id and the pay request (no WeChat here to take it)
        choose(types, "微信支付");
        submit.performClick();
        // The SDK logs sendReq when it is handed the request; the second check ties that request
        // to the configured app id.
        assertTrue(waitUntil(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq"))));
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.contains("appId = wx0a1b2c3d4e5f6a7b")));

        // 21 UnionPay: the stand-in plugin gets the order's tn and starts nothing
        choose(types, "银联支付");
        submit.performClick();
        // The order's tn must be exactly 21 digits, followed by mode=00.
        assertTrue(waitUntil(() -> ShadowLog.getLogsForTag("UPPayAssistEx").stream()
                .anyMatch(l -> l.msg.matches(".*tn=\\d{21}, mode=00.*"))));

        // 22 Alipay: payV2 off the main thread, its unpaid answer sent to aliHandler
        choose(types, "支付宝支付");
        // aliHandler is private, so it is read by reflection before the submit that posts to it.
        Field f = ActivityPayPurse.class.getDeclaredField("aliHandler");
        f.setAccessible(true);
        Handler aliHandler = (Handler) f.get(pay);
        submit.performClick();
        // The progress indicator hides once the order request returns; the pay call then runs off
        // the main thread.
        assertTrue(waitUntil(() -> !pay.progressIsShow()));
        Message answer = null;
        // Polls up to 100 times, 50 ms apart (about five seconds), for the answer to reach the
        // queue.
        for (int i = 0; i < 100 && answer == null; i++) {
            Thread.sleep(50); // main looper held, so the message waits in the queue
            answer = queued(aliHandler, PayUtils.SDK_PAY_FLAG);
        }
        assertNotNull(answer);
        // The answer's resultStatus must be 4000 or 5000; any other value fails the test.
        assertTrue(((Map<?, ?>) answer.obj).get("resultStatus").toString().matches("4000|5000"));

        // The screen stays open and the gateway balance is still 500 cents, so nothing was
        // credited.
        assertFalse(pay.isFinishing());
        assertEquals(500, gateway("/ymdx-app-passenger/com/app/account/queryAccountInfoById")
                .getAsJsonObject("info").get("balance").getAsInt());
    }

    /**
     * Reads a grid cell's text; this works only while each grid child is itself a TextView.
     */
    private static String cell(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i)).getText().toString();
    }

    /**
     * Clicks every row whose name matches. A name with no row clicks nothing, and the 100 ms of
     * run time lets the choice take effect.
     */
    private static void choose(ListView types, String name) throws InterruptedException {
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView tv = types.getChildAt(i).findViewById(R.id.tv_paytype_name);
            if (name.contentEquals(tv.getText())) {
                types.performItemClick(types.getChildAt(i), i, i);
            }
        }
        runFor(100);
    }

    /**
     * Walks the main looper's pending messages by reflection, from the queue head along each
     * message's next link. Returns the first one aimed at this handler with this what, or null if
     * none is queued.
     */
    private static Message queued(Handler target, int what) throws Exception {
        Field next = Message.class.getDeclaredField("next");
        next.setAccessible(true);
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            if (m.getTarget() == target && m.what == what) {
                return m;
            }
        }
        return null;
    }

    /** Calls the gateway for the logged-in user, as the app's actions do. */
    private JsonObject gateway(String path) throws Exception {
        // Posts a form carrying the app id to the gateway path, sends the access token as a bearer
        // header and the user token beside it, and parses the whole reply body as one JSON object.
        return new JsonParser().parse(new OkHttpClient().newCall(new Request.Builder().url(gateway.url() + path)
                .header("Authorization", "Bearer " + GlobalConfig.ACCESS_TOKEN)
                .header("userToken", GlobalConfig.USER_TOKEN)
                .post(new FormBody.Builder().add("appId", "YOUR_APP_ID").build()).build())
                .execute().body().string()).getAsJsonObject();
    }
}
