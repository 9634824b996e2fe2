/*
 * Shows a fixed contact page: setActivityLayout inflates the call-us layout and onCreateInitView
 * sets the title from the home_function5 string.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.parent.BackgroundTitleActivity;

/**
 * 联系我们：客服电话和地址
 */
public class ActivityCallUs extends BackgroundTitleActivity {

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_call_us);
    }

    @Override
    protected void onCreateInitView() {
        setTitle(getString(R.string.home_function5));
    }
}
