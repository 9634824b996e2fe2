/*
 * A Gson-filled list of the payment methods the gateway offers, each given as a code with its
 * display name.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

import java.util.List;

/**
 * 支付方式列表
 */
public class GetQueryPaytype {

    private boolean status;
    private List<InfoBean> info;

    public boolean isStatus() {
        return status;
    }

    /**
     * Null when the reply has no info array; the order is kept as the gateway sent it.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * "20" 微信，"21" 银联，"22" 支付宝
         */
        private String payCode;
        private String payCodeStr;

        public String getPayCode() {
            return payCode;
        }

        public String getPayCodeStr() {
            return payCodeStr;
        }
    }
}
