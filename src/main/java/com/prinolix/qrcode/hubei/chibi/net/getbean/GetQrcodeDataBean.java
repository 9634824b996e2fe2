/*
 * A Gson-filled reply that carries the ride QR data. code reports whether the account may ride,
 * and info wraps the encoded string.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 乘车码数据。code 30001 表示账户当前不能乘车。
 */
public class GetQrcodeDataBean {

    private int code;
    private String msg;
    private boolean status;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Null when the reply has no info object, so check it before calling getQrdata.
     */
    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * Base64 编码的二维码内容
         */
        private String qrdata;

        public String getQrdata() {
            return qrdata;
        }
    }
}
