/*
 * Tests the refund flow. refundForm logs in, opens and funds the account at the gateway, waits
 * until the wallet shows the balance, and follows its refund button into the form. submit types
 * the amount and reason and taps after a pause past the one-second tap throttle, while dialogText
 * and confirmDialog read and dismiss the latest message dialog. The tests check the input rules in
 * order, the balance limit on both the client and the gateway, the records list and its refresh,
 * and its empty and offline cases.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.AppTestBase;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RefundTest extends AppTestBase {

    private static final String PHONE = "13800001111";

    /** Logged in, account opened at the gateway, topped up by fen; then the wallet's refund button. */
    private ApplyForRefundsActivity refundForm(int fen) throws Exception {
        loggedIn(PHONE);
        // Opens the account at the gateway outside the app; the response is only closed, and its
        // content is not checked.
        new OkHttpClient().newCall(new Request.Builder()
                .url(gateway.url() + "/ymdx-app-passenger/app/account/openAccount")
                .header("Authorization", "Bearer " + GlobalConfig.ACCESS_TOKEN)
                .header("userToken", GlobalConfig.USER_TOKEN)
                .post(new FormBody.Builder().add("appId", "YOUR_APP_ID").add("deviceType", "1").build())
                .build()).execute().close();
        gateway.paidTopUp(PHONE, fen);
        ActivityMypurse purse = start(ActivityMypurse.class, null);
        TextView shown = purse.findViewById(R.id.tv_balance);
        // A top-up of 1000 formats as "10.00", the balance text the test waits for before tapping
        // refund.
        String yuan = String.format("%.2f", fen / 100.0);
        assertTrue(waitUntil(() -> yuan.equals(shown.getText().toString())));
        purse.findViewById(R.id.btn_refund).performClick();
        return start(ApplyForRefundsActivity.class, nextStarted());
    }

    /** Types the form and taps submit, a throttle interval after the last tap. */
    private static void submit(Activity form, String amount, String reason) throws Exception {
        ((EditText) form.findViewById(R.id.et_refunds_amount)).setText(amount);
        ((EditText) form.findViewById(R.id.et_reason)).setText(reason);
        // Waits in real time 50 ms past the one-second interval within which a repeated tap is
        // ignored.
        Thread.sleep(1050);
        form.findViewById(R.id.btn_submit).performClick();
        runFor(300);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one was already dismissed; the tests use
        // this to tell that nothing happened.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.txt_msg)).getText().toString() : null;
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    private static List<String> rowTexts(RecyclerView rv) {
        // Measures and lays the list out at a fixed 720 by 1280 first, since a RecyclerView
        // creates its row views during layout; every text in it is then collected, an empty-state
        // row included.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        List<String> texts = new ArrayList<>();
        for (View v : views(rv)) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void appliedRefundAppearsInTheRecords() throws Exception {
        ApplyForRefundsActivity form = refundForm(1000);
        TextView label = form.findViewById(R.id.tv_1);
        assertEquals("* 退款金额(元)", label.getText().toString());
        // Exactly one foreground colour span overlaps the first two characters, the asterisk and
        // the space.
        assertEquals(1, ((Spanned) label.getText()).getSpans(0, 2, ForegroundColorSpan.class).length);

        submit(form, "2.5", "不想用了");
        assertTrue(waitUntil(() -> "您的退款申请，工作人员将在1-3个工作日内完成审核，请耐心等待！".equals(dialogText())));
        confirmDialog();
        assertTrue(form.isFinishing());
        Intent next = nextStarted();
        assertEquals(RefundRecordsActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<RefundRecordsActivity> opened = Robolectric.buildActivity(RefundRecordsActivity.class, next);
        RefundRecordsActivity records = opened.create().get();
        SwipeRefreshLayout refresh = records.findViewById(R.id.refresh);
        // Right after create, before start and resume, the list already shows as refreshing; the
        // loaded answer later turns this off.
        assertTrue(refresh.isRefreshing());
        opened.start().resume().visible();
        RecyclerView rv = records.findViewById(R.id.rv_content);
        assertTrue(waitUntil(() -> rowTexts(rv).contains("退款金额：2.50元")));
        assertTrue(rowTexts(rv).contains("退款原因：不想用了"));
        assertFalse(refresh.isRefreshing());

        // A pull loads the list again: a second refund (empty reason) shows up.
        ApplyForRefundsActivity again = start(ApplyForRefundsActivity.class,
                new Intent(app, ApplyForRefundsActivity.class).putExtra("balance", "750"));
        // An empty reason is accepted.
        submit(again, "1", "");
        assertTrue(waitUntil(() -> dialogText() != null && dialogText().startsWith("您的退款申请")));
        // Calls the refresh listener directly, as a pull would; the reloaded list keeps both rows.
        records.onRefresh();
        assertTrue(waitUntil(() -> rowTexts(rv).contains("退款金额：1.00元")));
        assertTrue(rowTexts(rv).contains("退款金额：2.50元"));
    }

    @Test
    public void invalidInputIsRefusedInOrderBeforeAnyRequest() throws Exception {
        ApplyForRefundsActivity form = refundForm(1000);
        StringBuilder longReason = new StringBuilder();
        // 51 characters, one over the 50 allowed.
        for (int i = 0; i < 51; i++) {
            longReason.append('字');
        }
        // Each row holds an amount, a reason and the expected message. Every row except the last
        // also breaks the reason limit, so each expected message proves which check comes first:
        // empty amount, then the malformed ".5", then more than two decimals in "1.234", then the
        // reason length, and last the zero amount.
        String[][] cases = {
                {"", longReason.toString(), "请填写退款金额"},
                {".5", longReason.toString(), "请填写正确的金额"},
                {"1.234", longReason.toString(), "请填写最多两位小数的金额"},
                {"1", longReason.toString(), "请填写不超过50个字的退款原因"},
                {"0", "", "请填写大于0的金额"},
        };
        for (String[] c : cases) {
            submit(form, c[0], c[1]);
            // The amount serves as the failure message, which names the failing row.
            assertEquals(c[0], c[2], dialogText());
            confirmDialog();
        }
        // A tap within a second of the last one does nothing.
        ((EditText) form.findViewById(R.id.et_refunds_amount)).setText("0");
        form.findViewById(R.id.btn_submit).performClick();
        runFor(300);
        assertEquals(null, dialogText());
        assertFalse(form.isFinishing());
    }

    @Test
    public void amountIsCappedByTheBalance() throws Exception {
        ApplyForRefundsActivity form = refundForm(1000);
        // The limit text shows one decimal, "10.0" for 1000, unlike the wallet's "10.00".
        assertEquals("(最高可退款¥10.0)", ((TextView) form.findViewById(R.id.tv_balance)).getText().toString());
        // 10.01 exceeds 10.0 and is refused locally with the balance message.
        submit(form, "10.01", "");
        assertEquals("余额不足", dialogText());
        confirmDialog();

        // The balance fell elsewhere meanwhile: the server refuses, the form stays with its message.
        ApplyForRefundsActivity other = start(ApplyForRefundsActivity.class,
                new Intent(app, ApplyForRefundsActivity.class).putExtra("balance", "1000"));
        // The second form refunds 5, so the gateway's balance drops to 5.00 while the first form
        // still allows 10.0.
        submit(other, "5", "");
        assertTrue(waitUntil(() -> dialogText() != null && dialogText().startsWith("您的退款申请")));
        confirmDialog();
        // Drains the started intents, so the null check at the end sees only what came after.
        nextStartedRecords();
        // 10 passes the local check against the stale limit, so the refusal shown comes from the
        // gateway.
        submit(form, "10", "");
        assertTrue(waitUntil(() -> "退款金额超过账户余额".equals(dialogText())));
        confirmDialog();
        assertFalse(form.isFinishing());
        assertEquals(null, nextStartedRecords());
    }

    private String nextStartedRecords() {
        // Takes intents until one for the records screen turns up; all others are discarded, and
        // null means none was started.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (RefundRecordsActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i.toString();
            }
        }
        return null;
    }

    @Test
    public void recordsShowTheEmptyViewAndCloseOnNetworkError() throws Exception {
        // The account is funded but has no refund applied, so the records list starts empty.
        refundForm(1000).finish();
        RefundRecordsActivity records = start(RefundRecordsActivity.class, null);
        RecyclerView rv = records.findViewById(R.id.rv_content);
        assertTrue(waitUntil(() -> rowTexts(rv).contains("暂无数据")));
        assertFalse(((SwipeRefreshLayout) records.findViewById(R.id.refresh)).isRefreshing());

        // Loopback port 1 is expected to refuse connections, which produces the network-error
        // dialog; confirming it closes the screen.
        GlobalConfig.APP_GW_FUNCTION_URL = "http://127.0.0.1:1";
        RefundRecordsActivity offline = start(RefundRecordsActivity.class, null);
        assertTrue(waitUntil(() -> "网络异常，请重试".equals(dialogText())));
        confirmDialog();
        assertTrue(offline.isFinishing());
    }
}
