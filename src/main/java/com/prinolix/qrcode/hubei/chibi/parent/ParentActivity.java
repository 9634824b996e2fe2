/*
 * A base activity shared by every page. onCreate creates the login and parameter stores before the
 * framework restores state. The helpers give subclasses page navigation, one reused loading
 * dialog, login-expiry handling, error dialogs and list paging. The dialog and list helpers post
 * their work with runOnUiThread, so network callbacks may call them directly. When
 * checkIsNeedLogin returns true, the login data is already cleared and the login page already
 * started.
 */
package com.prinolix.qrcode.hubei.chibi.parent;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.tu.loadingdialog.LoadingDailog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityLogin;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityQrcode;
import com.prinolix.qrcode.hubei.chibi.bigtools.CommUtils;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.bigtools.ToastUtils;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceLogin;
import com.prinolix.qrcode.hubei.chibi.data.SharePreferenceParam;
import com.prinolix.qrcode.hubei.chibi.utils.DialogUtil;
import com.prinolix.qrcode.hubei.chibi.utils.SysUtil;

import java.util.List;

/**
 * Activity基类：登录/参数存储、页面跳转、加载框、异常弹框、列表刷新结果处理。
 * 加载框、弹框和列表处理可在OkHttp线程调用，内部会切到主线程。
 */
public class ParentActivity extends AppCompatActivity {

    /**
     * These stores are created in onCreate, so they are still null in subclass field initializers
     * and constructors.
     */
    public SharePreferenceLogin sharePreferenceLogin;
    public SharePreferenceParam sharePreferenceParam;
    //列表当前页码
    public int mPage = 1;
    /**
     * Points to this activity, so lambdas and inner classes in subclasses can reach it without
     * Outer.this.
     */
    protected ParentActivity mActivity;

    /**
     * Created on the first showProgress and reused afterwards, so at most one loading dialog
     * exists per activity.
     */
    private LoadingDailog loadingDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so restored fragments and the subclass templates find them.
        mActivity = this;
        sharePreferenceLogin = new SharePreferenceLogin(this);
        sharePreferenceParam = new SharePreferenceParam(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive its window.
        if (loadingDailog != null && loadingDailog.isShowing()) {
            loadingDailog.dismiss();
        }
        super.onDestroy();
    }

    public void transAty(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * bundle中的内容直接放进Intent（接收方用getStringExtra读取）
     */
    public void transAty(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the page with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 显示加载框
     */
    public void showProgress() {
        runOnUiThread(() -> {
            // A call that arrives after finish() is ignored, so no dialog opens on a closing
            // window.
            if (isFinishing()) {
                return;
            }
            if (loadingDailog == null) {
                loadingDailog = DialogUtil.getLoadingDialog(this);
            }
            // Repeated calls while the dialog is showing do nothing, so one dissmissProgress
            // closes it however many shows came first.
            if (!loadingDailog.isShowing()) {
                loadingDailog.show();
            }
        });
    }

    /**
     * 关闭加载框
     */
    public void dissmissProgress() {
        runOnUiThread(() -> {
            // Does nothing if showProgress never ran.
            if (loadingDailog != null && loadingDailog.isShowing()) {
                loadingDailog.dismiss();
            }
        });
    }

    /**
     * Reads the dialog directly, not through runOnUiThread, so a call made from a background
     * thread right after showProgress may still return false.
     */
    public boolean progressIsShow() {
        return loadingDailog != null && loadingDailog.isShowing();
    }

    /**
     * 登录失效时清除登录信息并跳转登录页
     *
     * @return true 已处理，调用方不再继续
     */
    public boolean checkIsNeedLogin(int code, Object msg) {
        // Only this one code is handled; any other code returns false and changes nothing.
        if (code == GlobalConfig.CODE_LOGIN_INVALID) {
            // The caller stops here, so a progress it showed would otherwise stay up.
            dissmissProgress();
            sharePreferenceLogin.clearLogin();
            // The 401 may come from a stale access token (e.g. the gateway restarted): drop the
            // saved one so the next start (splash) fetches a fresh one.
            sharePreferenceLogin.saveToken("");
            GlobalConfig.USER_TOKEN = null;
            GlobalConfig.PHONE = null;
            // msg goes through String.valueOf, so any object shows its toString text, and null
            // falls back to the default message.
            ToastUtils.showToast(this, msg == null ? "登录已失效，请重新登录" : String.valueOf(msg));
            // The current page is not finished here.
            transAty(ActivityLogin.class);
            return true;
        }
        return false;
    }

    /**
     * 新闻等接口返回的登录状态检查
     */
    public boolean checkAllUpadate(int code, Object msg) {
        // Gives the same result as checkIsNeedLogin.
        return checkIsNeedLogin(code, msg);
    }

    public void showExceptionAlertDialog() {
        showExceptionAlertDialog("网络异常，请重试");
    }

    /**
     * 异常弹框，确定后关闭当前页面
     */
    public void showExceptionAlertDialog(String msg) {
        runOnUiThread(() -> {
            // Skipped when the page is already finishing, so a late network error on a closed page
            // shows nothing.
            if (!isFinishing()) {
                DialogUtil.showMessageDialogFinishActivity(this, msg);
            }
        });
    }

    /**
     * 列表请求结束：刷新时替换数据、加载更多时追加数据，结束刷新/加载，刷新后无数据时显示空布局
     *
     * @param noMore 已无更多数据
     */
    public <T> void showEmptyView(List<T> list, BaseQuickAdapter<T, ?> adapter, SmartRefreshLayout refreshLayout, boolean isRefresh, boolean noMore) {
        runOnUiThread(() -> {
            if (adapter.getData() == list) {
                // The caller already changed the adapter's own list; adding it again would
                // duplicate it.
                adapter.notifyDataSetChanged();
            } else if (isRefresh) {
                // setNewData replaces the rows, so a refresh that returns an empty list clears the
                // old ones.
                adapter.setNewData(list);
            } else if (list != null) {
                // A load-more that returns null adds nothing, but the loading state below still
                // ends.
                adapter.addData(list);
            }
            // The empty view is set only on a refresh; a load-more page that comes back empty
            // keeps the rows already shown.
            if (isRefresh && !CommUtils.isListNotNull(list)) {
                adapter.setEmptyView(View.inflate(this, R.layout.layout_empty_list, null));
            }
            if (isRefresh) {
                refreshLayout.finishRefresh();
                // A refresh starts paging over, so load-more is allowed again.
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.finishLoadMore();
            }
            // This is checked after setNoMoreData(false), so a refresh that returns the last page
            // still ends in the no-more state; e.g. 5 items with noMore true show the rows and
            // block any further loading.
            if (noMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    public String getLocalVersionName() {
        return SysUtil.GetAppVersion(this);
    }

    /**
     * 设置标题栏（ActionBar）背景色
     */
    public void setMyTitleColor(int colorRes) {
        // getSupportActionBar is null for themes without an action bar, and in that case nothing
        // changes.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // colorRes is a resource id resolved through ContextCompat, not a color value.
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, colorRes)));
        }
    }

    /**
     * 提示后前往二维码页面
     */
    public void toQrcodeActivity(String msg) {
        // The caller returns without dismissing the progress it showed; a progress left up
        // would block this screen's next start.
        dissmissProgress();
        ToastUtils.showToast(this, msg);
        // Starts the QR page without finishing this one.
        transAty(ActivityQrcode.class);
    }
}
