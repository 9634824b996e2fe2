/*
 * Overrides only loadContent. The equals call runs on the constant, so a null weburl falls through
 * to the parent, which leaves the page blank.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

/**
 * 使用帮助：weburl 为 "REQUEST_HELP" 时显示本地帮助内容，否则按地址加载
 */
public class ActivityTitleWeb extends ActivityNewsWeb {

    /**
     * A marker compared against weburl, not a real address.
     */
    private static final String REQUEST_HELP = "REQUEST_HELP";

    private static final String HELP_HTML = "<html><body style=\"padding:8px;line-height:1.6\">"
            + "<p>1. 登录：在首页点击“乘车码”，输入手机号并获取验证码后登录。</p>"
            + "<p>2. 开通：首次使用乘车码时，按页面提示开通电子卡。</p>"
            + "<p>3. 充值：在“我的钱包”中点击“充值”，选择金额和支付方式完成支付。</p>"
            + "<p>4. 乘车：上车时打开乘车码，对准车上的扫码设备即可。</p>"
            + "<p>5. 退款：在“我的钱包”中点击“申请退款”，填写金额和原因后提交。</p>"
            + "</body></html>";

    @Override
    protected void loadContent() {
        if (REQUEST_HELP.equals(webUrl)) {
            loadHtml(HELP_HTML);
        } else {
            super.loadContent();
        }
    }
}
