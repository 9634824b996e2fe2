/*
 * Gson-filled recharge parameters; only the list of selectable amounts is read.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 充值参数
 */
public class GetQrcodeParamsBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * 可选充值金额（分），以 "&amp;" 分隔，如 "1000&amp;2000&amp;5000"
         */
        private String rechargeAmount;

        /**
         * Split the value on & to get each amount; e.g. 1000&2000 gives 1000 and 2000 cents, which
         * is 10 and 20 yuan.
         */
        public String getRechargeAmount() {
            return rechargeAmount;
        }
    }
}
