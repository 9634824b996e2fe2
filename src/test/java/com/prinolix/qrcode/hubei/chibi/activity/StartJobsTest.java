/*
 * Drives the launch flow with the base class's helpers. The splash fetches or restores an access
 * token, then opens either the first-run guide or the main screen, and the guide's last page also
 * enters the main screen. The main screen's privacy popup must be agreed before its ride-code
 * button works. Each test starts from the globals cleared by noTokens and compares them with the
 * saved login, so a pass shows the splash both stored a token and copied it into GlobalConfig.
 * Timing is checked by advancing run time with runFor and taking started intents with nextStarted.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.AppTestBase;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceLogin;
import com.prinolix.qrcode.hubei.chibi.utils.SPUtils;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** Jobs 1-3: the splash, the first-run guide and the main screen's consent and ride-code entry. */
public class StartJobsTest extends AppTestBase {

    /**
     * Runs before each test, so any token later found in GlobalConfig was set by the screen under
     * test and not left over from an earlier test.
     */
    @Before
    public void noTokens() {
        GlobalConfig.ACCESS_TOKEN = null;
        GlobalConfig.USER_TOKEN = null;
        GlobalConfig.PHONE = null;
    }

    /**
     * Starts the splash with the package's own launcher intent, as a tap on the app icon would.
     */
    private ActivitySplash launch() throws InterruptedException {
        return start(ActivitySplash.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private String savedToken() {
        return new SharePreferenceLogin(app).getToken();
    }

    @Test
    public void firstStartFetchesTokenAndOpensGuideAfterTwoSeconds() throws Exception {
        ActivitySplash splash = launch();
        // Polls until the token fetch has saved a token; the next line checks that the same value
        // also went into the global.
        assertTrue(waitUntil(() -> !savedToken().isEmpty()));
        assertEquals(savedToken(), GlobalConfig.ACCESS_TOKEN);
        // A back press during the wait must neither end the splash nor start anything early; 1500
        // ms falls short of the delay, and the further 700 ms (2200 in all) passes it.
        splash.onBackPressed();
        runFor(1500);
        assertFalse(splash.isFinishing());
        assertNull(nextStarted());
        runFor(700);
        assertEquals(ActivityFirstGuide.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartUsesSavedLoginAndOpensMain() throws Exception {
        // Even with a saved login the first launch still shows the guide, so that launch is used
        // up here and the second launch goes to the main screen.
        loggedIn("13800000005");
        String token = savedToken();
        launch();
        runFor(2500);
        assertEquals(ActivityFirstGuide.class.getName(), nextStarted().getComponent().getClassName());
        // Clearing the globals before the second launch means the equalities below hold only if
        // the splash reloaded the token, user token and phone from the saved login.
        noTokens();
        ActivitySplash splash = launch();
        runFor(2500);
        assertEquals(ActivityMain.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(token, savedToken());
        assertEquals(token, GlobalConfig.ACCESS_TOKEN);
        assertEquals(new SharePreferenceLogin(app).getUserToken(), GlobalConfig.USER_TOKEN);
        assertEquals("13800000005", GlobalConfig.PHONE);
    }

    @Test
    public void tokenFailureToastsAndCloses() throws Exception {
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening
        // there, so the token request to this address fails at once.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        GlobalConfig.APP_GW_FUNCTION_URL = "http://127.0.0.1:" + port;
        ActivitySplash splash = launch();
        assertTrue(waitUntil(splash::isFinishing));
        assertEquals("获取token失败", ShadowToast.getTextOfLatestToast());
        // Even after the usual delay nothing is started and no token is saved, because the splash
        // has already closed.
        runFor(2500);
        assertNull(nextStarted());
        assertEquals("", savedToken());
    }

    @Test
    public void splashAdEnabledHandsOverAndGoesToMain() throws Exception {
        // A startPage showFlag of "1" in the shared preferences file sends the splash down the ad
        // path.
        app.getSharedPreferences(SPUtils.FILE_NAME, 0).edit()
                .putString(StaticParams.adConfig, "{\"startPage\":{\"showFlag\":\"1\"}}").commit();
        ActivitySplash splash = launch();
        assertTrue(waitUntil(() -> !savedToken().isEmpty()));
        runFor(300);
        // the ad path skips both the 2 s wait and the first-run guide
        assertEquals(ActivityMain.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guideEnterOnlyOnLastPageOpensMainAndClosesOpenScreens() throws Exception {
        // Two guide screens are opened so the test can show that entering from the second one also
        // finishes the one opened before it.
        ActivityFirstGuide earlier = start(ActivityFirstGuide.class, new Intent(app, ActivityFirstGuide.class));
        ActivityFirstGuide guide = start(ActivityFirstGuide.class, new Intent(app, ActivityFirstGuide.class));
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // None of the pages the pager has built at the start shows the enter button.
        assertNull(shownEnter(pager));
        // Jumps to the third page without animation; 200 ms of run time lets that page show its
        // button.
        pager.setCurrentItem(2, false);
        runFor(200);
        View enter = shownEnter(pager);
        assertNotNull(enter);
        enter.performClick();
        runFor(200);
        assertEquals(ActivityMain.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertTrue(earlier.isFinishing());
    }

    /**
     * Walks every view under the pager and checks that each guide image has a background. Returns
     * the single visible enter button and fails if two pages show one; returns null when none is
     * visible.
     */
    private static View shownEnter(ViewPager pager) {
        View found = null;
        for (View v : views(pager)) {
            if (v.getId() == R.id.iv_guide) {
                assertNotNull(v.getBackground());
            }
            if (v.getId() == R.id.tv_into && v.getVisibility() == View.VISIBLE) {
                assertNull("only one page shows enter", found);
                found = v;
            }
        }
        return found;
    }

    /**
     * Returns the application's latest popup only while it is showing, so a dismissed or
     * never-shown popup reads as null.
     */
    private PopupWindow privacyPop() {
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        return pop != null && pop.isShowing() ? pop : null;
    }

    @Test
    public void consentAgreedIsSavedAndRideCodeNeedsLogin() throws Exception {
        ActivityMain main = start(ActivityMain.class, new Intent(app, ActivityMain.class));
        PopupWindow pop = privacyPop();
        assertNotNull(pop);
        View content = pop.getContentView();
        Spanned text = (Spanned) ((TextView) content.findViewById(R.id.tv_privacy)).getText();
        String[] titles = {"用户协议", "隐私协议"};
        // The privacy text must hold exactly two links, in the same order as the titles above, and
        // each click must open the web screen with its title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content.findViewById(R.id.tv_privacy));
            Intent web = nextStarted();
            assertEquals(ActivityNewsWeb.class.getName(), web.getComponent().getClassName());
            assertEquals(titles[i], web.getStringExtra("webtitle"));
        }
        // Confirming before the checkbox is ticked keeps the popup open and saves no consent.
        content.findViewById(R.id.btn_pos).performClick();
        assertTrue(pop.isShowing());
        assertFalse(SPUtils.getBoolean(app, StaticParams.isHaveAgreedPrivacy, false));
        ((CheckBox) content.findViewById(R.id.cb_privacy)).setChecked(true);
        content.findViewById(R.id.btn_pos).performClick();
        assertFalse(pop.isShowing());
        assertTrue(SPUtils.getBoolean(app, StaticParams.isHaveAgreedPrivacy, false));

        // Logged out, the ride-code button opens login; once logged in, the same button opens the
        // QR code screen.
        main.findViewById(R.id.btn_ride_code).performClick();
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
        loggedIn("13800000006");
        main.findViewById(R.id.btn_ride_code).performClick();
        assertEquals(ActivityQrcode.class.getName(), nextStarted().getComponent().getClassName());

        // A second main screen shows no popup because consent is now saved.
        ActivityMain again = start(ActivityMain.class, new Intent(app, ActivityMain.class));
        assertNull(privacyPop());
        assertFalse(again.isFinishing());
    }

    @Test
    public void consentRefusedLeavesTheApp() throws Exception {
        ActivityMain main = start(ActivityMain.class, new Intent(app, ActivityMain.class));
        PopupWindow pop = privacyPop();
        assertNotNull(pop);
        // Refusing dismisses the popup, finishes the main screen and leaves consent unsaved.
        pop.getContentView().findViewById(R.id.btn_neg).performClick();
        assertFalse(pop.isShowing());
        assertTrue(main.isFinishing());
        assertFalse(SPUtils.getBoolean(app, StaticParams.isHaveAgreedPrivacy, false));
    }
}
