/*
 * Drives the login flow against the test gateway. Each test starts with the static session fields
 * cleared and runs the splash until it publishes an access token. It then works the login screen
 * through its fields and buttons and checks both the saved preferences and the static GlobalConfig
 * fields. The cases cover a successful SMS-code login and its reload after a simulated restart,
 * the local and wrong-code messages, and a gateway restart that invalidates the session and sends
 * the user back to login.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.prinolix.qrcode.hubei.chibi.AppTestBase;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.gateway.Gateway;

public class LoginTest extends AppTestBase {

    private static final String PHONE = "13800000007";

    @Before
    public void freshProcess() {
        // These static fields outlive activities within one JVM, so clearing them gives each test
        // a process-start state; the first test also calls this mid-way to model a restart.
        GlobalConfig.ACCESS_TOKEN = null;
        GlobalConfig.USER_TOKEN = null;
        GlobalConfig.PHONE = null;
    }

    /** The app's start: the splash fetches the access token (or takes the saved one). */
    private void runSplash() throws Exception {
        start(ActivitySplash.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Waits for the access token, because the later gateway calls carry it.
        assertTrue(waitUntil(() -> GlobalConfig.ACCESS_TOKEN != null));
    }

    private ActivityLogin openLogin() throws Exception {
        return start(ActivityLogin.class, new Intent(app, ActivityLogin.class));
    }

    private static void type(ActivityLogin login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeLoginSavesTheSessionAndCloses() throws Exception {
        runSplash();
        ActivityLogin login = openLogin();
        type(login, R.id.et_phone, PHONE);
        login.findViewById(R.id.btn_get_code).performClick();
        // The gateway records the code it issued for each phone, and the test reads it back
        // instead of receiving an SMS.
        assertTrue(waitUntil(() -> gateway.smsCode(PHONE) != null));
        // Extra looper time lets the toast posted after the response appear before it is checked.
        runFor(300);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_code, gateway.smsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is the success signal; the saved status, uid, phone and user
        // token are then checked against each other and against the static fields.
        assertTrue(waitUntil(login::isFinishing));
        SharePreferenceLogin saved = new SharePreferenceLogin(app);
        assertTrue(saved.getLoginStatus());
        assertFalse(saved.getUid().isEmpty());
        assertEquals(PHONE, saved.getLoginPhone());
        assertEquals(saved.getUserToken(), GlobalConfig.USER_TOKEN);
        assertEquals(PHONE, GlobalConfig.PHONE);

        // A restart: the splash publishes the saved session again.
        String userToken = GlobalConfig.USER_TOKEN;
        freshProcess();
        runSplash();
        // The splash alone restores the same user token and phone from the preferences.
        assertEquals(userToken, GlobalConfig.USER_TOKEN);
        assertEquals(PHONE, GlobalConfig.PHONE);
    }

    @Test
    public void emptyFieldsAndWrongCodeKeepTheScreen() throws Exception {
        runSplash();
        ActivityLogin login = openLogin();
        login.findViewById(R.id.btn_get_code).performClick();
        // Checked right after the click without waiting, so this message is produced
        // synchronously; the same holds for the empty-code message on login.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, PHONE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.btn_get_code).performClick();
        assertTrue(waitUntil(() -> gateway.smsCode(PHONE) != null));
        // Picks a code that surely differs from the issued one: "000000", or "111111" if "000000"
        // happens to be the issued code.
        String wrong = gateway.smsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(login, R.id.et_code, wrong);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After a wrong code the screen stays open, nothing is saved and no user token is
        // published.
        assertFalse(login.isFinishing());
        assertFalse(new SharePreferenceLogin(app).getLoginStatus());
        assertNull(GlobalConfig.USER_TOKEN);
    }

    @Test
    public void expiredLoginAfterGatewayRestartGoesBackToLoginAndRecovers() throws Exception {
        loggedIn(PHONE);
        // The gateway restarts: it knows neither the access token nor the user token any more.
        gateway.stop();
        // Port 0 takes a free port, and the new server knows no tokens; the app's base URL is
        // repointed so its next calls reach this server.
        gateway = Gateway.start(0);
        GlobalConfig.APP_GW_FUNCTION_URL = gateway.url();

        // Opening the wallet makes an authenticated call, which the test expects to end in the
        // expired-login toast, a started login screen and a cleared session.
        start(ActivityMypurse.class, new Intent(app, ActivityMypurse.class));
        assertTrue(waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        SharePreferenceLogin saved = new SharePreferenceLogin(app);
        assertFalse(saved.getLoginStatus());
        // The saved user token is reset to an empty string, while the static one becomes null.
        assertEquals("", saved.getUserToken());
        assertNull(GlobalConfig.USER_TOKEN);

        // The next start fetches an access token the gateway knows, so logging in works again.
        freshProcess();
        runSplash();
        ActivityLogin login = openLogin();
        type(login, R.id.et_phone, PHONE);
        login.findViewById(R.id.btn_get_code).performClick();
        // An SMS code being issued again shows that the new access token is accepted by the
        // restarted gateway.
        assertTrue(waitUntil(() -> gateway.smsCode(PHONE) != null));
    }
}
