// Small stand-in for the Fn ad SDK's banner listener.
package com.fn.sdk.api.banner;

public interface FnBannerAdListener {

    void onError(int code, String msg, String fnUnionId);

    void onReceive();

    void onExposure();

    void onClosed();

    void onClicked();
}
