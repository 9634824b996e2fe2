/*
 * Static helpers that read from the saved ad config whether an ad slot is on, load splash and
 * banner ads into a container, build SpannableStrings with one to three colored clickable ranges
 * without underlines, and lazily load and cache a parameter bean from stored preferences. The
 * splash loader hands control back to the caller through a Runnable once the ad fails or closes,
 * while the banner loader only logs its events.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.ALog;
import com.fn.sdk.api.banner.FnBannerAd;
import com.fn.sdk.api.banner.FnBannerAdListener;
import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.prinolix.qrcode.hubei.chibi.GYDZApplication;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceParam;
import com.prinolix.qrcode.hubei.chibi.net.JsonComomUtils;
import com.prinolix.qrcode.hubei.chibi.net.getbean.AdConfigBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.LoadQrcodeParamBean;

public class CommonUtils {


    /**
     * Blocks instantiation, even through reflection, since every member is static.
     */
    private CommonUtils() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    /**
     * 判断广告是否开启
     */
    public static boolean isAdEnable(Context context, String adPostion) {
        AdConfigBean adConfigBean = SPUtils.getAdConfig(context);
        if (adConfigBean != null) {
            // A slot counts as on only if its section exists and its showFlag is exactly "1"; a
            // flag of "0" or null, an unknown position, or no saved config all return false.
            switch (adPostion) {
                //启动页广告
                case StaticParams.startPage:
                    return adConfigBean.getStartPage() != null && TextUtils.equals(adConfigBean.getStartPage().getShowFlag(), "1");
                //二维码页广告
                case StaticParams.qrcodePage:
                    return adConfigBean.getQrcodePage() != null && TextUtils.equals(adConfigBean.getQrcodePage().getShowFlag(), "1");
                //登录页广告
                case StaticParams.signInPage:
                    return adConfigBean.getSignInPage() != null && TextUtils.equals(adConfigBean.getSignInPage().getShowFlag(), "1");
            }
        }
        return false;
    }


    /**
     * 加载广告
     *
     * @param adContainer 广告显示容器
     * @param activity  活动页
     */
    public static void showSplashAd(RelativeLayout adContainer, Activity activity, Runnable runnable) {

        FnSplashAd fnSplashAd = new FnSplashAd();
        // Both onError and onClose run the callback, so the caller moves on whether the ad failed
        // or was shown and closed; click, exposure and load events are only logged.
        fnSplashAd.loadAd(activity, adContainer, "YOUR_SPLASH_AD_ID", new FnSplashAdListener() {
            @Override
            public void onError(int code, String errorMsg, String fnUnionId) {
                String msg = String.format("error [%d - %s]", code, errorMsg);
                LogUtils.eAD("showSplashAd, onError: " + msg + " - detail: " + fnUnionId);
                if (runnable != null){
                    runnable.run();
                }
            }

            @Override
            public void onClose() {
                LogUtils.eAD("showSplashAd, onClose");
                if (runnable != null){
                    runnable.run();
                }
            }

            @Override
            public void onClick() {
                LogUtils.eAD("showSplashAd, onClick");
            }

            @Override
            public void onExposure() {
                LogUtils.eAD("showSplashAd, onExposure");
            }

            @Override
            public void onLoaded() {
                LogUtils.eAD("showSplashAd, onLoaded");
            }
        });
    }

    public static void showBannerAd(RelativeLayout adContainer, Activity activity) {
        FnBannerAd fnBannerAd = new FnBannerAd();
        // There is no callback here, so a failed banner load is only logged and the caller is
        // never told.
        fnBannerAd.loadAd(activity, adContainer, "YOUR_BANNER_AD_ID", new FnBannerAdListener() {
            @Override
            public void onError(int code, String msg, String fnUnionId) {
                String message = String.format("error [%d - %s]", code, msg);
                LogUtils.eAD("showBannerAd, onError: " + message + " - detail: " + fnUnionId);
            }

            @Override
            public void onReceive() {
                LogUtils.eAD("showBannerAd, onReceive");
            }

            @Override
            public void onExposure() {
                LogUtils.eAD("showBannerAd, onExposure");
            }

            @Override
            public void onClosed() {
                LogUtils.eAD("showBannerAd, onClosed");
            }

            @Override
            public void onClicked() {
                LogUtils.eAD("showBannerAd, onClicked");
            }
        });
    }


    /* 获取某些文本的可点击链接--（不带下划线）
     * @param text 整体的文体
     * @param color 目标文本的颜色
     * @param start 目标文本的起始位置
     * @param end 目标文本的结束位置，不包含该位置
     * */
    public static SpannableString getClickableSpan(String text, int color, int start, int end, View.OnClickListener listener) {
        // The start is inclusive and the end exclusive: for "Read the policy", a start of 9 and an
        // end of 15 make "policy" clickable. Clicks reach the span only when the TextView uses a
        // LinkMovementMethod.
        SpannableString spanableInfo = new SpannableString(text);
        spanableInfo.setSpan(new Clickable(listener, color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * The two-range and three-range variants give each range its own Clickable and listener, all
     * in the same color.
     */
    public static SpannableString getTwoClickableSpan(String text, int color, int start1, int end1, int start2, int end2, View.OnClickListener listener1, View.OnClickListener listener2) {
        SpannableString spanableInfo = new SpannableString(text);
        spanableInfo.setSpan(new Clickable(listener1, color), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new Clickable(listener2, color), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    public static SpannableString getThreeClickableSpan(String text, int color, int start1, int end1, int start2, int end2, int start3, int end3, View.OnClickListener listener1, View.OnClickListener listener2, View.OnClickListener listener3) {
        SpannableString spanableInfo = new SpannableString(text);
        spanableInfo.setSpan(new Clickable(listener1, color), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new Clickable(listener2, color), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new Clickable(listener3, color), start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }


    /**
     * Its one onClick(View) meets both ClickableSpan and OnClickListener, so it can serve as
     * either, and it forwards every click to the wrapped listener.
     */
    public static class Clickable extends ClickableSpan implements View.OnClickListener {


        private int color;

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener, int color) {
            mListener = listener;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super runs first because it applies the default link color and underline, and the
            // two calls after it replace both.
            super.updateDrawState(ds);
            ds.setColor(color);   // 设置color
            ds.setUnderlineText(false);   //是否显示下滑线
        }

    }

    /**
     * Public static cache filled by getQrcodeParamBean; setting it back to null makes the next
     * call read the preferences again.
     */
    public static LoadQrcodeParamBean loadQrcodeParamBean;

    public static LoadQrcodeParamBean getQrcodeParamBean() {
        // The bean is built only once, and later calls return the cached object even if the first
        // load found nothing stored.
        if (loadQrcodeParamBean == null) {
            loadQrcodeParamBean = new LoadQrcodeParamBean();
            SharePreferenceParam sharePreferenceParam = new SharePreferenceParam(
                    GYDZApplication.getInstance());

            // With no stored params, the new empty bean is kept and an error is logged.
            if (sharePreferenceParam.getParamInfos() != null) {
                loadQrcodeParamBean = (LoadQrcodeParamBean) JsonComomUtils
                        .parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
            } else {
                ALog.e("sharePreferenceParam.getParamInfos()==null");
            }
        }
        return loadQrcodeParamBean;

    }

}
