/*
 * An abstract template for pages without a title bar. onCreate calls five hooks in a fixed order,
 * and every subclass must implement all of them.
 */
package com.prinolix.qrcode.hubei.chibi.parent;

import android.os.Bundle;

/**
 * 无标题栏页面（启动页、引导页）的模板：
 * beforeLayout → setActivityLayout → afterLayout → onCreatebindView → onCreateInitView
 */
public abstract class SpecialActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeLayout();
        // beforeLayout may finish the page (e.g. a task brought to the front); stop there.
        if (isFinishing()) {
            return;
        }
        // The layout is set before binding, so findViewById in onCreatebindView finds the views.
        setActivityLayout();
        afterLayout();
        onCreatebindView();
        onCreateInitView();
    }

    //设置布局之前：读取参数
    protected abstract void beforeLayout();

    //setContentView
    protected abstract void setActivityLayout();

    protected abstract void afterLayout();

    //绑定控件
    protected abstract void onCreatebindView();

    //初始化控件
    protected abstract void onCreateInitView();
}
