/*
 * Logs a user in with a phone number and an SMS code. The get-code button sends the phone, a send
 * time and an MD5 check value through GetSmsAction. The login button sends the phone and code
 * through LoginAction. Both OkHttp callbacks read the body on the network thread, then switch to
 * the UI thread to close the progress dialog and parse the reply with HttpUtils.parseAllInfo. A
 * successful login writes uid, token and phone to SharePreferenceLogin and GlobalConfig, then
 * closes the page.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.DateUtils;
import com.prinolix.qrcode.hubei.chibi.bigtools.GlobalConfig;
import com.prinolix.qrcode.hubei.chibi.bigtools.ToastUtils;
import com.prinolix.qrcode.hubei.chibi.net.action.GetSmsAction;
import com.prinolix.qrcode.hubei.chibi.net.action.LoginAction;
import com.prinolix.qrcode.hubei.chibi.net.getbean.SmsDataBean;
import com.prinolix.qrcode.hubei.chibi.parent.BackgroundTitleActivity;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 短信验证码登录
 */
public class ActivityLogin extends BackgroundTitleActivity {

    private EditText et_phone;
    private EditText et_code;
    private Button btn_get_code;
    private Button btn_login;

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onCreatebindView() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        btn_get_code = findViewById(R.id.btn_get_code);
        btn_login = findViewById(R.id.btn_login);
    }

    @Override
    protected void onCreateInitView() {
        setTitle("登录");
        btn_get_code.setOnClickListener(v -> sendSms());
        btn_login.setOnClickListener(v -> login());
    }

    /**
     * 获取验证码，checkValue = md5(手机号 + 发送时间)
     */
    private void sendSms() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        // The one sendTime value is sent as a parameter and also hashed into the check value, so
        // both must come from this single call. For phone "138" and a 14-digit time T, the hashed
        // string is "138" followed by T.
        String sendTime = DateUtils.getNowDateyyyyMMddhhmmss();
        showProgress();
        new GetSmsAction(this).sendAction(phone, md5Hex(phone + sendTime), sendTime, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dissmissProgress();
                ToastUtils.showToast(ActivityLogin.this, "验证码发送失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread. Only the resulting string is handed to
                // the UI lambda.
                String getinfo = response.body().string();
                runOnUiThread(() -> {
                    dissmissProgress();
                    // parseAllInfo receives a fresh ResultBean. When status is false, the server's
                    // msg is shown, or a generic text if msg is empty.
                    ResultBean resultBean = HttpUtils.parseAllInfo(ActivityLogin.this, getinfo, new ResultBean());
                    if (resultBean.status) {
                        ToastUtils.showToast(ActivityLogin.this, "验证码已发送");
                    } else {
                        ToastUtils.showToast(ActivityLogin.this, TextUtils.isEmpty(resultBean.msg) ? "验证码发送失败" : resultBean.msg);
                    }
                });
            }
        });
    }

    /**
     * 登录成功后保存登录信息并发布到 GlobalConfig
     */
    private void login() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }
        showProgress();
        new LoginAction(this).sendAction(phone, code, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dissmissProgress();
                ToastUtils.showToast(ActivityLogin.this, "登录失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String getinfo = response.body().string();
                runOnUiThread(() -> {
                    dissmissProgress();
                    LoginResultBean loginResultBean = HttpUtils.parseAllInfo(ActivityLogin.this, getinfo, new LoginResultBean());
                    // Both a true status and a non-null info are required, because the token and
                    // uid are read from info.
                    if (loginResultBean.status && loginResultBean.info != null) {
                        String token = loginResultBean.info.getToken();
                        // Saved to preferences first so the login survives restarts, then copied
                        // into GlobalConfig so later requests in this process use the new token.
                        sharePreferenceLogin.saveLogin(loginResultBean.info.getUid(), token, phone);
                        GlobalConfig.USER_TOKEN = token;
                        GlobalConfig.PHONE = phone;
                        ToastUtils.showToast(ActivityLogin.this, "登录成功");
                        // The page closes only on success. On failure the user stays on it to
                        // retry.
                        finish();
                    } else {
                        ToastUtils.showToast(ActivityLogin.this, TextUtils.isEmpty(loginResultBean.msg) ? "登录失败" : loginResultBean.msg);
                    }
                });
            }
        });
    }

    /**
     * 小写十六进制 MD5
     */
    private static String md5Hex(String text) {
        try {
            // The UTF-8 bytes are hashed, so non-ASCII input gives a stable digest. Each of the 16
            // digest bytes becomes two hex digits, giving 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking yields an int from 0 to 255, so a byte of -1 prints as ff rather than a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // 每个 Java 平台都必须提供 MD5
            throw new IllegalStateException(e);
        }
    }

    /**
     * 网关应答
     */
    static class ResultBean {
        /**
         * Filled by HttpUtils.parseAllInfo from the gateway reply. status decides success and msg
         * carries the server's text.
         */
        boolean status;
        int code;
        String msg;
    }

    /**
     * 登录应答，info 为用户令牌和 uid
     */
    static class LoginResultBean extends ResultBean {
        /**
         * Read only when status is true. getToken and getUid supply the values that are stored.
         */
        SmsDataBean info;
    }
}
