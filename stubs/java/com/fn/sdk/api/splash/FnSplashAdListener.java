// Small stand-in for the Fn ad SDK's splash listener.
package com.fn.sdk.api.splash;

public interface FnSplashAdListener {

    void onError(int code, String errorMsg, String fnUnionId);

    void onClose();

    void onClick();

    void onExposure();

    void onLoaded();
}
