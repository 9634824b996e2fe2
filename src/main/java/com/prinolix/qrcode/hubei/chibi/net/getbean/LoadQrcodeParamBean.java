/*
 * Holds a response-shaped record with a numeric code, a boolean status, an untyped message,
 * interface identifiers and an info payload, plus a nested InfoBean listing account, deposit, key
 * and QR settings. Every member is a private field with a plain getter and setter and no
 * validation, so values go in and come out unchanged and every holder of the same instance sees
 * each change. Unset int fields read as 0, the boolean as false and object fields as null, so a
 * reader cannot tell an absent value from a zero or false one.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

public class LoadQrcodeParamBean {

    /**
     * Defaults to 0 when never set, so a 0 here cannot be told apart from a missing code.
     */
    private int code;
    /**
     * Typed as GetUserInfoBean.InfoBean, not the InfoBean nested below; the two types are
     * distinct, so setInfo accepts only the former at compile time.
     */
    private GetUserInfoBean.InfoBean info;
    private String interfaceId;
    private String interfaceversion;
    /**
     * Declared as Object, so any value can be stored here; readers must check its runtime type
     * before casting.
     */
    private Object msg;
    /**
     * False until set; the getter is isStatus rather than getStatus, following the JavaBeans
     * naming for boolean properties.
     */
    private boolean status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GetUserInfoBean.InfoBean getInfo() {
        return info;
    }

    public void setInfo(GetUserInfoBean.InfoBean info) {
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
     * Static nested, so it can be created without an outer LoadQrcodeParamBean and holds no
     * reference to one.
     */
    public static class InfoBean {

        private int accountId;
        private String accountStatus;
        private String appId;
        /**
         * balance, deposit and qrSingleConsumeLimit are int, so they read as 0 when unset and hold
         * only whole numbers within the int range; no unit is fixed by this code.
         */
        private int balance;
        /**
         * batchNo, depositOrderId, extParam, vipAmt, vipFlag and cardCategory are all typed
         * Object, so each needs a type check before use and may be null.
         */
        private Object batchNo;
        private int deposit;
        private Object depositOrderId;
        private String depositStatus;
        private Object extParam;
        private String mobileNo;
        /**
         * needDeposit is held as a String rather than a boolean, so callers compare its text; no
         * allowed values are enforced here.
         */
        private String needDeposit;
        private String openType;
        private String platformUserId;
        /**
         * privateKey and publicKey are plain Strings; setters store the argument as given,
         * including null, and getters return the same reference with no format checked.
         */
        private String privateKey;
        private String publicKey;
        private String qrCardType;
        private int qrSingleConsumeLimit;
        private String userId;
        private Object vipAmt;
        private Object vipFlag;
        private String accountNo;
        private Object cardCategory;
        private String qrVersion;
        private String deviceType;
        /**
         * Like every String field in this class, qrUseMode may be null or empty, since nothing is
         * checked on set or get.
         */
        private String qrUseMode;

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public String getAccountStatus() {
            return accountStatus;
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public Object getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(Object batchNo) {
            this.batchNo = batchNo;
        }

        public int getDeposit() {
            return deposit;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public Object getDepositOrderId() {
            return depositOrderId;
        }

        public void setDepositOrderId(Object depositOrderId) {
            this.depositOrderId = depositOrderId;
        }

        public String getDepositStatus() {
            return depositStatus;
        }

        public void setDepositStatus(String depositStatus) {
            this.depositStatus = depositStatus;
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

        public String getNeedDeposit() {
            return needDeposit;
        }

        public void setNeedDeposit(String needDeposit) {
            this.needDeposit = needDeposit;
        }

        public String getOpenType() {
            return openType;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        public String getPlatformUserId() {
            return platformUserId;
        }

        public void setPlatformUserId(String platformUserId) {
            this.platformUserId = platformUserId;
        }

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

        public int getQrSingleConsumeLimit() {
            return qrSingleConsumeLimit;
        }

        public void setQrSingleConsumeLimit(int qrSingleConsumeLimit) {
            this.qrSingleConsumeLimit = qrSingleConsumeLimit;
        }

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

        public Object getVipFlag() {
            return vipFlag;
        }

        public void setVipFlag(Object vipFlag) {
            this.vipFlag = vipFlag;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public Object getCardCategory() {
            return cardCategory;
        }

        public void setCardCategory(Object cardCategory) {
            this.cardCategory = cardCategory;
        }

        public String getQrVersion() {
            return qrVersion;
        }

        public void setQrVersion(String qrVersion) {
            this.qrVersion = qrVersion;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getQrUseMode() {
            return qrUseMode;
        }

        public void setQrUseMode(String qrUseMode) {
            this.qrUseMode = qrUseMode;
        }
    }
}
