/*
 * Loads a drawable by resource id through ContextCompat, which chooses the right platform call on
 * older API levels.
 */
package com.prinolix.qrcode.hubei.chibi.bigtools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

public class MyDrawableUtils {

    private MyDrawableUtils() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    public static Drawable getDrawble(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
