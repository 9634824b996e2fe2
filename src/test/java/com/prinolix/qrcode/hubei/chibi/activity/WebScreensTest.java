/*
 * Starts each web-content screen with the title and content extras the app passes. Through the web
 * helper it checks that the title is set and that the visible WebView got the content either as an
 * address or as HTML data. The help screen's marker value and the contact screen's shown text are
 * covered the same way.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.AppTestBase;
import com.prinolix.qrcode.hubei.chibi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebScreensTest extends AppTestBase {

    private static final String URL = "http://portal.example:8080/#/ServiceNetwork?type=android";
    private static final String HTML = "<h3>通知</h3><p>正文</p>";

    @Test
    public void webScreensShowTheTitleAndLoadTheAddressOrHtml() throws Exception {
        // The news web screen and the URL screen both load weburl as an address.
        for (Class<? extends Activity> cls : new Class[]{ActivityNewsWeb.class, ActivityUrl.class}) {
            ShadowWebView web = web(start(cls, intent(cls).putExtra("webtitle", "服务网点").putExtra("weburl", URL)), "服务网点");
            assertEquals(URL, web.getLastLoadedUrl());
        }
        // The HTML screen loads the same extra as data with a base URL and loads no address.
        ShadowWebView html = web(start(ActivityHtml.class,
                intent(ActivityHtml.class).putExtra("webtitle", "新闻详情").putExtra("weburl", HTML)), "新闻详情");
        assertEquals(HTML, html.getLastLoadDataWithBaseURL().data);
        assertNull(html.getLastLoadedUrl());

        // The guide HTML screen reads its title and content from a Bundle nested under the bundle
        // extra, not from top-level extras.
        Bundle bundle = new Bundle();
        bundle.putString("webtitle", "广告");
        bundle.putString("weburl", HTML);
        ShadowWebView guide = web(start(ActivityGuideHtml.class,
                intent(ActivityGuideHtml.class).putExtra("bundle", bundle)), "广告");
        assertEquals(HTML, guide.getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void helpMarkerShowsTheHelpContentAndOtherAddressesLoad() throws Exception {
        // The REQUEST_HELP marker loads built-in help HTML instead of an address, while any other
        // weburl is loaded as an address.
        ShadowWebView help = web(start(ActivityTitleWeb.class, intent(ActivityTitleWeb.class)
                .putExtra("webtitle", "使用帮助").putExtra("weburl", "REQUEST_HELP")), "使用帮助");
        assertNull(help.getLastLoadedUrl());
        assertTrue(help.getLastLoadDataWithBaseURL().data.contains("乘车码"));
        ShadowWebView page = web(start(ActivityTitleWeb.class, intent(ActivityTitleWeb.class)
                .putExtra("webtitle", "使用帮助").putExtra("weburl", URL)), "使用帮助");
        assertEquals(URL, page.getLastLoadedUrl());
    }

    @Test
    public void callUsShowsTheContactDetails() throws Exception {
        Activity callUs = start(ActivityCallUs.class, intent(ActivityCallUs.class));
        assertEquals("联系我们", callUs.getTitle().toString());
        StringBuilder text = new StringBuilder();
        // Collects the text of every shown TextView in the window, so the labels are found
        // wherever the layout places them.
        for (View v : views(callUs.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown()) {
                text.append(((TextView) v).getText()).append('\n');
            }
        }
        assertTrue(text.toString(), text.toString().contains("客服电话") && text.toString().contains("联系地址"));
    }

    private Intent intent(Class<?> cls) {
        return new Intent(app, cls);
    }

    /**
     * Checks the activity title and requires the web_content WebView to be shown. Returns the
     * WebView's shadow so callers can read what was loaded.
     */
    private static ShadowWebView web(Activity activity, String title) {
        assertEquals(title, activity.getTitle().toString());
        WebView webView = activity.findViewById(R.id.web_content);
        assertTrue(webView.isShown());
        return shadowOf(webView);
    }
}
