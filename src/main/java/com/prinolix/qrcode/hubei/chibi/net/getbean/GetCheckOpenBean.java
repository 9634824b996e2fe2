/*
 * A Gson-filled reply to the account-opened check. A missing info key leaves the field at false,
 * so an absent answer reads as not opened.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 查询是否已开户。info 为 true 表示已开户。
 */
public class GetCheckOpenBean {

    private int code;
    private String msg;
    private boolean status;
    private boolean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isInfo() {
        return info;
    }
}
