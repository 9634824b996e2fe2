/*
 * Refund application screen. It shows the refundable balance passed in the launching Intent,
 * checks the amount and reason the user types, converts the amount to the smaller unit and sends
 * it with the stored login data and account number through ApplyRefundAction. The network callback
 * runs off the UI thread, so each branch posts back with runOnUiThread before touching the
 * progress indicator or dialogs. The balance field is set in onCreateInitView and read later in
 * clickSubmit, so the submit check depends on that order. After a successful reply, confirming the
 * dialog opens RefundRecordsActivity and closes this screen.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.net.JsonComomUtils;
import com.prinolix.qrcode.hubei.chibi.net.action.ApplyRefundAction;
import com.prinolix.qrcode.hubei.chibi.net.getbean.ApplyRefundResultBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hubei.chibi.parent.BackgroundTitleActivity;
import com.prinolix.qrcode.hubei.chibi.utils.CalculateUtil;
import com.prinolix.qrcode.hubei.chibi.utils.DialogUtil;
import com.prinolix.qrcode.hubei.chibi.utils.DoubleClickListener;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.LogUtils;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ApplyForRefundsActivity extends BackgroundTitleActivity {

    EditText etRefundsAmount;
    EditText etReason;
    LinearLayout llContent;
    TextView tvBalance;
    TextView tvOne;
    TextView tvTwo;
    /**
     * Refundable balance in the unit that is divided by 100 for display. It is parsed from the
     * Intent extra with Integer.parseInt, so a missing or non-numeric extra throws in
     * onCreateInitView.
     */
    private int balance;

    /**
     * Starts as an empty bean and is replaced in beforeLayout with what JsonComomUtils parses from
     * the stored parameter infos. clickSubmit still null-checks it before reading the account
     * number.
     */
    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    Button btnSubmit;

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_apply_for_refunds);
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    @Override
    protected void onCreatebindView() {
        etRefundsAmount = findViewById(R.id.et_refunds_amount);
        etReason = findViewById(R.id.et_reason);
        llContent = findViewById(R.id.ll_content);
        tvBalance = findViewById(R.id.tv_balance);
        tvOne = findViewById(R.id.tv_1);
        tvTwo = findViewById(R.id.tv_2);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    protected void onCreateInitView() {
        setTitle("申请退款");
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("* ").setForegroundColor(getResources().getColor(R.color.colorRed))
                .append("退款金额(元)");
        tvOne.setText(spanUtils.create());

        // Example: an extra of "1250" gives balance 1250, which is shown as that value divided by
        // 100, 12.5.
        balance = Integer.parseInt(getIntent().getStringExtra(StaticParams.balance));
        double balanceYuan = CalculateUtil.divideTwoDecimalPlaces(balance,100);
        tvBalance.setText(String.format("(最高可退款¥%s)",balanceYuan));

        btnSubmit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                String refundAmount = etRefundsAmount.getText().toString().trim();  //退款总金额 元
                String reason = etReason.getText().toString().trim();  //退款原因

                clickSubmit(refundAmount,reason);
            }
        });
    }

    /**
     * The checks run in order. Each failure shows a dialog that keeps the form open and returns
     * before any request, so only input that passes every check reaches the progress indicator and
     * the network call.
     */
    public void clickSubmit(String refundAmountStr , String reason){

        if (TextUtils.isEmpty(refundAmountStr)) {
            showDialogMessage("请填写退款金额", false);
            return;
        }

        // A leading dot such as ".5" is refused outright, so the user must type "0.5".
        if (refundAmountStr.startsWith(".")) {
            showDialogMessage("请填写正确的金额", false);
            return;
        }

        // Counts the digits after the first dot. For "12.345" that is 6 - 2 - 1 = 3, which is
        // rejected, while "12.5" gives 1 and passes.
        if (refundAmountStr.contains(".") && refundAmountStr.length() - refundAmountStr.indexOf(".") - 1 > 2) {
            showDialogMessage("请填写最多两位小数的金额", false);
            return;
        }

        // The limit counts UTF-16 chars, and an empty reason passes.
        if (reason.length() > 50) {
            showDialogMessage("请填写不超过50个字的退款原因", false);
            return;
        }

        double refundAmount = Double.parseDouble(refundAmountStr);

        // Catches inputs such as "0" or "0.00", which pass the format checks above.
        if (refundAmount <= 0) {
            showDialogMessage("请填写大于0的金额", false);
            return;
        }

        // 退款总金额分
        double refundAmountFen = CalculateUtil.multiply(refundAmount,100);
        // The cast drops any fraction, and this truncated value is what the request sends, while
        // the balance check below uses the unrounded product.
        int refundAmountFenInt = (int) refundAmountFen;
        // A negative balance skips the limit check entirely. Otherwise, with balance 1250, a
        // request of 12.51 gives about 1251 and is refused.
        if(balance>=0 && (refundAmountFen>balance)){
            showDialogMessage("余额不足",false);
            return;
        }
        // Shown only after validation passes, and both callback paths dismiss it.
        showProgress();

        //发起申请
        ApplyRefundAction applyRefundAction = new ApplyRefundAction(this);

        // Falls back to an empty string when the stored parameters lack an account number, so the
        // request is still sent.
        String accountNo = "";

        if (loadQrcodeParamBean != null && loadQrcodeParamBean.getInfo() != null
                && !TextUtils.isEmpty(loadQrcodeParamBean.getInfo().getAccountNo())) {
            accountNo = loadQrcodeParamBean.getInfo().getAccountNo();
        }

        applyRefundAction.sendAction(sharePreferenceLogin.getUid(),
                sharePreferenceLogin.getToken(),
                accountNo,
                sharePreferenceLogin.getLoginPhone(),
                String.valueOf(refundAmountFenInt),
                reason,
                new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmissProgress();
                                showDialogMessage("网络异常，请重试", false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here, on the callback thread, before posting, so the UI
                        // runnable works only with the captured string.
                        final String getinfo = response.body().string();
                        ApplyForRefundsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("申请退款响应=" + getinfo);
                                dissmissProgress();

                                ApplyRefundResultBean applyRefundResultBean = new ApplyRefundResultBean();
                                applyRefundResultBean = HttpUtils.parseAllInfo(ApplyForRefundsActivity.this, getinfo, applyRefundResultBean);

                                // When checkIsNeedLogin returns true, no result dialog is shown;
                                // the progress indicator was already dismissed above.
                                if (checkIsNeedLogin(applyRefundResultBean.getCode(), applyRefundResultBean.getMsg())) {
                                    return;
                                }

                                if (applyRefundResultBean.isStatus()) {
                                    // Success opens the refund records and closes this screen
                                    // on confirm. Failure keeps the form so the user can edit and
                                    // resubmit.
                                    showApplySuccessDialogMessage("您的退款申请，工作人员将在1-3个工作日内完成审核，请耐心等待！");
                                } else {
                                    showDialogMessage(applyRefundResultBean.getMsg(), false);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Every call in this class passes false, so the finishing variant is not reached from here.
     */
    public void showDialogMessage(String message, boolean needFinish) {
        if (needFinish) {
            DialogUtil.showMessageDialogFinishActivity(this, message);
        } else {
            DialogUtil.showMessageDialog(this, message);
        }

    }

    /**
     * The click handler opens the records list and then finishes this activity, so going back from
     * the records does not return to the form.
     */
    private void showApplySuccessDialogMessage(String message) {
        DialogUtil.showMessageDialog(this, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ApplyForRefundsActivity.this, RefundRecordsActivity.class));
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroy");
    }
}
