/*
 * Shows the ride-code error screen inside ActivityQrcode, with one action chosen by the
 * QRCODE_TYPE_KEY argument. In the not-opened case, the button opens an account through
 * ApplyForQrCardAction. Otherwise the screen shows the CARDNO argument and the button asks the
 * host for a new code. All work goes through the host's progress dialog and request methods, so
 * the fragment does nothing when hosted elsewhere.
 */
package com.prinolix.qrcode.hubei.chibi.fragment.qrcode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityQrcode;
import com.prinolix.qrcode.hubei.chibi.bigtools.ToastUtils;
import com.prinolix.qrcode.hubei.chibi.net.action.ApplyForQrCardAction;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetOpenBean;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 乘车码异常页：
 * type 1 账户未开通，可在此开通；
 * type 2 账户暂时不能乘车（code 30001），显示卡号，可重新获取二维码。
 */
public class FrgQrcodeExceptionPrePay extends Fragment {
    /**
     * Also the default when the arguments or the key are missing, so an argument-less fragment
     * shows the opening screen.
     */
    private static final int TYPE_NOT_OPENED = 1;

    private TextView tv_cardno;
    private TextView tv_msg;
    private Button btn_action;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_qrcode_exception, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_cardno = view.findViewById(R.id.tv_qrcode_exception_cardno);
        tv_msg = view.findViewById(R.id.tv_qrcode_exception_msg);
        btn_action = view.findViewById(R.id.btn_qrcode_exception);

        Bundle args = getArguments();
        // Any type other than 1, such as 2, takes the retry branch.
        int type = args == null ? TYPE_NOT_OPENED : args.getInt("QRCODE_TYPE_KEY", TYPE_NOT_OPENED);
        String cardNo = args == null ? null : args.getString("CARDNO");

        if (type == TYPE_NOT_OPENED) {//未开户
            tv_cardno.setVisibility(View.GONE);
            tv_msg.setText("您还未开通电子卡账户，开通后即可使用乘车码");
            btn_action.setText("立即开通");
            btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAccount();
                }
            });
        } else {//暂时不能乘车
            tv_cardno.setVisibility(View.VISIBLE);
            // A missing card number leaves only the label text.
            tv_cardno.setText("卡号：" + (cardNo == null ? "" : cardNo));
            tv_msg.setText("您的账户暂时无法乘车，请充值后重试");
            btn_action.setText("重新获取");
            btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast is guarded because getActivity may be null or another activity. In
                    // that case the click does nothing.
                    if (getActivity() instanceof ActivityQrcode) {
                        ActivityQrcode activity = (ActivityQrcode) getActivity();
                        // The dialog is opened here, and nothing in this class closes it on this
                        // path.
                        activity.showQrPrpgress();
                        activity.requestForQrcode();
                    }
                }
            });
        }
    }

    /**
     * 开通账户。成功后重新走 ActivityQrcode 的用户信息、二维码流程（由它关闭进度框）。
     */
    private void openAccount() {
        if (!(getActivity() instanceof ActivityQrcode)) {
            return;
        }
        // The activity is captured once, so the callbacks below keep using it even after the
        // fragment detaches.
        final ActivityQrcode activity = (ActivityQrcode) getActivity();
        activity.showQrPrpgress();
        ApplyForQrCardAction applyForQrCardAction = new ApplyForQrCardAction(activity);
        // Uid and user token come from the host's stored login. Empty strings are sent when
        // nothing is stored.
        applyForQrCardAction.sendAction(activity.sharePreferenceLogin.getUid(),
                activity.sharePreferenceLogin.getUserToken(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back on a worker thread, so UI work is posted to the main
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.dissmissQrProgress();
                                ToastUtils.showToast(activity, "开通失败，请检查网络后重试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the network thread before switching threads.
                        final String getinfo = response.body().string();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("YC", "开通账户=" + getinfo);
                                // Stops when the host is finishing.
                                if (activity.isFinishing()) {
                                    return;
                                }
                                GetOpenBean getOpenBean = new GetOpenBean();
                                getOpenBean = HttpUtils.parseAllInfo(activity, getinfo, getOpenBean);
                                // Returns before dissmissQrProgress, so the progress stays visible
                                // while requstForQrcodeUserInfo runs.
                                if (getOpenBean.isStatus()) {
                                    activity.requstForQrcodeUserInfo();
                                    return;
                                }
                                // Every failure path closes the progress first. checkIsNeedLogin
                                // then handles login-expired codes before any toast.
                                activity.dissmissQrProgress();
                                if (activity.checkIsNeedLogin(getOpenBean.getCode(), getOpenBean.getMsg())) {
                                    return;
                                }
                                // msg is an Object, so a non-string message is shown through
                                // String.valueOf. A null msg gives the generic text.
                                Object msg = getOpenBean.getMsg();
                                ToastUtils.showToast(activity, msg == null ? "开通失败" : String.valueOf(msg));
                            }
                        });
                    }
                });
    }
}
