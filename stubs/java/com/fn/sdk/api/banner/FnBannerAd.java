// Small stand-in for the Fn ad SDK's banner ad: an ad service with no ads to serve. loadAd reports
// "no ad" through onError on the main thread and leaves the container as it is.
package com.fn.sdk.api.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FnBannerAd {

    private static final int ERROR_NO_AD = 40004;

    public FnBannerAd() {
    }

    /** Shows nothing in container; listener.onError is posted to the main thread. */
    public void loadAd(Activity activity, ViewGroup container, final String adId, final FnBannerAdListener listener) {
        if (listener == null) {
            return;
        }
        // Always fails here; the real SDK requests an ad for adId and fills container.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(ERROR_NO_AD, "no ad available", "adId=" + adId));
    }
}
