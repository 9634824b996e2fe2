/*
 * Launch screen that decides where the app goes after it starts. onCreateInitView copies saved
 * tokens into GlobalConfig, or, when no access token is stored, fetches one with getToken and
 * continues after it arrives. showAdOrJump then either shows the splash ad and opens the main
 * screen when it ends, or runs a two-second timer that sends the first launch to the guide and
 * later launches to the main screen. Each of these routes finishes this activity, and the back key
 * is disabled meanwhile.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.bigtools.ToastUtils;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceLogin;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceParam;
import com.prinolix.qrcode.hubei.chibi.net.action.GetTokenAction;
import com.prinolix.qrcode.hubei.chibi.net.getbean.TokenBean;
import com.prinolix.qrcode.hubei.chibi.parent.SpecialActivity;
import com.prinolix.qrcode.hubei.chibi.utils.CommonUtils;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.IntentUtils;
import com.prinolix.qrcode.hubei.chibi.utils.SPUtils;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 启动页面
 */

public class ActivitySplash extends SpecialActivity {

    private CountDownTimer timer;
    private RelativeLayout adContainer;   //开屏广告根布局

    public SharePreferenceLogin sharePreferenceLogin;
    public SharePreferenceParam sharePreferenceParam;

    @Override
    protected void beforeLayout() {
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought
        // forward, so this splash asks to finish.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }

        sharePreferenceLogin = new SharePreferenceLogin(this);
        sharePreferenceParam = new SharePreferenceParam(this);

    }

    @Override
    protected void afterLayout() {

    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_guide);
    }


    @Override
    protected void onCreatebindView() {
        adContainer = findViewById(R.id.rl_ad);
    }

    @Override
    protected void onCreateInitView() {
        //进入首页之前，判断token是否获取，没有即预请求token接口
        String token = sharePreferenceLogin.getToken();
        // A null or empty stored token leads to getToken. The user token and phone are copied only
        // when the saved login status is true.
        if (!TextUtils.isEmpty(token)) {
            GlobalConfig.ACCESS_TOKEN = token;
            if (sharePreferenceLogin.getLoginStatus()) {
                GlobalConfig.USER_TOKEN = sharePreferenceLogin.getUserToken();
                GlobalConfig.PHONE = sharePreferenceLogin.getLoginPhone();
            }
            showAdOrJump();
        } else {
            //没有，则请求token
            getToken();
        }

    }

    /**
     * 判断是否展示开屏广告，并执行
     */
    private void showAdOrJump() {
        //判断开屏广告是否开启
        if (CommonUtils.isAdEnable(this, StaticParams.startPage)) {
            //显示广告
            CommonUtils.showSplashAd(adContainer, this, () -> {
                IntentUtils.toActivityMain(ActivitySplash.this);//广告展示并结束后跳到首页
                finish();
            });
        } else {
            startTimer();
        }
    }

    private void startTimer() {
        // Runs for 2000 ms with ticks every 1000 ms, but onTick is empty, so only onFinish
        // matters.
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (isFirstStart(ActivitySplash.this)) {
                    transAty(ActivityFirstGuide.class);
                } else {
                    IntentUtils.toActivityMain(ActivitySplash.this);//跳首页
                }
                finish();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        //禁掉返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from opening another screen after this activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Reads the flag with a default of true and flips it to false on the first read. It therefore
     * returns true once, until the stored preference is cleared, and a second call in the same
     * launch returns false.
     */
    public boolean isFirstStart(Context context) {
        boolean isFirst = SPUtils.getBoolean(context, StaticParams.firstStart, true);
        if (isFirst) {
            SPUtils.saveBoolean(context, StaticParams.firstStart, false);
        }
        return isFirst;
    }

    /**
     * 获取token
     */
    public void getToken() {
        GetTokenAction getTokenAction = new GetTokenAction(this);
        getTokenAction.sendAction(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                ActivitySplash.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the toast and finish run on the UI thread, ending the launch
                        // flow with no navigation.
                        ToastUtils.showToast(ActivitySplash.this, "获取token失败");
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is parsed on the callback thread, and the token is saved and copied
                // into GlobalConfig there. Only showAdOrJump, which touches views, is posted to
                // the UI thread.
                final String ack = response.body().string();
                Log.e("YC", "登录");
                TokenBean tokenBean = new TokenBean();
                tokenBean = HttpUtils.parseAllInfo(ActivitySplash.this, ack, tokenBean);
                sharePreferenceLogin.saveToken(tokenBean.getAccess_token());
                GlobalConfig.ACCESS_TOKEN = tokenBean.getAccess_token();

                ActivitySplash.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAdOrJump();
                    }
                });

            }
        });
    }

}
