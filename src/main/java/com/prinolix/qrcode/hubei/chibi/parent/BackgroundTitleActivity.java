/*
 * Fixes the order of the onCreate steps for pages that have a title bar. Every hook here is an
 * empty default, so subclasses override only the ones they need.
 */
package com.prinolix.qrcode.hubei.chibi.parent;

import android.os.Bundle;

/**
 * 带标题栏页面的模板。标题栏即ActionBar：setTitle设置标题，setMyTitleColor设置背景色。
 * 顺序：beforeLayout → setActivityLayout → afterLayout → onCreatebindView → onCreateInitView
 * 各步默认不做任何事，子类按需覆盖。
 */
public class BackgroundTitleActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeLayout();
        // A finish() called in beforeLayout stops the remaining steps, so no layout is set on a
        // page that is closing.
        if (isFinishing()) {
            return;
        }
        setActivityLayout();
        afterLayout();
        // The hooks run in this order, so the views bound here already exist when onCreateInitView
        // uses them.
        onCreatebindView();
        onCreateInitView();
    }

    //设置布局之前（sharePreferenceParam等已可用）
    protected void beforeLayout() {
    }

    //子类在此setContentView
    protected void setActivityLayout() {
    }

    protected void afterLayout() {
    }

    protected void onCreatebindView() {
    }

    protected void onCreateInitView() {
    }
}
