package com.prinolix.qrcode.hubei.chibi.bigtools;

/**
 * 全局配置：网关地址、设备类型和当前会话的令牌。
 */
public class GlobalConfig {

    /**
     * 网关地址（本机的网关替身）。不是 final：测试和启动命令会把它改成替身实际使用的端口。
     */
    public static String APP_GW_FUNCTION_URL = "http://127.0.0.1:8090";

    /**
     * 请求参数 deviceType 的安卓取值
     */
    public static final String DEVICE_TYPE_ANDROID = "1";

    /**
     * 网关颁发的访问令牌，HttpUtils 以 "Authorization: Bearer" 头发送
     */
    public static String ACCESS_TOKEN;

    /**
     * 登录后网关颁发的用户令牌，HttpUtils 以 "userToken" 头发送
     */
    public static String USER_TOKEN;

    /**
     * 当前登录的手机号
     */
    public static String PHONE;

    /**
     * 网关返回此 code 表示登录已失效，需要重新登录
     */
    public static final int CODE_LOGIN_INVALID = 401;
}
