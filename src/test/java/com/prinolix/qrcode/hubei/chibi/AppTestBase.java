/*
 * Base class for the app's Robolectric tests. Before each test it starts a Gateway and points
 * GlobalConfig's gateway URL at it, and after the test it stops it. Its helpers advance the main
 * looper in small steps while real time passes for OkHttp's threads. They also start activities,
 * read started intents, flatten view trees, and prepare a logged-in user through the gateway's
 * token, SMS and login calls.
 */
package com.prinolix.qrcode.hubei.chibi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.gateway.Gateway;

/** Runs each test against its own gateway stand-in on a free loopback port, as the app's start does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected Gateway gateway;
    protected Application app;

    @Before
    public void startGateway() {
        gateway = Gateway.start(0);
        // GlobalConfig is static, so each test overwrites the URL with its own gateway's address
        // before any app code runs.
        GlobalConfig.APP_GW_FUNCTION_URL = gateway.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** Lets the app's clock and the network (OkHttp threads) move on together. */
    protected static void runFor(long ms) throws InterruptedException {
        // Each step moves the looper 100 ms and sleeps 20 ms of real time so network threads can
        // deliver. ms is rounded up to whole steps: runFor(250) runs three steps, which is 300 ms
        // of app time and about 60 ms of real time.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs until the condition holds (true) or 10 s of app time pass (false). */
    protected static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // There are at most 100 steps of 100 ms, and the condition is checked once more after the
        // loop, so a state reached on the last step still counts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            runFor(100);
        }
        return condition.getAsBoolean();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume; the 300 ms after it give
        // its first requests time to be answered.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        runFor(300);
        return activity;
    }

    protected Intent nextStarted() {
        // Each call takes the next recorded start intent off the queue and returns null when none
        // is left, which lets tests prove that an activity was started only once.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        // The list grows while it is being walked, which gives a breadth-first order that starts
        // with root.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) all.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    all.add(g.getChildAt(j));
                }
            }
        }
        return all;
    }

    /**
     * A user who logged in before this test: token, SMS code and login straight from the gateway, then
     * saved as the app saves them. Returns the uid.
     */
    protected String loggedIn(String phone) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String token = new com.google.gson.JsonParser().parse(http.newCall(new Request.Builder()
                .url(gateway.url() + "/ymdx-auth/oauth/token")
                .post(new FormBody.Builder().add("grant_type", "client_credentials").build()).build())
                .execute().body().string()).getAsJsonObject().get("access_token").getAsString();
        String sendTime = "20261215120000";
        // "%032x" keeps the leading zeros that BigInteger drops, so the MD5 of phone plus sendTime
        // is always 32 hex digits.
        String check = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest((phone + sendTime).getBytes("UTF-8"))));
        post(http, token, "/ymdx-app-passenger/app/user/sendCodeMsg",
                new FormBody.Builder().add("phoneNum", phone).add("checkValue", check).add("sendTime", sendTime));
        // gateway.smsCode reads the code that the previous call made the gateway issue for this
        // phone, which is why sendCodeMsg must come first.
        com.google.gson.JsonObject info = post(http, token, "/ymdx-app-passenger/app/user/toLogin",
                new FormBody.Builder().add("phoneNum", phone).add("checkCode", gateway.smsCode(phone)))
                .getAsJsonObject("info");
        // Saving through SharePreferenceLogin and setting GlobalConfig both make later app code
        // treat this user as logged in.
        SharePreferenceLogin login = new SharePreferenceLogin(app);
        login.saveToken(token);
        login.saveLogin(info.get("uid").getAsString(), info.get("token").getAsString(), phone);
        GlobalConfig.ACCESS_TOKEN = token;
        GlobalConfig.USER_TOKEN = info.get("token").getAsString();
        GlobalConfig.PHONE = phone;
        return info.get("uid").getAsString();
    }

    private static com.google.gson.JsonObject post(OkHttpClient http, String token, String path, FormBody.Builder form)
            throws Exception {
        // This uses GlobalConfig's URL, which startGateway set to this test's gateway.
        return new com.google.gson.JsonParser().parse(http.newCall(new Request.Builder()
                .url(GlobalConfig.APP_GW_FUNCTION_URL + path).header("Authorization", "Bearer " + token)
                .post(form.build()).build()).execute().body().string()).getAsJsonObject();
    }
}
