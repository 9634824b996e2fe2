/*
 * A Gson-filled WeChat order reply. Its info holds the parameters needed to open WeChat payment.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean.payunity;

import com.google.gson.annotations.SerializedName;

/**
 * 微信下单结果：info 为调起微信支付所需的参数
 */
public class WeichatBean {

    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a string, like every other field here, so the value is passed on as it was
         * received.
         */
        private String timestamp;
        /**
         * JSON 字段名是 "package"（Java 关键字）
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * Returns the JSON package value. Gson maps it through the annotation, so renaming the
         * field does not change which key is read.
         */
        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
