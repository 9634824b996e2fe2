/*
 * Runs after the parent's beforeLayout has read the plain extras. When the nested "bundle" extra
 * is present, its title and HTML body replace them.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.os.Bundle;

/**
 * 广告引导页的文章：ActivityGuide 把 webtitle、weburl（HTML 正文）放在 "bundle" 中传入
 */
public class ActivityGuideHtml extends ActivityHtml {

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            webTitle = bundle.getString("webtitle");
            webUrl = bundle.getString("weburl");
        }
    }
}
