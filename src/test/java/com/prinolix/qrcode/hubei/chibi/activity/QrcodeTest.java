/*
 * Exercises the ride-code screen end to end. For an account not yet opened, the screen shows
 * exception fragment type 1, whose button opens the account and swaps in the code fragment. That
 * fragment's bitmap is decoded with ZXing and compared with the activity's code data, and its ad
 * opens ActivityUrl. A refunding account shows type 2 with its card number, while failed checks
 * lead to the login screen or close the screen. The api helper calls the gateway directly with the
 * current static tokens, either to prepare state or to read back what the app should show.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prinolix.qrcode.hubei.chibi.AppTestBase;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceParam;
import com.prinolix.qrcode.hubei.chibi.fragment.qrcode.FrgQrcodeExceptionPrePay;
import com.prinolix.qrcode.hubei.chibi.fragment.qrcode.FrgQrcodeshowPrePay;
import com.prinolix.qrcode.hubei.chibi.utils.SPUtils;

import org.junit.Test;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class QrcodeTest extends AppTestBase {

    private static final String PHONE = "13800138008";

    @Test
    public void notOpenedAccountIsOpenedThroughFragmentThenCodeAndAdShow() throws Exception {
        loggedIn(PHONE);
        // Stores the privacy-agreement flag before the main screen starts, since the test expects
        // the ride-code tap to start ActivityQrcode directly.
        SPUtils.saveBoolean(app, StaticParams.isHaveAgreedPrivacy, true);
        ActivityMain main = start(ActivityMain.class, new Intent(app, ActivityMain.class));
        main.findViewById(R.id.btn_ride_code).performClick();
        // The tap only records the intent; the activity is then built from that same intent.
        Intent intent = nextStarted();
        assertEquals(ActivityQrcode.class.getName(), intent.getComponent().getClassName());
        ActivityQrcode qr = start(ActivityQrcode.class, intent);

        WindowManager.LayoutParams lp = qr.getWindow().getAttributes();
        // The code screen's window must block screenshots and set full brightness, 1.0.
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(1f, lp.screenBrightness, 0.001f);
        assertTrue(waitUntil(() -> content(qr) instanceof FrgQrcodeExceptionPrePay));
        // Type 1 in the fragment arguments marks the case of an account not yet opened.
        assertEquals(1, content(qr).getArguments().getInt("QRCODE_TYPE_KEY"));

        content(qr).getView().findViewById(R.id.btn_qrcode_exception).performClick();
        // Also waits for the new fragment's view, because its widgets are read right after.
        assertTrue(waitUntil(() -> content(qr) instanceof FrgQrcodeshowPrePay && content(qr).getView() != null));
        runFor(300);

        // Reads back the account the app just opened, so its number and platform user id can be
        // matched against what the app saved and drew.
        JsonObject account = api("/ymdx-app-passenger/com/app/account/queryAccountInfoById", new FormBody.Builder())
                .getAsJsonObject("info");
        String accountNo = account.get("accountNo").getAsString();
        String platformUserId = account.get("platformUserId").getAsString();
        assertEquals(platformUserId, qr.sharePreferenceLogin.getplatformUserId());
        assertTrue(new SharePreferenceParam(app).getParamInfos().contains(accountNo));

        View page = content(qr).getView();
        assertTrue(((TextView) page.findViewById(R.id.tv_qrcode_cardno)).getText().toString().contains(accountNo));
        Bitmap bmp = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // Copies the pixels into an ARGB int array with a row stride equal to the width, the
        // layout RGBLuminanceSource takes; HybridBinarizer then turns them into black and white
        // for the QR reader.
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
        assertEquals(qr.getQrcodedata(), text);
        // The decoded text must begin with a fixed prefix, then the account number and the
        // platform user id, all separated by pipes; the decoded text doubles as the failure
        // message.
        assertTrue(text, text.startsWith("YMDX1|01227230|" + accountNo + "|" + platformUserId + "|"));

        // The ad: first "adPage"/"9" item (an IMAGE) opens ActivityUrl with its image.
        ImageView ad = qr.findViewById(R.id.iv_news);
        // The ad view turns visible only once the ad list has arrived, so the test waits for it.
        assertTrue(waitUntil(() -> ad.getVisibility() == View.VISIBLE));
        ad.performClick();
        // Peeks without removing, so nextStarted can still take the same intent on the next line.
        assertTrue(waitUntil(() -> shadowIntent() != null));
        Intent detail = nextStarted();
        assertEquals(ActivityUrl.class.getName(), detail.getComponent().getClassName());
        // The ad is an image item, so the web URL is the gateway's image address rather than a
        // page.
        assertEquals(gateway.url() + "/img/ad_qrcode.png", detail.getStringExtra("weburl"));
        assertEquals("充值享便捷出行", detail.getStringExtra("webtitle"));
    }

    @Test
    public void refundingAccountShowsType2WithCardNumber() throws Exception {
        loggedIn(PHONE);
        // Opens the account and tops it up by 500, then applies directly at the gateway to refund
        // all 500, which leaves the account in refund before the screen starts.
        String accountNo = api("/ymdx-app-passenger/app/account/openAccount", new FormBody.Builder())
                .getAsJsonObject("info").get("accountNo").getAsString();
        gateway.paidTopUp(PHONE, 500);
        assertTrue(api("/ymdx-app-passenger/com/app/account/refundBalanceOrderApply", new FormBody.Builder()
                .add("accountNo", accountNo).add("refundAmount", "500").add("refundReason", "不用了"))
                .get("status").getAsBoolean());

        ActivityQrcode qr = start(ActivityQrcode.class, new Intent(app, ActivityQrcode.class));
        assertTrue(waitUntil(() -> content(qr) instanceof FrgQrcodeExceptionPrePay && content(qr).getView() != null));
        // Type 2 marks the refunding state, which shows the card number in its own view.
        assertEquals(2, content(qr).getArguments().getInt("QRCODE_TYPE_KEY"));
        assertTrue(((TextView) content(qr).getView().findViewById(R.id.tv_qrcode_exception_cardno))
                .getText().toString().contains(accountNo));
    }

    @Test
    public void failedChecksLeaveTheScreenWithoutCrashing() throws Exception {
        // An invalid login: the account check sends to login; the failed ad answer (no list) must not crash.
        loggedIn(PHONE);
        // An access token the gateway never issued makes the checks fail while the stored login
        // stays in place.
        GlobalConfig.ACCESS_TOKEN = "not-issued";
        ActivityQrcode qr = start(ActivityQrcode.class, new Intent(app, ActivityQrcode.class));
        // Fixed looper time instead of a wait condition, since both the account answer and the ad
        // answer have to come back.
        runFor(1000);
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
        // The ad stays hidden when the failed answer carries no list.
        assertEquals(View.GONE, qr.findViewById(R.id.iv_news).getVisibility());

        // No answer at all: the failed account check closes the screen.
        loggedIn(PHONE);
        // With the gateway stopped, the connection fails and no answer arrives at all.
        gateway.stop();
        ActivityQrcode gone = start(ActivityQrcode.class, new Intent(app, ActivityQrcode.class));
        assertTrue(waitUntil(gone::isFinishing));
    }

    private static Fragment content(ActivityQrcode qr) {
        // Returns whichever fragment currently sits in the content frame; it changes as the
        // account state is resolved.
        return qr.getSupportFragmentManager().findFragmentById(R.id.fl_qrcode_content);
    }

    private Intent shadowIntent() {
        return org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity();
    }

    /** Calls the gateway as the logged-in user, outside the app (test setup). */
    private JsonObject api(String path, FormBody.Builder form) throws Exception {
        // Posts the form with the bearer access token and the userToken header, as the app does,
        // and parses the body as a JSON object; the call blocks the test thread.
        return new JsonParser().parse(new OkHttpClient().newCall(new Request.Builder()
                .url(gateway.url() + path)
                .header("Authorization", "Bearer " + GlobalConfig.ACCESS_TOKEN)
                .header("userToken", GlobalConfig.USER_TOKEN)
                .post(form.build()).build()).execute().body().string()).getAsJsonObject();
    }
}
