/*
 * A Gson-filled list of balance refund records. Amounts come as int cents, and times as text.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

import java.util.List;

/**
 * 余额退款记录列表
 */
public class RefundRecordBean {

    private int code;
    private String msg;
    private boolean status;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * 一条退款记录
     */
    public static class InfoBean {

        /**
         * 退款金额（分）
         */
        private int refundAmount;
        private String refundReason;
        /**
         * 网关给出的状态文字，如 "审核中"
         */
        private String refundStatus;
        /**
         * 申请时间 yyyy-MM-dd HH:mm:ss
         */
        private String createTime;

        /**
         * An int count of cents; e.g. 1250 shown in yuan is 12.50, via
         * CalculateUtil.divideTwoDecimalPlaces(1250, 100).
         */
        public int getRefundAmount() {
            return refundAmount;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        /**
         * Text in a fixed-width, zero-padded pattern, so comparing two values as strings gives the
         * same order as comparing the times.
         */
        public String getCreateTime() {
            return createTime;
        }
    }
}
