/*
 * Robolectric tests for network calls and helpers outside the main flows, each run against the
 * per-test gateway from AppTestBase. The network tests pass a Callback into each action and wait
 * in answer until it fires. The guide tests drive ActivityGuide through its lifecycle with
 * ActivityController and follow the intents it starts through nextStarted. The remaining tests
 * check signing, the Kotlin list helper, NetException messages, SysUtil results and ManageMoreTab
 * directly.
 */
package com.prinolix.qrcode.hubei.chibi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityGuide;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityGuideHtml;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityLogin;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityMypurse;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceGuide;
import com.prinolix.qrcode.hubei.chibi.net.action.ApplyForQrCardAction;
import com.prinolix.qrcode.hubei.chibi.net.action.CheckVersionCodeAction;
import com.prinolix.qrcode.hubei.chibi.net.action.QueryOrderPayAction;
import com.prinolix.qrcode.hubei.chibi.net.action.QueryQrcodeConsumeAction;
import com.prinolix.qrcode.hubei.chibi.net.action.meituan.CatchExcepitionAction;
import com.prinolix.qrcode.hubei.chibi.net.action.meituan.ReturnMoneyAction;
import com.prinolix.qrcode.hubei.chibi.utils.RSACLS;
import com.prinolix.qrcode.hubei.chibi.utils.StringCls;
import com.prinolix.qrcode.hubei.chibi.utils.SysUtil;
import com.prinolix.qrcode.hubei.chibi.view.ManageMoreTab;
import com.valteren.whpe.qrcode.NetException;
import com.valteren.whpe.qrcode.utils.extension.ListExtKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OtherCallsTest extends AppTestBase {

    /** Runs one call and gives back the gateway's answer its callback got. */
    private static JsonObject answer(Consumer<Callback> call) throws Exception {
        // The body is written on an OkHttp thread and read on the test thread, hence the
        // AtomicReference.
        AtomicReference<String> body = new AtomicReference<>();
        call.accept(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A failure becomes a JSON object with a failure field, so waitUntil stops and the
                // assertions show the exception text instead of timing out.
                body.set("{\"failure\":\"" + e + "\"}");
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                body.set(response.body().string());
            }
        });
        // waitUntil keeps the looper moving while it waits, for up to 10 s of app time; if no
        // answer arrives, the test fails here.
        assertTrue(waitUntil(() -> body.get() != null));
        return new JsonParser().parse(body.get()).getAsJsonObject();
    }

    @Test
    public void theFiveCallsReachTheGatewayAndGiveItsAnswerToTheirCallback() throws Exception {
        String phone = "13800138011";
        // The logged-in user supplies the uid and the GlobalConfig.USER_TOKEN that the actions
        // send.
        String uid = loggedIn(phone);
        // The started activity serves as the context the actions are built with.
        ActivityMypurse host = start(ActivityMypurse.class, new Intent(app, ActivityMypurse.class));
        // The QR card is applied for before the top-up, and its answer is not checked.
        answer(cb -> new ApplyForQrCardAction(host).sendAction(uid, GlobalConfig.USER_TOKEN, cb));
        // The order id returned here is the one the consume query must list first, and 500 is the
        // amount the refund must report.
        String orderId = gateway.paidTopUp(phone, 500);

        JsonObject version = answer(cb -> new CheckVersionCodeAction(host).sendAction(cb));
        // Only the presence of needUpdate is checked, not its value.
        assertTrue(version.toString(), version.getAsJsonObject("info").has("needUpdate"));

        JsonObject orders = answer(cb -> new QueryQrcodeConsumeAction(host).sendAction(uid, phone, cb));
        assertEquals(orders.toString(), orderId, orders.getAsJsonObject("info").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("orderId").getAsString());

        // With one top-up made, the records query must report a total of 1.
        JsonObject records = answer(cb -> new QueryOrderPayAction(host).sendAction(uid, phone, "00", cb));
        assertEquals(records.toString(), 1, records.getAsJsonObject("info").get("total").getAsInt());

        JsonObject refund = answer(cb -> new ReturnMoneyAction(host).sendAction(uid, cb));
        assertEquals(refund.toString(), 500, refund.getAsJsonObject("info").get("refundAmount").getAsInt());

        // The exception log call is built with the application context rather than an activity,
        // and only its status flag is checked.
        JsonObject log = answer(cb -> new CatchExcepitionAction(app).sendAction(phone, "1", "Android 15",
                "2026-01-01 10:00:00", "1.0", "NullPointerException", cb));
        assertTrue(log.toString(), log.get("status").getAsBoolean());
    }

    @Test
    public void signsTheSortedJsonWithAPkcs8KeyAndGivesEmptyForAPlaceholder() throws Exception {
        // The input map is ordered in reverse, case-insensitively, and holds a null value, to show
        // that toSortJson re-sorts ascending and drops the null entry.
        TreeMap<String, Object> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER.reversed());
        params.put("appId", "03865360CBX");
        params.put("version", "1.0");
        params.put("dataType", "android");
        params.put("none", null);
        String content = StringCls.toSortJson(params);
        assertEquals("{\"appId\":\"03865360CBX\",\"dataType\":\"android\",\"version\":\"1.0\"}", content);

        // A fresh key pair is made per run; getEncoded of an RSA private key is PKCS#8, the format
        // sign expects.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String sign = RSACLS.sign(content, Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()), "UTF-8");
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(content.getBytes("UTF-8"));
        // Verifying with the matching public key and the JDK decoder shows that the result is
        // standard Base64 of a SHA256withRSA signature over the UTF-8 bytes.
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));

        // A placeholder that is not a key gives an empty string rather than an exception.
        assertEquals("", RSACLS.sign(content, "YOUR_RSA_PRIVATE_KEY", "UTF-8"));
    }

    @Test
    public void guideShowsTheSavedImageOpensItsArticleAndThenLogin() throws Exception {
        // One saved guide item whose picture is served by the gateway; ActivityGuide is expected
        // to show it.
        new SharePreferenceGuide(app).saveGuideParamInfos("{\"status\":true,\"code\":200,\"msg\":\"成功\",\"info\":"
                + "{\"total\":1,\"list\":[{\"newsId\":\"9\",\"newsTitle\":\"开通乘车码\",\"newsType\":\"HTML\","
                + "\"content\":\"<p>扫码乘车</p>\",\"viewImage\":\"" + gateway.url() + "/img/guide_1.png\"}]}}");
        ActivityController<ActivityGuide> guide =
                Robolectric.buildActivity(ActivityGuide.class, new Intent(app, ActivityGuide.class)).setup();
        ImageView image = guide.get().findViewById(R.id.iv_guide);
        // Checking the bitmap width waits for the downloaded picture itself, not just for any
        // drawable.
        assertTrue(waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 240));  // the gateway's 240x160 picture

        // Tapping the image opens the article for the saved item.
        image.performClick();
        Intent article = nextStarted();
        assertEquals(ActivityGuideHtml.class.getName(), article.getComponent().getClassName());
        ActivityGuideHtml html = start(ActivityGuideHtml.class, article);
        assertEquals("开通乘车码", html.getTitle().toString());
        // The article's HTML content reaches the WebView through loadDataWithBaseURL.
        assertEquals("<p>扫码乘车</p>", shadowOf((WebView) html.findViewById(R.id.web_content))
                .getLastLoadDataWithBaseURL().data);

        // the tap stopped the countdown; coming back starts a new one that opens login after 3 s
        runFor(3500);
        // No intent after 3.5 s, longer than the 3 s countdown, shows that the tap cancelled the
        // first countdown.
        assertNull(nextStarted());
        // Going through pause, stop, restart, start and resume is how leaving the app and coming
        // back looks to the activity.
        guide.pause().stop().restart().start().resume();
        // At 2.5 s into the new countdown nothing has started yet; one more second passes the 3 s
        // mark and login opens.
        runFor(2500);
        assertNull(nextStarted());
        runFor(1000);
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void guideWithNothingSavedShowsTheSplashAndOpensLoginOnceAfterComingBack() throws Exception {
        ActivityController<ActivityGuide> guide =
                Robolectric.buildActivity(ActivityGuide.class, new Intent(app, ActivityGuide.class)).setup();
        ImageView image = guide.get().findViewById(R.id.iv_guide);
        // With no saved guide, the image shows the bundled splash drawable, identified by its
        // resource id.
        assertEquals(R.drawable.aty_splash_normal, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Leaving 1 s into the countdown and then coming back must still lead to exactly one login
        // start.
        runFor(1000);
        guide.pause().stop().restart().start().resume();  // Home, then back to the app
        runFor(3500);
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
        // A null here shows that login was opened only once.
        assertNull(nextStarted());
    }

    @Test
    public void guideShowsThePlaceholderWhenItsImageFails() throws Exception {
        // The picture path is one that the gateway is not expected to serve, so the image load
        // fails.
        new SharePreferenceGuide(app).saveGuideParamInfos("{\"status\":true,\"info\":{\"list\":[{\"newsTitle\":\"t\","
                + "\"viewImage\":\"" + gateway.url() + "/img/missing.jpg\"}]}}");
        ImageView image = start(ActivityGuide.class, new Intent(app, ActivityGuide.class)).findViewById(R.id.iv_guide);
        // The next assertion needs a drawable to be present, so the test first waits for the
        // failed load to settle on one.
        assertTrue(waitUntil(() -> image.getDrawable() != null));
        // The failure placeholder is the same splash drawable used when nothing is saved.
        assertEquals(R.drawable.aty_splash_normal, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void keptKotlinHelpers() {
        // splitByLen cuts the list into pieces of the given length, with the last one shorter:
        // five items split by 2 give [1,2], [3,4] and [5], and an empty list gives no pieces.
        List<List<Object>> pieces = ListExtKt.splitByLen(Arrays.asList(1, 2, 3, 4, 5), 2);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), pieces);
        assertEquals(0, ListExtKt.splitByLen(Arrays.asList(), 2).size());
        // The no-argument NetException carries a fixed message, while one built with text also has
        // a cause carrying that same text.
        assertEquals("NetWork Exception", new NetException().getMessage());
        NetException e = new NetException("timeout");
        assertEquals("timeout", e.getMessage());
        assertEquals("timeout", e.getCause().getMessage());
    }

    @Test
    public void sysUtilCallsAndSquareTab() {
        assertEquals("1.0", SysUtil.GetAppVersion(app));
        assertEquals(app.getResources().getColor(R.color.timer_button, null), SysUtil.GetColor(app, R.color.timer_button));
        assertNotNull(SysUtil.GetResDrawable(app, R.drawable.aty_splash_normal));
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.drawable.aty_splash_normal,
                SysUtil.getResouceUri(R.drawable.aty_splash_normal, app.getPackageName()).toString());
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The phone-state permission is granted before SIM state and device id are read through
        // TelephonyManager.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // An absent SIM gives false and a ready SIM gives true.
        assertFalse(SysUtil.getSimCardStatus(app));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(SysUtil.getSimCardStatus(app));
        shadowOf(tm).setDeviceId("86123456789");
        // A short device id comes back padded with zeros to 15 digits; with a null device id
        // GetIMEI returns 123456789012345.
        assertEquals("861234567890000", SysUtil.GetIMEI(app));
        shadowOf(tm).setDeviceId(null);
        assertEquals("123456789012345", SysUtil.GetIMEI(app));

        FrameLayout root = new FrameLayout(app);
        View tab = new View(app);
        root.addView(tab, new FrameLayout.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ManageMoreTab is registered as a pre-draw listener on a tab that is 120 px wide.
        tab.getViewTreeObserver().addOnPreDrawListener(new ManageMoreTab(tab));
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // After layout and one pre-draw pass, the tab's height must equal its 120 px width, making
        // it square.
        tab.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(120, tab.getLayoutParams().height);
    }
}
