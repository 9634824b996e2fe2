/*
 * Hosts the home fragment and the ride-code button, and asks for privacy consent on first use.
 * onCreate adds FrgHome only on a fresh start and wires the button. While the consent flag in
 * SPUtils is unset, it posts showPrivacyPop to run once the window is attached. The dialog stores
 * the flag only when the checkbox is ticked and closes this page when refused. onDestroy dismisses
 * it.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.ToastUtils;
import com.prinolix.qrcode.hubei.chibi.fragment.FrgHome;
import com.prinolix.qrcode.hubei.chibi.parent.ParentActivity;
import com.prinolix.qrcode.hubei.chibi.pop.PopRequestPrivacy;
import com.prinolix.qrcode.hubei.chibi.utils.CommonUtils;
import com.prinolix.qrcode.hubei.chibi.utils.IntentUtils;
import com.prinolix.qrcode.hubei.chibi.utils.SPUtils;
import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

/**
 * 首页：承载 FrgHome；未同意隐私政策前弹出隐私弹窗；底部乘车码入口
 */
public class ActivityMain extends ParentActivity {

    /**
     * Kept so onDestroy can dismiss the dialog. It stays null when consent was already given.
     */
    private PopRequestPrivacy popRequestPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 重建时 FragmentManager 会自行恢复 FrgHome
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_main_content, new FrgHome())
                    .commit();
        }
        findViewById(R.id.btn_ride_code).setOnClickListener(v -> toRideCode());

        if (!SPUtils.getBoolean(this, StaticParams.isHaveAgreedPrivacy, false)) {
            // 弹窗需要窗口 token，等界面附着到窗口后再显示
            getWindow().getDecorView().post(this::showPrivacyPop);
        }
    }

    /**
     * 乘车码：已登录打开二维码页，否则先登录
     */
    private void toRideCode() {
        // Login state comes from stored preferences, so it holds across restarts until cleared.
        if (sharePreferenceLogin.getLoginStatus()) {
            transAty(ActivityQrcode.class);
        } else {
            IntentUtils.toActivityLogin(this);
        }
    }

    /**
     * 隐私政策弹窗：勾选并同意后保存；不同意则退出
     */
    private void showPrivacyPop() {
        // The posted call may run after the user has already left, so nothing is shown on a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        popRequestPrivacy = new PopRequestPrivacy(this);

        String text = "我已阅读并同意《用户协议》和《隐私政策》";
        // Span bounds come from a text search, so the link words must appear literally in text.
        // Here the first link spans 7 to 13 and the second spans 14 to 20.
        int start1 = text.indexOf("《用户协议》");
        int start2 = text.indexOf("《隐私政策》");
        popRequestPrivacy.tv_privacy.setText(CommonUtils.getTwoClickableSpan(text,
                ContextCompat.getColor(this, R.color.app_theme),
                start1, start1 + "《用户协议》".length(),
                start2, start2 + "《隐私政策》".length(),
                v -> IntentUtils.toUserTerms(ActivityMain.this),
                v -> IntentUtils.toPrivacyTerms(ActivityMain.this)));
        // 没有 LinkMovementMethod 时 ClickableSpan 收不到点击
        popRequestPrivacy.tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());

        // Tapping agree without the tick only shows a toast and leaves the dialog open.
        popRequestPrivacy.btn_pos.setOnClickListener(v -> {
            if (!popRequestPrivacy.cb_privacy.isChecked()) {
                ToastUtils.showToast(ActivityMain.this, "请先阅读并勾选同意《用户协议》和《隐私政策》");
                return;
            }
            // Saved before dismiss, so the dialog is not shown again on later launches.
            SPUtils.saveBoolean(ActivityMain.this, StaticParams.isHaveAgreedPrivacy, true);
            popRequestPrivacy.dismiss();
        });
        // Refusing saves nothing, so the dialog appears again on the next start.
        popRequestPrivacy.btn_neg.setOnClickListener(v -> {
            popRequestPrivacy.dismiss();
            finish();
        });
        popRequestPrivacy.show(this);
    }

    @Override
    protected void onDestroy() {
        // 弹窗和遮罩挂在本页窗口上，页面销毁前移除
        if (popRequestPrivacy != null) {
            popRequestPrivacy.dismiss();
        }
        super.onDestroy();
    }
}
