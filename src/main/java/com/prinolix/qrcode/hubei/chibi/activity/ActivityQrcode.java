/*
 * Shows a payment QR code screen. On every start it brightens the screen, shows progress and sends
 * two independent requests: an ad list that fills the banner image, and an account-open check. The
 * account check chains into a user-parameter load and then a QR-init request. Each step parses the
 * body, lets checkIsNeedLogin handle login codes, and on success calls the next step. The final
 * result picks one fragment through showFrg, while initQrcodeBean and loadQrcodeParamBean keep the
 * data that getQrcodedata and the public field expose. Network callbacks arrive off the main
 * thread, and the handlers that touch views or fragments post back with runOnUiThread first.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.BigUtils;
import com.prinolix.qrcode.hubei.chibi.bigtools.CommUtils;
import com.prinolix.qrcode.hubei.chibi.bigtools.DateUtils;
import com.prinolix.qrcode.hubei.chibi.bigtools.ToastUtils;
import com.prinolix.qrcode.hubei.chibi.fragment.qrcode.FrgQrcodeExceptionPrePay;
import com.prinolix.qrcode.hubei.chibi.fragment.qrcode.FrgQrcodeshowPrePay;
import com.prinolix.qrcode.hubei.chibi.net.JsonComomUtils;
import com.prinolix.qrcode.hubei.chibi.net.action.CheckOpenCardAction;
import com.prinolix.qrcode.hubei.chibi.net.action.InitQrcodeAction;
import com.prinolix.qrcode.hubei.chibi.net.action.LoadQrcodeParamAction;
import com.prinolix.qrcode.hubei.chibi.net.action.ShowTopCardContentListAction;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetCheckOpenBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetNewsDetailBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetNewsListBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetQrcodeDataBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetUserInfoBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.InitQrcodeBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hubei.chibi.parent.BackgroundTitleActivity;
import com.prinolix.qrcode.hubei.chibi.utils.Base64;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.LogUtils;
import com.prinolix.qrcode.hubei.chibi.utils.glide.GlideUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActivityQrcode extends BackgroundTitleActivity {

    /**
     * Ad list from the latest requestAdvertising response. It stays null until that response is
     * parsed, and the banner click handler reads only its first item.
     */
    private GetNewsListBean getNewsListBean;
    private FrgQrcodeshowPrePay frgQrcodeshowPrePay;

    private ImageView iv_news;
    private FrgQrcodeExceptionPrePay frgQrcodeExceptionPrePay;
    /**
     * Created fresh on each successful QR-init response and holds the encrypted QR payload that
     * getQrcodedata decodes.
     */
    private InitQrcodeBean initQrcodeBean;

    /**
     * Starts as an empty bean and is replaced by the parsed user-parameter response. The showFrg
     * calls read the account number from its info.
     */
    public LoadQrcodeParamBean loadQrcodeParamBean=new LoadQrcodeParamBean();

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // FLAG_SECURE is set before the layout is inflated, so the window content, including the
        // QR code, is kept out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activtiy_qrcode);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.activtiy_qrcode_title));
        setMyTitleColor(R.color.transparency);
        iv_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until an ad response with status true and at least one item
                // has arrived. It then opens the detail of the first item, the same item whose
                // image the banner shows.
                if(getNewsListBean!=null&&getNewsListBean.isStatus()&&getNewsListBean.getInfo()!=null&&getNewsListBean.getInfo().getList()!=null&&getNewsListBean.getInfo().getList().size()!=0) {
                    requestNewsDetail(getNewsListBean.getInfo().getList().get(0).getNewsId() + "",getNewsListBean.getInfo().getList().get(0).getNewsTitle());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen checks the account again, fetches a
        // new QR code and reloads the ad.
        BigUtils.setLight(this, 255);
        showProgress();
        // Both requests run in parallel. Only the account chain controls the progress dialog, and
        // whichever step ends that chain dismisses it.
        checkOpenAcount();
        requestAdvertising();
    }


    private void requestAdvertising() {
        ShowTopCardContentListAction showTopCardContentListAction = new ShowTopCardContentListAction(ActivityQrcode.this);
        // Only the first item of the returned list is ever used, for the banner image here and for
        // the click target above.
        showTopCardContentListAction.sendAction("adPage", "9", 1, 10, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                ActivityQrcode.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(ActivityQrcode.this, "加载失败");
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String getinfo = response.body().string();
                ActivityQrcode.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getNewsListBean = new GetNewsListBean();
                        getNewsListBean = HttpUtils.parseAllInfo(ActivityQrcode.this, getinfo, getNewsListBean);
                        // hasItem guards the image lookup. For example, status true with an empty
                        // list gives hasItem false, imgUrl null and a hidden banner; a first item
                        // with an empty image URL hides it as well.
                        boolean hasItem = getNewsListBean.isStatus() && getNewsListBean.getInfo() != null && CommUtils.isListNotNull(getNewsListBean.getInfo().getList());
                        String imgUrl=hasItem ? getNewsListBean.getInfo().getList().get(0).getViewImage() : null;
                        if (hasItem&&!TextUtils.isEmpty(imgUrl)) {
                            iv_news.setVisibility(View.VISIBLE);
                            GlideUtil.loadObject(mActivity, imgUrl, iv_news);
                        } else {
                            iv_news.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 新闻公告详情获取
     */
    public void requestNewsDetail(String newsId,final String title) {
        ShowTopCardContentListAction showTopCardContentListAction = new ShowTopCardContentListAction(ActivityQrcode.this);
        showTopCardContentListAction.requestNewsDetailAd(ActivityQrcode.this ,newsId, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                ActivityQrcode.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String getinfo = response.body().string();
                LogUtils.e("拉码广告详情="+getinfo);
                ActivityQrcode.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetNewsDetailBean getNewsDetailBean = new GetNewsDetailBean();
                        getNewsDetailBean = HttpUtils.parseAllInfo(ActivityQrcode.this, getinfo, getNewsDetailBean);
                        // When status is false nothing opens. When it is true the title goes under
                        // "webtitle" and the target under "weburl".
                        if (getNewsDetailBean.isStatus()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("webtitle", title);
                            // "HTML" sends the content to ActivityHtml, and "IMAGE" sends the view
                            // image URL to ActivityUrl. Any other type treats the content as a URL
                            // and also opens ActivityUrl.
                            if(getNewsDetailBean.getInfo().getNewsType().equals("HTML")){
                                bundle.putString("weburl", getNewsDetailBean.getInfo().getContent());
                                transAty(ActivityHtml.class,bundle);
                            }else if(getNewsDetailBean.getInfo().getNewsType().equals("IMAGE")){
                                bundle.putString("weburl", getNewsDetailBean.getInfo().getViewImage());
                                transAty(ActivityUrl.class,bundle);
                            }else{//url
                                bundle.putString("weburl", getNewsDetailBean.getInfo().getContent());
                                transAty(ActivityUrl.class,bundle);
                            }
                        }
                    }
                });
            }
        });

    }



    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        iv_news = findViewById(R.id.iv_news);
    }


    /**
     * 检查是否开卡
     */
    private void checkOpenAcount() {
        CheckOpenCardAction checkOpenCardAction = new CheckOpenCardAction(ActivityQrcode.this);
        // First step of the chain, keyed by the uid stored in sharePreferenceLogin.
        checkOpenCardAction.sendAction(sharePreferenceLogin.getUid(), new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // A network failure here closes the whole screen instead of showing an error.
                dissmissProgress();
                ActivityQrcode.this.finish();
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String getinfo = response.body().string();
                ActivityQrcode.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("YC", "检查是否开卡=" + getinfo);
                        GetCheckOpenBean getCheckOpenBean = new GetCheckOpenBean();
                        getCheckOpenBean = HttpUtils.parseAllInfo(ActivityQrcode.this, getinfo, getCheckOpenBean);
                        // When checkIsNeedLogin returns true the handler stops at once, so the
                        // status and info checks below run only for responses it does not claim.
                        if(checkIsNeedLogin(getCheckOpenBean.getCode(), getCheckOpenBean.getMsg()))return;
                        if (getCheckOpenBean.isStatus()) {//请求成功
                            // isInfo true means the card is open, so the chain continues and the
                            // progress dialog stays up. False ends the chain with exception
                            // fragment type 1 and a null card number.
                            if (getCheckOpenBean.isInfo()) {
                                requstForQrcodeUserInfo();
                            } else {//未开户
                                dissmissProgress();
                                showFrg(1, null);//认证未通过
                            }
                        } else {//请求失败
                            dissmissProgress();
                            ActivityQrcode.this.finish();
                        }
                    }
                });
            }
        });

    }

    /**
     * Second step, reached only after the open check succeeds.
     */
    public void requstForQrcodeUserInfo() {
        LoadQrcodeParamAction loadQrcodeParamAction = new LoadQrcodeParamAction(ActivityQrcode.this);
        loadQrcodeParamAction.sendAction(sharePreferenceLogin.getUid(), new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                dissmissProgress();
                // Unlike the open check, a failure here keeps the screen open and shows an alert
                // with the parameter-loading message.
                showExceptionAlertDialog(getString(R.string.app_loading_qrparam_false));
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String getinfo = response.body().string();
                ActivityQrcode.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("YC", "获取用户信息=" + getinfo);
                        GetUserInfoBean getUserInfoBean = new GetUserInfoBean();
                        getUserInfoBean = HttpUtils.parseAllInfo(ActivityQrcode.this, getinfo, getUserInfoBean);
                        if(checkIsNeedLogin(getUserInfoBean.getCode(), getUserInfoBean.getMsg()))return;
                        if (getUserInfoBean.isStatus()) {
                            // The success response is stored three ways: the platform user id, the
                            // raw JSON with its status flag, and the parsed loadQrcodeParamBean.
                            // The platform user id must be saved before requestForQrcode runs,
                            // because that request reads it back from sharePreferenceLogin.
                            sharePreferenceLogin.saveplatformUserId(getUserInfoBean.getInfo().getPlatformUserId());
                            sharePreferenceParam.saveParamInfos(getinfo);
                            sharePreferenceParam.saveParamStatus(true);
                            loadQrcodeParamBean = JsonComomUtils.parseAllInfo(getinfo, loadQrcodeParamBean);
                            requestForQrcode();
                        } else {//请求失败
                            dissmissProgress();
                            ToastUtils.showToast(ActivityQrcode.this, "刷新用户信息失败");
                            ActivityQrcode.this.finish();
                        }
                    }
                });
            }
        });
    }


    /**
     * 初始化二维码
     */
    public void requestForQrcode() {
        InitQrcodeAction initQrcodeAction = new InitQrcodeAction(ActivityQrcode.this);
        // Sends the uid, the platform user id saved by the previous step, the current time from
        // DateUtils and two identical fixed strings.
        initQrcodeAction.sendAction(
                sharePreferenceLogin.getUid(),
                sharePreferenceLogin.getplatformUserId(),
                DateUtils.getNowDateyyyyMMddhhmmss(),
                "01227230", "01227230", new Callback() {
                    @Override
                    public void onFailure(final Call call, IOException e) {
                        ActivityQrcode.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmissProgress();
                                showExceptionAlertDialog();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        final String getinfo = response.body().string();
                        ActivityQrcode.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress dialog is dismissed before parsing, so every
                                // outcome of this last step leaves it hidden.
                                dissmissProgress();
                                GetQrcodeDataBean getQrcodeDataBean = new GetQrcodeDataBean();
                                getQrcodeDataBean = HttpUtils.parseAllInfo(ActivityQrcode.this, getinfo, getQrcodeDataBean);
                                if(checkIsNeedLogin(getQrcodeDataBean.getCode(), getQrcodeDataBean.getMsg()))return;
                                if (getQrcodeDataBean.isStatus()) {
                                    // A new bean per success means getQrcodedata always returns
                                    // the latest code.
                                    initQrcodeBean = new InitQrcodeBean();
                                    //加密后二维码数据
                                    initQrcodeBean.setQrData(getQrcodeDataBean.getInfo().getQrdata());
                                    //显示二维码
                                    showFrg(0,loadQrcodeParamBean.getInfo().getAccountNo());
                                } else {//请求失败
                                    dissmissProgress();
                                    // Code 30001 shows exception fragment type 2 with the account
                                    // number. Any other failure code only toasts the server
                                    // message and leaves whatever fragment is already shown in
                                    // place.
                                    if (getQrcodeDataBean.getCode() == 30001) {
                                        showFrg(2,loadQrcodeParamBean.getInfo().getAccountNo());
                                    } else {
                                        ToastUtils.showToast(ActivityQrcode.this, getQrcodeDataBean.getMsg());
                                    }
                                }
                            }
                        });
                    }
                });
    }


    /**
     * 显示fragment
     *
     * @param frg_type 显示的fragment
     */
    public void showFrg(int frg_type,String cardno) {
        // Each call builds a new fragment and replaces the content of fl_qrcode_content, so only
        // one fragment is shown at a time. Type 0 gets the show fragment and any other value gets
        // the exception fragment. Both receive the type under "QRCODE_TYPE_KEY" and the card
        // number, which may be null, under "CARDNO".
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (frg_type == 0) {//二维码显示
            frgQrcodeshowPrePay = new FrgQrcodeshowPrePay();
            Bundle bundle = new Bundle();
            bundle.putInt("QRCODE_TYPE_KEY", frg_type);
            bundle.putString("CARDNO",cardno);
            frgQrcodeshowPrePay.setArguments(bundle);
            ft.replace(R.id.fl_qrcode_content, frgQrcodeshowPrePay);
        } else {//认证失败/余额不足
            frgQrcodeExceptionPrePay = new FrgQrcodeExceptionPrePay();
            Bundle bundle = new Bundle();
            bundle.putInt("QRCODE_TYPE_KEY", frg_type);
                bundle.putString("CARDNO",cardno);
            frgQrcodeExceptionPrePay.setArguments(bundle);
            ft.replace(R.id.fl_qrcode_content, frgQrcodeExceptionPrePay);
        }
        // commitAllowingStateLoss lets the swap go through even when a response arrives after the
        // activity state was saved. If the activity is then restored, that fragment change may be
        // lost.
        ft.commitAllowingStateLoss();
    }

    public String getQrcodedata() {
        // Precondition: a successful requestForQrcode must have set initQrcodeBean. The Base64
        // payload is decoded to bytes and turned into a String with the platform default charset.
        String qrdata = initQrcodeBean.getQrData();

        return new String(Base64.decode(qrdata));
    }


    /**
     * Public wrappers over the inherited progress dialog methods, so code outside the activity can
     * show or hide the same dialog.
     */
    public void showQrPrpgress(){
        showProgress();
    }
    public void dissmissQrProgress(){
        dissmissProgress();
    }
}
