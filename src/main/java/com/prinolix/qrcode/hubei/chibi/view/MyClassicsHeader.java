/*
 * A pull-to-refresh header that adds nothing to ClassicsHeader and only passes the context on.
 */
package com.prinolix.qrcode.hubei.chibi.view;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 首页下拉刷新头部
 */
public class MyClassicsHeader extends ClassicsHeader {

    public MyClassicsHeader(Context context) {
        super(context);
    }
}
