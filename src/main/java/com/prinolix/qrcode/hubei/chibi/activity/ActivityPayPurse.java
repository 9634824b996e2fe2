/*
 * A screen where the user picks a pay amount and a pay type, then places an order and hands the
 * server's reply to the matching pay routine. beforeLayout parses the stored params first, because
 * requestForPayUnity later reads the account number from them. The screen sends two requests at
 * the same time, one for the amount options that fill the grid and one for the pay types that fill
 * the list. Taps on the grid and list fill the shared fields iMoney, rechargemoney and float_money
 * and move the adapter's selection. The submit button reads these fields, posts the order, and
 * startToPay picks a branch by the selected pay type code.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.PayUtils;
import com.prinolix.qrcode.hubei.chibi.bigtools.ToastUtils;
import com.prinolix.qrcode.hubei.chibi.net.JsonComomUtils;
import com.prinolix.qrcode.hubei.chibi.net.action.PayUnifyAction;
import com.prinolix.qrcode.hubei.chibi.net.action.QueryPayMonyAction;
import com.prinolix.qrcode.hubei.chibi.net.action.QueryPaytypeAction;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetQrcodeParamsBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetQueryPaytype;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetUnionOrderBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.QrcodeStatusBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.payunity.WeichatBean;
import com.prinolix.qrcode.hubei.chibi.parent.BackgroundTitleActivity;
import com.prinolix.qrcode.hubei.chibi.toolbean.PaytypePrepayBean;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.view.adapter.MoneyGridAdapter;
import com.prinolix.qrcode.hubei.chibi.view.adapter.PaypursePaytypeLvAdapter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActivityPayPurse extends BackgroundTitleActivity {
    /**
     * Replaced in beforeLayout by the parsed stored params; requestForPayUnity reads the account
     * number from it, so it must be filled before submit.
     */
    public LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();
    private Button btn_submit;
    private ListView lv_paytype;
    private PaypursePaytypeLvAdapter paypursePaytypeLvAdapter;

    private TextView tv_balance;
    private GridView gv_money;
    private MoneyGridAdapter moneyGridAdapter;
    /**
     * Amount options split from the server text; each is divided by 100 for display, so "2500"
     * shows as 25.
     */
    private String[] iMoney;
    /**
     * Raw option string exactly as the server sent it; this, not the divided value, is sent with
     * the order.
     */
    private String rechargemoney;
    /**
     * Stays null until an amount is tapped; the submit handler checks this null to tell whether an
     * amount was chosen.
     */
    private Float float_money;
    /**
     * The same list instance is given to the pay-type adapter, so it is cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<PaytypePrepayBean> paytypePrepayBeans = new ArrayList<>();
    private QrcodeStatusBean qrcodeStatusBean = new QrcodeStatusBean();
    private boolean btn_submit_flag = false;

    @Override
    protected void beforeLayout() {
        super.beforeLayout();

        // Runs before the layout, so the params are ready before any view callback can fire.
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(),
                loadQrcodeParamBean);
    }

    /**
     * Asks for the "prepay" pay types; on success the shared list is rebuilt from each code/name
     * pair and the adapter is told to redraw; on network failure a toast is shown and the screen
     * closes.
     */
    private void initPrePaytype() {
        QueryPaytypeAction queryPaytypeAction = new QueryPaytypeAction(this);
        queryPaytypeAction.sendAction("prepay", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToast(ActivityPayPurse.this, "获取支付方式失败");
                finish();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the callback thread; only the parsing and adapter updates
                // are posted to the UI thread.
                final String getinfo = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.e("YC", "获取支付方式=" + getinfo);
                        GetQueryPaytype getQueryPaytype = new GetQueryPaytype();
                        getQueryPaytype = HttpUtils.parseAllInfo(ActivityPayPurse.this, getinfo,
                                getQueryPaytype);
                        // When status is false the list is left as it was, which is empty on the
                        // first load.
                        if (getQueryPaytype.isStatus()) {
                            paytypePrepayBeans.clear();

                            for (GetQueryPaytype.InfoBean infoBean : getQueryPaytype.getInfo()) {
                                PaytypePrepayBean paytypePrepayBean = new PaytypePrepayBean();
                                paytypePrepayBean.setPayWayCode(infoBean.getPayCode());
                                paytypePrepayBean.setPayWayName(infoBean.getPayCodeStr());
                                paytypePrepayBeans.add(paytypePrepayBean);
                            }
                            paypursePaytypeLvAdapter.notifyDataSetChanged();

                        }
                    }
                });

            }
        });

    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_paypurse);
    }

    /**
     * Views are looked up here; every later init method assumes these fields are already set.
     */
    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        gv_money = findViewById(R.id.gvmoney);
        btn_submit = findViewById(R.id.btn_submit);
        lv_paytype = findViewById(R.id.lv_paytype);
        tv_balance = findViewById(R.id.tv_balance);

    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();


        setTitle(getString(R.string.paypurse_title));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the amount is checked here; the pay type code is read from the adapter as
                // it stands.
                if (float_money == null) {
                    ToastUtils.showToast(ActivityPayPurse.this, getString(R.string.paypurse_noselect_money_toast));
                } else {
                    requestForPayUnity();
                }
            }
        });

        // The adapter is created on the next line, synchronously, before initPrePaytype sends its
        // request, so the async reply always finds paypursePaytypeLvAdapter set.
        initGridMoney();
        initListViewPaytype();
        initPrePaytype();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("YC", "支付onstart");

    }


    /**
     * Sends the order with "00", the account number, the selected pay type code, the login uid and
     * the raw amount string. Both replies hide the progress on the UI thread; failure shows a
     * dialog, and success passes the raw body to startToPay.
     */
    private void requestForPayUnity() {
        showProgress();
        PayUnifyAction payUnifyAction = new PayUnifyAction(this);
        payUnifyAction.sendAction("00", loadQrcodeParamBean.getInfo().getAccountNo(),
                paypursePaytypeLvAdapter.getPaytypeCode(), sharePreferenceLogin.getUid(), rechargemoney, new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgress();
                        showExceptionAlertDialog("下单失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String getinfo = response.body().string();
                Log.e("YC", "支付押金返回=" + getinfo);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgress();
                        startToPay(getinfo);
                    }
                });
            }
        });
    }

    private void initListViewPaytype() {
        // The adapter wraps paytypePrepayBeans, which initPrePaytype fills later.
        paypursePaytypeLvAdapter = new PaypursePaytypeLvAdapter(this, paytypePrepayBeans);
        lv_paytype.setAdapter(paypursePaytypeLvAdapter);
        lv_paytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps the tapped position; the submit path reads the code back
                // through getPaytypeCode.
                paypursePaytypeLvAdapter.setPaytypePosition(position);
                paypursePaytypeLvAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Gets the amount options as one string joined by "&", e.g. "1000&2000" becomes
     * {"1000","2000"}, and builds the grid from them. Any exception while parsing or reading the
     * fields shows a toast and closes the screen, since the screen is of no use without amounts.
     */
    private void initGridMoney() {
        QueryPayMonyAction queryPayMonyAction = new QueryPayMonyAction(this);
        queryPayMonyAction.sendAction("", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToast(ActivityPayPurse.this, "获取支付金额失败");
                finish();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String getinfo = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissProgress();

                        try {
                            Log.e("YC", "查询押金金额返回=" + getinfo);
                            GetQrcodeParamsBean getQrcodeParamsBean = new GetQrcodeParamsBean();
                            getQrcodeParamsBean = HttpUtils.parseAllInfo(ActivityPayPurse.this, getinfo, getQrcodeParamsBean);
                            String amoutitems = getQrcodeParamsBean.getInfo().getRechargeAmount();
                            iMoney = amoutitems.split("&");

                            moneyGridAdapter = new MoneyGridAdapter(ActivityPayPurse.this, iMoney);
                            gv_money.setAdapter(moneyGridAdapter);
                            gv_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                    // Marks the tapped cell, then stores both the raw and the
                                    // divided amount for that position.
                                    view.setSelected(true);
                                    moneyGridAdapter.notifyDataSetChanged();
                                    initRechargeMoney(position);
                                    initSelectMoney(position);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(ActivityPayPurse.this, "获取支付金额失败");
                            finish();
                        }

                    }
                });
            }
        });


    }

    private void initNetRechargeMoney(String amount) {
        rechargemoney = amount;
    }

    private void initNetSelectMoney(String amount) {
        // Dividing by 100 always gives an exact result, so the divide without a scale cannot
        // throw; "1050" gives "10.5", then 10.5f, shown as "10.50".
        String money = new BigDecimal(amount).divide(new BigDecimal(100)).toString();
        float_money = Float.parseFloat(money);
        btn_submit.setText(getString(R.string.paypurse_btntext_default) + String.format("%.2f", float_money));
    }

    private void initRechargeMoney(int i) {
        // Guards against the options not being loaded yet; the position comes from the grid built
        // from this same array, so it stays in range.
        if (iMoney != null && iMoney.length > 0) {
            rechargemoney = iMoney[i];
        }
    }

    private void initSelectMoney(int i) {
        if (iMoney != null && iMoney.length > 0) {
            // For example "2550" divides to 25.5, and that float is formatted into the button text
            // resource.
            float_money = Float.parseFloat(new BigDecimal(iMoney[i]).divide(new BigDecimal(100)).toString());
            btn_submit.setText(String.format(getString(R.string.paypurse_btntext), float_money));
        }
    }


    private void solveGWPayCallback() {
    }

    /**
     * Picks the pay routine by the selected pay type code: "21" and "22" parse an order bean and
     * call the union or ali pay, and "20" parses a WeChat bean. Any other code does nothing. In
     * each branch, when checkIsNeedLogin returns true the method stops before any payment starts.
     */
    private void startToPay(final String getinfo) {
        if (paypursePaytypeLvAdapter.getPaytypeCode().equals("21")) {
            GetUnionOrderBean getUnionOrderBean = new GetUnionOrderBean();
            getUnionOrderBean = HttpUtils.parseAllInfo(ActivityPayPurse.this, getinfo, getUnionOrderBean);
            if (checkIsNeedLogin(getUnionOrderBean.getCode(), getUnionOrderBean.getMsg())) {
                return;
            }
            PayUtils.unionPay(ActivityPayPurse.this, getUnionOrderBean.getInfo());
        } else if (paypursePaytypeLvAdapter.getPaytypeCode().equals("22")) {
            GetUnionOrderBean getUnionOrderBean = new GetUnionOrderBean();
            getUnionOrderBean = HttpUtils.parseAllInfo(ActivityPayPurse.this, getinfo, getUnionOrderBean);
            if (checkIsNeedLogin(getUnionOrderBean.getCode(), getUnionOrderBean.getMsg())) {
                return;
            }

            PayUtils.aliPay(ActivityPayPurse.this, getUnionOrderBean.getInfo(), aliHandler);
        } else if (paypursePaytypeLvAdapter.getPaytypeCode().equals("20")) {
            // This is already called on the UI thread, so runOnUiThread runs the block at once
            // instead of queuing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    WeichatBean weichatBean = new WeichatBean();
                    weichatBean = HttpUtils.parseAllInfo(ActivityPayPurse.this, getinfo, weichatBean);
                    if (checkIsNeedLogin(weichatBean.getCode(), weichatBean.getMsg())) {
                        return;
                    }
                    PayUtils.weichatPay(ActivityPayPurse.this, weichatBean);
                }
            });
        }

    }

    /**
     * Passed to the ali pay call as its message target; handleMessage takes no action on what it
     * receives.
     */
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Called when a started activity returns; here it only logs and resets the flag, and the
     * result data is not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("YC", "支付回调");
        btn_submit_flag = false;
    }
}
