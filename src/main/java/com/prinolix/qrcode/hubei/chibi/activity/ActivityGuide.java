/*
 * Shows a start-up guide screen whose image and link come from guide data saved on the device,
 * then moves on to login after three seconds. beforeLayout parses the saved text into
 * getNewsListBean. onCreatebindView must run before onCreateInitView, which loads the first item's
 * image into iv_guide and sets up the tap. onStart starts the countdown, whose end opens
 * ActivityLogin and finishes this screen. Tapping the image cancels the countdown and opens
 * ActivityGuideHtml instead, and onDestroy cancels it as well.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.CommUtils;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceGuide;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetNewsListBean;
import com.prinolix.qrcode.hubei.chibi.parent.SpecialActivity;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;

public class ActivityGuide extends SpecialActivity {

    private ImageView iv_guide;
    private SharePreferenceGuide sharePreferenceGuide;
    /**
     * Starts as an empty bean and is passed to the parser in beforeLayout, whose result replaces
     * it; later code still checks it for null.
     */
    private GetNewsListBean getNewsListBean = new GetNewsListBean();
    private CountDownTimer timer;

    @Override
    protected void afterLayout() {

    }

    /**
     * 读取本地保存的引导页信息；若应用已在运行被带到前台则直接关闭
     */
    @Override
    protected void beforeLayout() {
        sharePreferenceGuide = new SharePreferenceGuide(this);
        String guide = sharePreferenceGuide.getGuideParamInfos();
        getNewsListBean = HttpUtils.parseAllInfo(this,guide,getNewsListBean);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTimer();
    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void onCreateInitView() {
        // Takes the first list item; with none saved the layout's default splash drawable stays.
        // Memory caching is bypassed in both directions, so a newly saved image is always fetched.
        // RGB_565 uses 2 bytes per pixel instead of 4, and a failed load shows the default splash
        // drawable.
        if (getNewsListBean != null && getNewsListBean.getInfo() != null && CommUtils.isListNotNull(getNewsListBean.getInfo().getList())) {
            Picasso.with(this).load(getNewsListBean.getInfo().getList().get(0).getViewImage()).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                    error(R.drawable.aty_splash_normal).config(Bitmap.Config.RGB_565).into(iv_guide);
        }
        iv_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides a non-empty list, the tap also needs the status flag to be true, which
                // the image load does not check, so an image can show yet a tap opens nothing.
                if (getNewsListBean != null && getNewsListBean.isStatus() && getNewsListBean.getInfo() != null
                        && getNewsListBean.getInfo().getList() != null && getNewsListBean.getInfo().getList().size() != 0) {
                    Bundle bundle = new Bundle();
                    // The first item's title and content go into a bundle under "webtitle" and
                    // "weburl", which travels as the "bundle" extra to ActivityGuideHtml.
                    bundle.putString("webtitle",getNewsListBean.getInfo().getList().get(0).getNewsTitle());
                    bundle.putString("weburl",getNewsListBean.getInfo().getList().get(0).getContent());
                    Intent intent = new Intent(ActivityGuide.this,ActivityGuideHtml.class);
                    intent.putExtra("bundle",bundle);
                    // Cancelling first stops the countdown from opening login and finishing this
                    // screen while the web page is shown; this screen is not finished, so it stays
                    // behind the web page.
                    timer.cancel();
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onCreatebindView() {
        iv_guide = findViewById(R.id.iv_guide);
    }

    private void startTimer(){
        // Lasts 3000 ms in total. The 1000 ms ticks are ignored, and only onFinish acts. A countdown
        // left running from an earlier onStart is cancelled, so login opens only once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                sharePreferenceGuide = new SharePreferenceGuide(ActivityGuide.this);
                transAty(ActivityLogin.class);
                // Finishing after opening login removes the guide screen, so pressing back from
                // login does not return to it.
                finish();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending onFinish from opening login after this screen is gone,
        // and clearing the field means startTimer has nothing left to cancel.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

}
