/*
 * A Gson-filled order reply. Its info is one plain string, unlike the WeChat reply, whose info is
 * an object of fields.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 银联/支付宝下单结果：info 为银联 tn 或支付宝订单串
 */
public class GetUnionOrderBean {

    private int code;
    private String msg;
    private String info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getInfo() {
        return info;
    }
}
