// Small stand-in for the Fn ad SDK's splash ad: an ad service with no ads to serve. loadAd reports
// "no ad" through onError on the main thread, so the app goes on as it does when no ad is filled.
package com.fn.sdk.api.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FnSplashAd {

    private static final int ERROR_NO_AD = 40004;

    public FnSplashAd() {
    }

    /** Shows nothing in container; listener.onError is posted to the main thread. */
    public void loadAd(Activity activity, ViewGroup container, final String adId, final FnSplashAdListener listener) {
        if (listener == null) {
            return;
        }
        // Always fails here; the real SDK requests an ad for adId and shows it in container.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(ERROR_NO_AD, "no ad available", "adId=" + adId));
    }
}
