/*
 * Static helpers that start the app's screens from a given Context. They open the login screen,
 * the main screen and a web screen showing the privacy or user terms, which are picked by title
 * and URL extras. The private constructor throws, so the class is only used through its static
 * methods.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import android.content.Context;
import android.content.Intent;

import com.prinolix.qrcode.hubei.chibi.GYDZApplication;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityLogin;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityMain;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityNewsWeb;

/**
 * 启动Intent
 */
public class IntentUtils {
    private IntentUtils() {
        // Uses the shared cantInit text from StaticParams as the exception message.
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    public static void toActivityLogin(Context context) {
        context.startActivity(new Intent(context, ActivityLogin.class));
    }

    public static void toActivityMain(Context context) {
        // The start of ActivityMain is handed to clearAllAty as a callback rather than called
        // directly, so when it runs is decided by that method.
        GYDZApplication.getInstance().clearAllAty(() -> context.startActivity(new Intent(context, ActivityMain.class)));
    }

    //隐私协议
    public static void toPrivacyTerms(Context context) {
        // ActivityNewsWeb receives the page under the extras "webtitle" and "weburl"; toUserTerms
        // builds the same intent with only the title and page path changed.
        context.startActivity(new Intent(context, ActivityNewsWeb.class)
                .putExtra("webtitle", "隐私协议")
                .putExtra("weburl",
                "http://qrcode-manager.example:8080/AppServerManage/toSecretPage.do?appId=YOUR_APP_ID"));
    }

    //用户协议
    public static void toUserTerms(Context context) {
        context.startActivity(new Intent(context, ActivityNewsWeb.class)
                .putExtra("webtitle", "用户协议")
                .putExtra("weburl",
                "http://qrcode-manager.example:8080/AppServerManage/toRegisterPage.do?appId=YOUR_APP_ID"));
    }
}
