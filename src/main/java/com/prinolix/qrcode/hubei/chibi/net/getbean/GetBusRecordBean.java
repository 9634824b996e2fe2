/*
 * Holds a parsed reply as plain getter/setter beans: an outer envelope with code, status, message
 * and interface fields, an InfoBean carrying a total count and a list, and one ListBean per
 * record. Nothing here validates or links the values. A mapper or caller fills them through the
 * setters, and readers pull them out through the getters.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

import java.util.List;

/**
 * 公交消费记录列表
 */
public class GetBusRecordBean {

    /**
     * Primitive int, so a reply that omits it leaves 0, which cannot be told apart from an
     * explicit 0.
     */
    private int code;
    /**
     * Null until set, so callers should check it before calling getList or getTotal on it.
     */
    private InfoBean info;
    private String interfaceId;
    private String interfaceversion;
    private String msg;
    /**
     * Primitive boolean, so an absent value reads as false.
     */
    private boolean status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(String interfaceId) {
        this.interfaceId = interfaceId;
    }

    public String getInterfaceversion() {
        return interfaceversion;
    }

    public void setInterfaceversion(String interfaceversion) {
        this.interfaceversion = interfaceversion;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be created without an outer GetBusRecordBean instance, which
     * lets a reflective mapper build it on its own.
     */
    public static class InfoBean {

        /**
         * Stored independently of list; nothing here keeps total equal to list.size().
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show up in
         * this bean; it is null if never set.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private int debitcs;
            private double ticketPrice;
            /**
             * Typed Object, so any JSON value kind can land here, and callers must check for null
             * and the runtime type before casting. The same holds for stationType, respMsg and
             * stationName.
             */
            private Object stationNo;
            private Object stationType;
            private String payWay;
            private String lineName;
            private String cityId;
            /**
             * Held as an int while ticketPrice is a double, so comparing the two widens
             * tradeAmount to double.
             */
            private int tradeAmount;
            private String lineNo;
            private String unionDebitStatus;
            private String platformUserId;
            private String phone;
            /**
             * Times are kept as raw strings, like txnTimeStr and tradeTimeStr, and no parsing or
             * format check happens in this bean.
             */
            private String nextDebitTimeStr;
            private Object respMsg;
            private Object stationName;
            private String txnTimeStr;
            private String respCode;
            private String direction;
            private String tradeTimeStr;

            public String getTradeTimeStr() {
                return tradeTimeStr;
            }

            public void setTradeTimeStr(String tradeTimeStr) {
                this.tradeTimeStr = tradeTimeStr;
            }

            public int getDebitcs() {
                return debitcs;
            }

            public void setDebitcs(int debitcs) {
                this.debitcs = debitcs;
            }

            /**
             * Returns the double as stored with no rounding, so a value such as 0.1 + 0.2 kept
             * here prints as 0.30000000000000004.
             */
            public double getTicketPrice() {
                return ticketPrice;
            }

            public void setTicketPrice(double ticketPrice) {
                this.ticketPrice = ticketPrice;
            }

            /**
             * Returns whatever object the setter or mapper stored, without conversion.
             */
            public Object getStationNo() {
                return stationNo;
            }

            public void setStationNo(Object stationNo) {
                this.stationNo = stationNo;
            }

            public Object getStationType() {
                return stationType;
            }

            public void setStationType(Object stationType) {
                this.stationType = stationType;
            }

            public String getPayWay() {
                return payWay;
            }

            public void setPayWay(String payWay) {
                this.payWay = payWay;
            }

            public String getLineName() {
                return lineName;
            }

            public void setLineName(String lineName) {
                this.lineName = lineName;
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public int getTradeAmount() {
                return tradeAmount;
            }

            public void setTradeAmount(int tradeAmount) {
                this.tradeAmount = tradeAmount;
            }

            public String getLineNo() {
                return lineNo;
            }

            public void setLineNo(String lineNo) {
                this.lineNo = lineNo;
            }

            public String getUnionDebitStatus() {
                return unionDebitStatus;
            }

            public void setUnionDebitStatus(String unionDebitStatus) {
                this.unionDebitStatus = unionDebitStatus;
            }

            public String getPlatformUserId() {
                return platformUserId;
            }

            public void setPlatformUserId(String platformUserId) {
                this.platformUserId = platformUserId;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getNextDebitTimeStr() {
                return nextDebitTimeStr;
            }

            public void setNextDebitTimeStr(String nextDebitTimeStr) {
                this.nextDebitTimeStr = nextDebitTimeStr;
            }

            /**
             * May be null or any object type; use String.valueOf rather than a cast when only text
             * is needed.
             */
            public Object getRespMsg() {
                return respMsg;
            }

            public void setRespMsg(Object respMsg) {
                this.respMsg = respMsg;
            }

            public Object getStationName() {
                return stationName;
            }

            public void setStationName(Object stationName) {
                this.stationName = stationName;
            }

            public String getTxnTimeStr() {
                return txnTimeStr;
            }

            public void setTxnTimeStr(String txnTimeStr) {
                this.txnTimeStr = txnTimeStr;
            }

            /**
             * respCode is a String, so compare it with equals, not ==.
             */
            public String getRespCode() {
                return respCode;
            }

            public void setRespCode(String respCode) {
                this.respCode = respCode;
            }

            /**
             * Returned as stored; no set of allowed values is enforced here.
             */
            public String getDirection() {
                return direction;
            }

            public void setDirection(String direction) {
                this.direction = direction;
            }
        }
    }
}
