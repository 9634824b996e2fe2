/*
 * Drives the home fragment inside the main screen against the test gateway: the top banner and its
 * switcher thread, the paged news list with pull-to-refresh, the service tiles, and the location
 * and weather callbacks. Each test calls open first, which leaves an access token but no logged-in
 * user, so tiles that need login can be seen sending the user to log in. News data is changed in
 * place through the gateway's private news list, then reloaded through the fragment or a drag.
 * Every screen the fragment starts is checked with assertOpened, after the startup intents have
 * been drained.
 */
package com.prinolix.qrcode.hubei.chibi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinolix.qrcode.hubei.chibi.AppTestBase;
import com.prinolix.qrcode.hubei.chibi.GYDZApplication;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.activity.*;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceLogin;
import com.prinolix.qrcode.hubei.chibi.net.getbean.AdConfigBean;
import com.prinolix.qrcode.hubei.chibi.rx.RxBus;
import com.prinolix.qrcode.hubei.chibi.rx.RxBusCode;
import com.prinolix.qrcode.hubei.chibi.utils.SPUtils;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class FrgHomeTest extends AppTestBase {

    /**
     * Set by open: the main screen, and the home fragment it hosts in fl_main_content.
     */
    private ActivityMain main;
    private FrgHome home;

    @Test
    public void bannerFillsMovesOpensItsDetailAndStopsWithTheFragment() throws Exception {
        // Threads running FrgHome code are compared before and after open, so exactly one new
        // thread, the banner switcher, must appear.
        Set<Thread> earlier = bannerThreads();
        open();
        Set<Thread> switcher = bannerThreads();
        switcher.removeAll(earlier);
        assertEquals(1, switcher.size());
        ViewPager pager = main.findViewById(R.id.vp_top);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.rl_top).isShown() && main.findViewById(R.id.indicator_line).isShown());
        assertFalse(main.findViewById(R.id.iv_topcard).isShown());
        // After 2600 ms the banner has moved from the first page to the second.
        runFor(2600);
        assertEquals(1, pager.getCurrentItem());
        // Once the pager has moved to index 1, the current page sits one pager width from the
        // start, so that child is the one clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertOpened(ActivityUrl.class, gateway.url() + "/img/poster_recharge.png");

        // Removing the fragment must stop the switcher; 3000 ms later the thread found above is no
        // longer alive.
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        runFor(3000);
        assertFalse(switcher.iterator().next().isAlive());
    }

    private static Set<Thread> bannerThreads() {
        // Class names of FrgHome's nested and anonymous classes start with its name plus a dollar
        // sign, so any thread with such a frame on its stack is running fragment code.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(FrgHome.class.getName() + "$"))).collect(Collectors.toSet());
    }

    @Test
    public void bannerIndicatorHidesForOneAndPlaceholderShowsForNone() throws Exception {
        open();
        // Keeps only item 1001 among the position 1 items, then reloads the banners, so the pager
        // has one page and the indicator hides.
        gatewayNews().removeIf(n -> "1".equals(n.get("positionCode").getAsString()) && !"1001".equals(n.get("newsId").getAsString()));
        home.requestForTopCardList();
        runFor(500);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_top)).getAdapter().getCount());
        assertFalse(main.findViewById(R.id.indicator_line).isShown());
        // With no news at all, the top-card image replaces the banner area.
        gatewayNews().clear();
        home.requestForTopCardList();
        runFor(500);
        assertTrue(main.findViewById(R.id.iv_topcard).isShown());
        assertFalse(main.findViewById(R.id.rl_top).isShown());
    }

    @Test
    public void newsPagesUntilNoMoreAndRefreshStartsOver() throws Exception {
        open();
        SmartRefreshLayout refresh = main.findViewById(R.id.mRefreshLayout);
        RecyclerView list = main.findViewById(R.id.rl_news);
        // The first page holds 10 items; one load-more brings all 13, and a further pull starts no
        // load.
        assertEquals(10, list.getAdapter().getItemCount());
        drag(refresh, false);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 13));
        drag(refresh, false);
        assertFalse("no more after all 13", refresh.isLoading());
        // A refresh starts over at the first 10 items and lets load-more run again.
        drag(refresh, true);
        runFor(1000);
        assertEquals(10, list.getAdapter().getItemCount());
        drag(refresh, false);
        assertTrue("load-more again after a refresh", refresh.isLoading());
    }

    @Test
    public void emptyListAndFailuresAreShown() throws Exception {
        // Removing every position 2 item leaves the news list empty, so the list shows its
        // empty-data text.
        gatewayNews().removeIf(n -> "2".equals(n.get("positionCode").getAsString()));
        open();
        assertTrue(waitUntil(() -> views(main.findViewById(R.id.rl_news)).stream().anyMatch(
                v -> v instanceof TextView && "暂无数据".contentEquals(((TextView) v).getText()))));
        // An unknown news id makes the detail request fail with a toast.
        home.onTopClick("9999");
        assertTrue(waitUntil(() -> "新闻详情加载失败".equals(ShadowToast.getTextOfLatestToast())));
        // With the gateway stopped, a refresh still starts but must then fail.
        gateway.stop();
        SmartRefreshLayout refresh = main.findViewById(R.id.mRefreshLayout);
        drag(refresh, true);
        assertTrue(refresh.isRefreshing());
        // The list's failure toasts from the OkHttp thread, then ends the refresh.
        assertTrue(waitUntil(() -> "新闻加载失败".equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing()));
    }

    @Test
    public void newsDetailOpensTheScreenForItsType() throws Exception {
        open();
        RecyclerView list = main.findViewById(R.id.rl_news);
        int[] items = {0, 5, 8};  // 2001 HTML, 2006 TEXT, 2009 URL
        Class<?>[] screens = {ActivityHtml.class, ActivityHtml.class, ActivityUrl.class};
        String[] contents = {"<h3>关于调整部分公交线路首末班时间的通知</h3>", "老年卡每年需年审一次",
                gateway.url() + "/h5/hotline.html"};
        for (int i = 0; i < items.length; i++) {
            // Each item's detail opens the screen for its type, with its content in weburl and the
            // news detail title.
            list.findViewHolderForAdapterPosition(items[i]).itemView.performClick();
            Intent intent = assertOpened(screens[i], null);
            assertTrue(intent.getStringExtra("weburl").startsWith(contents[i]));
            assertEquals("新闻详情", intent.getStringExtra("webtitle"));
        }
    }

    @Test
    public void tilesNeedLoginWhereTheySayAndContactShowsOnConfig() throws Exception {
        open();
        // The first three tiles named below open login while no user is logged in; the others open
        // their pages directly.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        for (String tile : new String[]{"我的钱包", "爱心驿站", "服务网点"}) {
            tile(tile);
            assertOpened(ActivityLogin.class, null);
        }
        tile("云端充值");
        assertOpened(ActivityNewsWeb.class, "http://recharge.example:9988/#/");
        tile("线路查询");
        assertOpened(ActivityNewsWeb.class, "http://portal.example:8806/#/");
        tile("使用帮助");
        assertOpened(ActivityTitleWeb.class, "REQUEST_HELP");
        // The contact tile acts only after a config with concatUs showFlag "1" arrives on the
        // RxBus base channel.
        RxBus.getDefault().post(RxBusCode.TYPE_BASE, new Gson().fromJson("{\"concatUs\":{\"showFlag\":\"1\"}}", AdConfigBean.class));
        runFor(200);
        tile("联系我们");
        assertOpened(ActivityCallUs.class, null);

        // Once a user is logged in, the same three tiles open their screens, and the second tile's
        // address carries the phone number as a query parameter.
        loggedIn("13800000006");
        tile("我的钱包");
        assertOpened(ActivityMypurse.class, null);
        tile("爱心驿站");
        assertTrue(assertOpened(ActivityNewsWeb.class, null).getStringExtra("weburl").contains("phone=13800000006&"));
        tile("服务网点");
        assertOpened(ActivityNewsWeb.class, "http://portal.example:8080/#/ServiceNetwork?type=android");
    }

    @Test
    public void locationStartsWeatherSearchAndWeatherIsShown() throws Exception {
        open();
        TextView weather = main.findViewById(R.id.tv_weather);
        // Putting some text in first means that an empty text later proves the weather callback
        // ran.
        weather.setText("x");
        AMapLocation location = new AMapLocation("test");
        location.setLongitude(113.9);
        location.setLatitude(29.7);
        location.setCity("赤壁市");
        location.setAddress("湖北省赤壁市");
        // The location callback copies the address, longitude and latitude into the application
        // and starts a weather search.
        home.onLocationChanged(location);
        assertEquals("湖北省赤壁市", GYDZApplication.getInstance().address);
        assertEquals(113.9, GYDZApplication.getInstance().longitude, 1e-9);
        assertEquals(29.7, GYDZApplication.getInstance().latitude, 1e-9);
        // With no network the AMap search answers with an error code, which clears the text.
        assertTrue(waitUntil(() -> weather.getText().length() == 0));
        LocalWeatherLive live = new LocalWeatherLive();
        live.setWeather("晴");
        live.setTemperature("25");
        LocalWeatherLiveResult result = LocalWeatherLiveResult.createPagedResult(null, live);
        // Code 1000 shows weather and temperature together as 晴 25℃, while code 1804 with the same
        // result clears the text.
        home.onWeatherLiveSearched(result, 1000);
        runFor(100);
        assertEquals("晴 25℃", weather.getText().toString());
        home.onWeatherLiveSearched(result, 1804);
        runFor(100);
        assertEquals("", weather.getText().toString());
    }

    private void open() throws Exception {
        // Consent is saved first so the privacy popup does not cover the home screen.
        SPUtils.saveBoolean(app, StaticParams.isHaveAgreedPrivacy, true);
        loggedIn("13800000005");  // for the access token, as the splash gets it; then logged out
        new SharePreferenceLogin(app).clearLogin();
        GlobalConfig.USER_TOKEN = null;
        main = start(ActivityMain.class, null);
        home = (FrgHome) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        // One second lets the first banner and news loads finish; the empty loop then pops every
        // intent started during startup, so assertOpened sees only later ones.
        runFor(1000);
        while (shadowOf(main).getNextStartedActivity() != null) { }
    }

    @SuppressWarnings("unchecked")
    private List<JsonObject> gatewayNews() throws Exception {
        // Reads the gateway's private news list by reflection, so changes to it alter what the
        // gateway serves next.
        Field f = gateway.getClass().getDeclaredField("news");
        f.setAccessible(true);
        return (List<JsonObject>) f.get(gateway);
    }

    /**
     * Finds the tile by its label text and clicks the label's parent, which is the tile view;
     * fails if no label matches.
     */
    private void tile(String name) {
        for (View v : views(main.findViewById(R.id.mRecyclerView))) {
            if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
                ((View) v.getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * Waits for a started intent and takes it off the queue. Checks its class and, when url is not
     * null, its weburl, then returns it for further checks.
     */
    private Intent assertOpened(Class<?> cls, String url) throws Exception {
        assertTrue("opens " + cls.getSimpleName(), waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent got = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), got.getComponent().getClassName());
        if (url != null) {
            assertEquals(url, got.getStringExtra("weburl"));
        }
        return got;
    }

    /** A finger pull on the refresh layout: down (refresh, at the top) or up (load more, at the bottom). */
    private static void drag(SmartRefreshLayout layout, boolean down) {
        // Scrolling the content to its top lets a pull down refresh; scrolling far past its end
        // lets a pull up load more.
        layout.getChildAt(0).scrollTo(0, down ? 0 : 100000);
        // The finger moves 500 px in all, down from 100 to 600 or up from 600 to 100, in events 10
        // ms apart, then lifts.
        float[] ys = down ? new float[]{100, 200, 600} : new float[]{600, 500, 100};
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
    }
}
