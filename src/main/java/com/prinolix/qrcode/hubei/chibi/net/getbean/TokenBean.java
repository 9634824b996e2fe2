/*
 * A Gson-filled token reply; the field name matches the JSON key access_token, so no name mapping
 * is needed.
 */
package com.prinolix.qrcode.hubei.chibi.net.getbean;

/**
 * 访问令牌（OAuth client_credentials 应答）
 */
public class TokenBean {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
