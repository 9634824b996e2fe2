/*
 * A Gson-filled result of a refund application, holding the gateway's code, its message text and a
 * success flag.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 申请退款结果
 */
public class ApplyRefundResultBean {

    private int code;
    private String msg;
    private boolean status;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }
}
