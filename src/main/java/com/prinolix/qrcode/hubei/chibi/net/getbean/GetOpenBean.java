/*
 * Holds a reply envelope (code, info, interface id and version, msg, status) around one InfoBean
 * describing an account with deposit, QR-code and key fields. Most InfoBean fields are typed
 * Object, so this bean accepts any JSON value kind for them, and readers must inspect and convert
 * each value themselves. There is no validation, defaulting or link between fields.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 开卡会用到接口
 */
public class GetOpenBean {

    /**
     * Primitive int, so an omitted code reads as 0.
     */
    private int code;
    private InfoBean info;
    private String interfaceId;
    private String interfaceversion;
    /**
     * msg is Object here, unlike the String msg in GetBusRecordBean, so a non-text message is also
     * accepted.
     */
    private Object msg;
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

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Static nested class, so it needs no enclosing GetOpenBean instance to be created.
     */
    public static class InfoBean {

        /**
         * accountId, balance and deposit are Object here but int in GetUserInfoBean.InfoBean, so
         * code moving values between the two must convert them and handle null.
         */
        private Object accountId;
        private String accountNo;
        private Object accountStatus;
        private String appId;
        private Object balance;
        private Object batchNo;
        private Object cardCategory;
        private Object deposit;
        private Object depositOrderId;
        private Object depositStatus;
        private String deviceType;
        private Object extParam;
        private String mobileNo;
        /**
         * needDeposit is a String rather than a boolean, so compare it with equals against the
         * expected text.
         */
        private String needDeposit;
        private Object openType;
        private String platformUserId;
        /**
         * privateKey and publicKey are held as plain strings, and this class does not parse or
         * check their format.
         */
        private String privateKey;
        private String publicKey;
        private String qrCardType;
        /**
         * Object, so a limit may come back as any numeric or text type; convert it explicitly
         * before arithmetic.
         */
        private Object qrSingleConsumeLimit;
        private String qrUseMode;
        private String qrVersion;
        private String userId;
        private Object vipAmt;
        private Object vipFlag;

        public Object getAccountId() {
            return accountId;
        }

        public void setAccountId(Object accountId) {
            this.accountId = accountId;
        }

        /**
         * accountNo is a String, so any leading zeros in it are kept.
         */
        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public Object getAccountStatus() {
            return accountStatus;
        }

        public void setAccountStatus(Object accountStatus) {
            this.accountStatus = accountStatus;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        /**
         * Returns the raw object, so a number must be cast or parsed before adding to it.
         */
        public Object getBalance() {
            return balance;
        }

        public void setBalance(Object balance) {
            this.balance = balance;
        }

        /**
         * Object-typed, like batchNo in GetUserInfoBean, where it also stays Object.
         */
        public Object getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(Object batchNo) {
            this.batchNo = batchNo;
        }

        public Object getCardCategory() {
            return cardCategory;
        }

        public void setCardCategory(Object cardCategory) {
            this.cardCategory = cardCategory;
        }

        public Object getDeposit() {
            return deposit;
        }

        public void setDeposit(Object deposit) {
            this.deposit = deposit;
        }

        public Object getDepositOrderId() {
            return depositOrderId;
        }

        public void setDepositOrderId(Object depositOrderId) {
            this.depositOrderId = depositOrderId;
        }

        public Object getDepositStatus() {
            return depositStatus;
        }

        public void setDepositStatus(Object depositStatus) {
            this.depositStatus = depositStatus;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public Object getExtParam() {
            return extParam;
        }

        public void setExtParam(Object extParam) {
            this.extParam = extParam;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        /**
         * Returns the text as stored, possibly null.
         */
        public String getNeedDeposit() {
            return needDeposit;
        }

        public void setNeedDeposit(String needDeposit) {
            this.needDeposit = needDeposit;
        }

        public Object getOpenType() {
            return openType;
        }

        public void setOpenType(Object openType) {
            this.openType = openType;
        }

        public String getPlatformUserId() {
            return platformUserId;
        }

        public void setPlatformUserId(String platformUserId) {
            this.platformUserId = platformUserId;
        }

        /**
         * Returns the stored key string unchanged; no decoding happens here.
         */
        public String getPrivateKey() {
            return privateKey;
        }

        public void setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public String getQrCardType() {
            return qrCardType;
        }

        public void setQrCardType(String qrCardType) {
            this.qrCardType = qrCardType;
        }

        /**
         * Callers must check instanceof Number or String before using the value.
         */
        public Object getQrSingleConsumeLimit() {
            return qrSingleConsumeLimit;
        }

        public void setQrSingleConsumeLimit(Object qrSingleConsumeLimit) {
            this.qrSingleConsumeLimit = qrSingleConsumeLimit;
        }

        /**
         * qrUseMode and qrVersion are plain strings with no allowed-value check here.
         */
        public String getQrUseMode() {
            return qrUseMode;
        }

        public void setQrUseMode(String qrUseMode) {
            this.qrUseMode = qrUseMode;
        }

        public String getQrVersion() {
            return qrVersion;
        }

        public void setQrVersion(String qrVersion) {
            this.qrVersion = qrVersion;
        }

        /**
         * userId is a String here, matching the String userId parameter that
         * ReturnMoneyAction.sendAction posts.
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Object getVipAmt() {
            return vipAmt;
        }

        public void setVipAmt(Object vipAmt) {
            this.vipAmt = vipAmt;
        }

        /**
         * vipFlag is Object, so null means either never set or explicitly null.
         */
        public Object getVipFlag() {
            return vipFlag;
        }

        /**
         * Stores the argument as given, with no copy or type check.
         */
        public void setVipFlag(Object vipFlag) {
            this.vipFlag = vipFlag;
        }
    }
}
