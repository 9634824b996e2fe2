/*
 * Sets the brightness of one activity's window only, not the system-wide setting.
 */
package com.prinolix.qrcode.hubei.chibi.bigtools;

import android.app.Activity;
import android.view.WindowManager;

import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

public class BigUtils {

    private BigUtils() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    /**
     * 设置当前窗口亮度
     *
     * @param brightness 0-255
     */
    public static void setLight(Activity activity, int brightness) {
        // Input is clamped to 0–255 and scaled to 0–1, so 128 gives about 0.5 and 300 gives 1.0.
        int value = Math.max(0, Math.min(255, brightness));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
