package com.prinolix.qrcode.hubei.chibi.utils;

import android.view.View;

/**
 * Runs onDoubleClick at most once per 1000 ms. This is a click throttle, not a double-tap
 * detector.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    /** 两次点击之间的最小间隔时间  1000毫秒*/
    private static final long DOUBLE_TIME = 1000;
    /**
     * Static, so the timestamp is shared by every instance. A click on one button blocks all
     * others for one second.
     */
    private static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();

        // Only a click that fires moves the timestamp, so taps at 0, 600 and 1200 ms fire the
        // first and the third.
        if (currentTimeMillis - lastClickTime >= DOUBLE_TIME){
            lastClickTime = currentTimeMillis;
            onDoubleClick(v);
        }
    }

    public abstract void onDoubleClick(View v);
}
