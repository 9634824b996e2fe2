/*
 * Shows the user's wallet balance, with buttons for top-up and refund. Each onStart shows a
 * progress indicator and runs two chained requests. The first checks whether an electronic card is
 * open, and only then does the second load user info, which caches parameters and fills in the
 * balance. OkHttp callbacks read the response body on their own thread and post the parsing and UI
 * updates to the main thread. The balance field is shared: requestUserinfo writes it and the
 * refund button reads it.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.ToastUtils;
import com.prinolix.qrcode.hubei.chibi.net.JsonComomUtils;
import com.prinolix.qrcode.hubei.chibi.net.action.CheckOpenCardAction;
import com.prinolix.qrcode.hubei.chibi.net.action.LoadQrcodeParamAction;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetCheckOpenBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetUserInfoBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hubei.chibi.parent.BackgroundTitleActivity;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityMypurse extends BackgroundTitleActivity {
    private Button btn_topaypurse;
    /**
     * Replaced in beforeLayout by parsing the cached parameter JSON, which requestUserinfo saves.
     */
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    private TextView tv_balance;
    private Button btnRefund;
    /**
     * Raw balance as a string, in units 100 times the shown amount; it stays null until user info
     * loads, and the refund button checks for that.
     */
    private String balance;


    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);

    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_mypurse);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.mypurse_title));
        btn_topaypurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transAty(ActivityPayPurse.class);
            }
        });
        btnRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refund is refused while the balance is unloaded or its text is exactly "0";
                // otherwise the raw string is passed to the refund screen.
                if (TextUtils.isEmpty(balance) || TextUtils.equals("0", balance)) {
                    ToastUtils.showToast(ActivityMypurse.this,"您没有余额可以退款");
                }else {
                    startActivity(new Intent(ActivityMypurse.this, ApplyForRefundsActivity.class).putExtra(StaticParams.balance, balance));
                }

            }
        });
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        btn_topaypurse = findViewById(R.id.btn_topaypurse);
        btnRefund = findViewById(R.id.btn_refund);
        tv_balance = findViewById(R.id.tv_balance);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips the check while a progress indicator is already showing, so a repeated onStart
        // does not start a second request chain.
        if (progressIsShow())
            return;
        showProgress();
        checkOpenAcount();
    }

    private void checkOpenAcount() {
        CheckOpenCardAction checkOpenCardAction = new CheckOpenCardAction(ActivityMypurse.this);
        checkOpenCardAction.sendAction(sharePreferenceLogin.getUid(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The screen cannot work without the card check, so a network failure closes it.
                dissmissProgress();
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the callback thread, before posting, because the UI
                // work has to run on the main thread.
                String getinfo = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.e("YC", "检查是否开卡=" + getinfo);
                        GetCheckOpenBean getCheckOpenBean = new GetCheckOpenBean();
                        getCheckOpenBean = HttpUtils.parseAllInfo(ActivityMypurse.this, getinfo, getCheckOpenBean);
                        // If the server reply needs a new login, checkIsNeedLogin returns true and
                        // the chain stops here.
                        if (checkIsNeedLogin(getCheckOpenBean.getCode(), getCheckOpenBean.getMsg()))
                            return;
                        // The progress indicator is not dismissed on this branch; requestUserinfo
                        // dismisses it when its own response arrives.
                        if (getCheckOpenBean.isStatus()) {
                            //执行下一步，获取用户信息
                            if (getCheckOpenBean.isInfo()) {
                                requestUserinfo();
                            } else {
                                // Card not yet opened: sends the user to the QR code screen with a
                                // message instead of loading a balance.
                                toQrcodeActivity("您还未开通电子卡请前往二维码界面开卡");
                            }
                        } else {
                            finish();

                        }
                    }
                });

            }
        });
    }

    private void requestUserinfo() {
        LoadQrcodeParamAction loadQrcodeParamAction = new LoadQrcodeParamAction(ActivityMypurse.this);
        loadQrcodeParamAction.sendAction(sharePreferenceLogin.getUid(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure keeps the screen open and reports the error in a dialog.
                dissmissProgress();
                showExceptionAlertDialog(getString(R.string.app_loading_qrparam_false));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String getinfo = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgress();
                        Log.e("YC", "获取用户信息=" + getinfo);
                        GetUserInfoBean getUserInfoBean = new GetUserInfoBean();
                        getUserInfoBean = HttpUtils.parseAllInfo(ActivityMypurse.this, getinfo, getUserInfoBean);
                        if (checkIsNeedLogin(getUserInfoBean.getCode(), getUserInfoBean.getMsg()))
                            return;
                        if (getUserInfoBean.isStatus()) {
                            // Caches the platform user id and the raw reply JSON and flags the
                            // parameters as saved; beforeLayout parses this cache on a later
                            // visit.
                            sharePreferenceLogin.saveplatformUserId(getUserInfoBean.getInfo().getPlatformUserId());
                            sharePreferenceParam.saveParamInfos(getinfo);
                            sharePreferenceParam.saveParamStatus(true);
                            // BigDecimal normalises the server value to a plain string. For
                            // example, 1234 is stored as "1234" and shown below as 1234 / 100 =
                            // "12.34" with two decimals in the default locale.
                            balance = new BigDecimal(getUserInfoBean.getInfo().getBalance()).toString();
                            tv_balance.setText(String.format("%.2f", Double.parseDouble(balance) / 100));
                        }
                    }
                });

            }

        });
    }


}
