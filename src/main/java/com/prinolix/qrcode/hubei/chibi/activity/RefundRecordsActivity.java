/*
 * Refund history list. It reads the account number from the stored parameters, requests the
 * records through QueryRefundRecordAction and puts the returned list into a RecyclerView adapter.
 * The first load is started by hand in onCreateInitView, and each later pull-to-refresh gesture
 * runs the same onRefresh. Responses arrive on a background thread and are posted to the UI
 * thread, where the spinner is stopped before the result is parsed. A network error or a failed
 * status shows a dialog that closes the screen when confirmed.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.adapter.RefundRecordsListAdapter;
import com.prinolix.qrcode.hubei.chibi.net.JsonComomUtils;
import com.prinolix.qrcode.hubei.chibi.net.action.QueryRefundRecordAction;
import com.prinolix.qrcode.hubei.chibi.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.RefundRecordBean;
import com.prinolix.qrcode.hubei.chibi.parent.BackgroundTitleActivity;
import com.prinolix.qrcode.hubei.chibi.utils.DialogUtil;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RefundRecordsActivity extends BackgroundTitleActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refresh;
    LinearLayout llContent;

    TextView tvTitle;
    RecyclerView rvContent;
    /**
     * Created with no data and refilled as a whole by setNewData on each successful response.
     */
    private RefundRecordsListAdapter adapter;

    private LoadQrcodeParamBean loadQrcodeParamBean = new LoadQrcodeParamBean();

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_refund_records);
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParamBean = JsonComomUtils.parseAllInfo(sharePreferenceParam.getParamInfos(), loadQrcodeParamBean);
    }

    @Override
    protected void onCreateInitView() {
        showTitleText();
        initRefreshView();
        initRecyclerView();
        // Setting the refreshing state from code does not call the listener, so onRefresh is
        // called right after to load the data.
        refresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void onCreatebindView() {
        tvTitle = findViewById(R.id.tv_title);
        rvContent = findViewById(R.id.rv_content);
        refresh = findViewById(R.id.refresh);
        llContent = findViewById(R.id.ll_content);
    }

    private void showTitleText() {
        tvTitle.setText("退款记录");
    }

    private void initRefreshView() {
        refresh.setColorSchemeResources(R.color.app_theme);
        refresh.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(layoutManager);

        // Starts with null data, and records arrive only through setNewData in onRefresh.
        adapter = new RefundRecordsListAdapter(R.layout.item_refund_record, null);
        adapter.openLoadAnimation(1);

        // Inflated without a parent and handed to the adapter as its empty view.
        View view = View.inflate(this, R.layout.layout_empty_list, null);
        adapter.setEmptyView(view);
        rvContent.setAdapter(adapter);
    }

    /**
     * Builds the query from the login uid and phone plus the account number, sending an empty
     * string when the stored parameters have none. It is called once from onCreateInitView and
     * again by each swipe gesture.
     */
    @Override
    public void onRefresh() {
        String accountNo = "";
        if (loadQrcodeParamBean != null && loadQrcodeParamBean.getInfo() != null
                && !TextUtils.isEmpty(loadQrcodeParamBean.getInfo().getAccountNo())) {
            accountNo = loadQrcodeParamBean.getInfo().getAccountNo();
        }
        QueryRefundRecordAction queryRefundRecordAction = new QueryRefundRecordAction(this);
        queryRefundRecordAction.sendAction(sharePreferenceLogin.getUid(),
                accountNo,
                sharePreferenceLogin.getLoginPhone(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        RefundRecordsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideRefreshView();
                                showDialogMessage("网络异常，请重试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Read before posting so the UI runnable works only with the captured
                        // string.
                        final String getinfo = response.body().string();
                        RefundRecordsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("退款记录响应=" + getinfo);
                                // The spinner is cleared before parsing, so it stops even when
                                // checkIsNeedLogin takes over or the status is false.
                                hideRefreshView();

                                RefundRecordBean refundRecordBean = new RefundRecordBean();
                                refundRecordBean = HttpUtils.parseAllInfo(RefundRecordsActivity.this, getinfo, refundRecordBean);

                                if (checkIsNeedLogin(refundRecordBean.getCode(), refundRecordBean.getMsg())) {
                                    return;
                                }

                                if (refundRecordBean.isStatus()) {
                                    // Replaces the whole list rather than appending, so each
                                    // refresh shows exactly what the latest response returned.
                                    adapter.setNewData(refundRecordBean.getInfo());
                                } else {
                                    showDialogMessage(refundRecordBean.getMsg());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Unlike the refund form, every message here uses the finishing dialog, so a network error or
     * a failed status closes the records screen after the user confirms.
     */
    private void showDialogMessage(String message) {
        DialogUtil.showMessageDialogFinishActivity(this, message);
    }

    /**
     * The check makes this a no-op when no spinner is showing.
     */
    private void hideRefreshView() {
        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
    }
}
