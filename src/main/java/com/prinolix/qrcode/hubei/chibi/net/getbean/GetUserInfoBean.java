/*
 * Carries a reply envelope with code, msg, status and interface fields around one InfoBean with
 * account, deposit, QR-code and key data. The fields largely match GetOpenBean.InfoBean, but here
 * accountId, balance, deposit and qrSingleConsumeLimit are int, and accountStatus, depositStatus
 * and openType are String, so readers get typed values without casting. batchNo, cardCategory,
 * depositOrderId, extParam, vipAmt and vipFlag stay Object. Nothing is validated or derived;
 * getters return what the setters or a mapper stored.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 根据用户号加载用户信息
 */
public class GetUserInfoBean {

    /**
     * int code reads 0 when never set.
     */
    private int code;
    private InfoBean info;
    private String interfaceId;
    private String interfaceversion;
    /**
     * Object msg, as in GetOpenBean, so any JSON value kind is accepted.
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
     * Static nested class, so it can be instantiated without an outer GetUserInfoBean.
     */
    public static class InfoBean {

        /**
         * Primitive int, so an unset accountId stays 0 and cannot be told apart from a real id of
         * 0, and a value above 2147483647 does not fit.
         */
        private int accountId;
        private String accountNo;
        /**
         * accountStatus is a String here but Object in GetOpenBean.InfoBean.
         */
        private String accountStatus;
        private String appId;
        /**
         * balance and deposit are ints, so a fractional amount such as 12.5 cannot be stored
         * without losing the .5.
         */
        private int balance;
        private Object batchNo;
        private Object cardCategory;
        private int deposit;
        private Object depositOrderId;
        private String depositStatus;
        private String deviceType;
        private Object extParam;
        private String mobileNo;
        /**
         * needDeposit stays a String, as in GetOpenBean, so compare it with equals.
         */
        private String needDeposit;
        private String openType;
        private String platformUserId;
        private String privateKey;
        private String publicKey;
        private String qrCardType;
        /**
         * Also an int that defaults to 0 when unset, so a 0 here may mean no value was supplied.
         */
        private int qrSingleConsumeLimit;
        private String qrUseMode;
        private String qrVersion;
        private String userId;
        private Object vipAmt;
        private Object vipFlag;

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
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

        /**
         * Returns the primitive directly, so no null is possible, unlike the Object balance in
         * GetOpenBean.InfoBean.
         */
        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        /**
         * batchNo stays Object, so callers must check its runtime type.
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

        /**
         * Returns 0 for a deposit that was never set.
         */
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

        /**
         * May return null when never set, because depositStatus is a String.
         */
        public String getDepositStatus() {
            return depositStatus;
        }

        public void setDepositStatus(String depositStatus) {
            this.depositStatus = depositStatus;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * extParam is Object, and its content is passed through untouched.
         */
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

        /**
         * openType is a String here, while GetOpenBean keeps it as Object.
         */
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

        /**
         * Returns the stored key text unchanged.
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
         * Reads back the int limit, which is 0 when unset.
         */
        public int getQrSingleConsumeLimit() {
            return qrSingleConsumeLimit;
        }

        public void setQrSingleConsumeLimit(int qrSingleConsumeLimit) {
            this.qrSingleConsumeLimit = qrSingleConsumeLimit;
        }

        /**
         * Returned as stored; no allowed-value check happens here.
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
         * Returns the stored user id string, possibly null.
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

        public Object getVipFlag() {
            return vipFlag;
        }

        /**
         * Stores any object, including null, without conversion.
         */
        public void setVipFlag(Object vipFlag) {
            this.vipFlag = vipFlag;
        }
    }
}
