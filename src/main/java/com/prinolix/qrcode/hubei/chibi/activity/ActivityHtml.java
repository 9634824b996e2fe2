/*
 * Overrides loadContent so weburl is rendered as HTML text instead of being loaded as an address.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

/**
 * 新闻详情（HTML/文本）：weburl 为正文内容而不是地址
 */
public class ActivityHtml extends ActivityNewsWeb {

    @Override
    protected void loadContent() {
        loadHtml(webUrl);
    }
}
