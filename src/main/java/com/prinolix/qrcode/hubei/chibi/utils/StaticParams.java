/*
 * String constants shared across the app. Every constant except cantInit is a key whose text
 * equals its field name. Changing the text would change the key itself, while renaming the field
 * would not.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

/**
 * 描述：静态参数
 */

public class StaticParams {

    //----参数key
    //启动页
    public static final String startPage = "startPage";
    /**
     * Page keys sit next to startPage and follow the same name-equals-text rule.
     */
    public static final String signInPage = "signInPage";
    public static final String qrcodePage = "qrcodePage";
    //退款原因
    public static final String refundReason = "refundReason";
    /**
     * refundAmount pairs with refundReason above.
     */
    public static final String refundAmount = "refundAmount";
    //首次打开
    public static final String firstStart = "firstStart";
    /**
     * isHaveAgreedPrivacy sits next to firstStart as a flag key, though its stored type is not
     * fixed here.
     */
    public static final String isHaveAgreedPrivacy = "isHaveAgreedPrivacy";
    public static final String balance = "balance";
    /**
     * The session and account keys from token to appId are plain names with no prefix, so each
     * must stay unique within whatever store uses them.
     */
    public static final String token = "token";
    public static final String mobileNo = "mobileNo";
    public static final String userId = "userId";
    public static final String uid = "uid";
    public static final String accountNo = "accountNo";
    public static final String adConfig = "adConfig";
    public static final String appId = "appId";
    /**
     * This is message text, not a key. The utility classes throw it from their constructors.
     */
    public static final String cantInit = "u can't init me...";
    /**
     * deviceType is a key like the others; only cantInit above is message text.
     */
    public static final String deviceType = "deviceType";


    /**
     * cityId and cityCode are separate keys, so the id and the code can be stored apart.
     */
    public static final String cityId = "cityId";
    public static final String cityCode = "cityCode";

}
