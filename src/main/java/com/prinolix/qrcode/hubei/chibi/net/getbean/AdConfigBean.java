/*
 * A Gson-filled holder of per-page ad switches and the contact-us switch; every nested object
 * carries only a showFlag string.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 广告配置：各页面广告开关和"联系我们"开关。showFlag 为 "1" 表示开启。
 */
public class AdConfigBean {

    /**
     * 启动页广告
     */
    private AdPage startPage;
    /**
     * 二维码页广告
     */
    private AdPage qrcodePage;
    /**
     * 登录页广告
     */
    private AdPage signInPage;
    /**
     * 联系我们
     */
    private ConcatUs concatUs;

    /**
     * Each of these getters returns null when the JSON has no such key, so check the object before
     * calling getShowFlag.
     */
    public AdPage getStartPage() {
        return startPage;
    }

    public AdPage getQrcodePage() {
        return qrcodePage;
    }

    public AdPage getSignInPage() {
        return signInPage;
    }

    public ConcatUs getConcatUs() {
        return concatUs;
    }

    /**
     * 单个页面的广告开关
     */
    public static class AdPage {
        private String showFlag;

        public String getShowFlag() {
            return showFlag;
        }
    }

    /**
     * "联系我们"入口开关
     */
    public static class ConcatUs {
        private String showFlag;

        public String getShowFlag() {
            return showFlag;
        }
    }
}
