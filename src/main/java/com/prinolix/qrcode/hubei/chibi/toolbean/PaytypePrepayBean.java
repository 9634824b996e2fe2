/*
 * A mutable pair of payment code and display name for one option on the recharge page.
 */
package com.prinolix.qrcode.hubei.chibi.toolbean;

/**
 * 充值页的一种支付方式
 */
public class PaytypePrepayBean {

    /**
     * "20" 微信，"21" 银联，"22" 支付宝
     */
    private String payWayCode;
    private String payWayName;

    public String getPayWayCode() {
        return payWayCode;
    }

    /**
     * No check is made, so any string, null included, is stored.
     */
    public void setPayWayCode(String payWayCode) {
        this.payWayCode = payWayCode;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }
}
