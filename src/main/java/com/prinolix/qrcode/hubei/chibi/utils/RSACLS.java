/*
 * Produces a Base64 SHA256withRSA signature of a request text, reading the RSA private key from
 * Base64 PKCS#8 text. sign is the only entry point and keeps no state. Every failure path ends in
 * an empty string plus a warning log, so callers must check for "" rather than catch an exception.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 请求签名：SHA256withRSA
 */
public class RSACLS {

    private static final String TAG = "RSACLS";
    private static final String SIGN_ALGORITHM = "SHA256withRSA";

    private RSACLS() {
    }

    /**
     * 用 PKCS#8 格式、Base64 编码的 RSA 私钥对 content 签名，返回 Base64 签名。
     * 私钥无效（如占位符）或签名失败时记录日志并返回空串，不抛出异常。
     *
     * @param content    待签名内容
     * @param privateKey PKCS#8 私钥（Base64）
     * @param charset    content 的编码，空时用 UTF-8
     */
    public static String sign(String content, String privateKey, String charset) {
        if (content == null || TextUtils.isEmpty(privateKey)) {
            Log.w(TAG, "签名失败：内容或私钥为空");
            return "";
        }
        try {
            // Whitespace, including line breaks, is removed first so that a key copied as wrapped
            // lines still decodes.
            byte[] keyBytes = Base64.decode(privateKey.replaceAll("\\s", ""));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(key);
            // An unknown charset name makes Charset.forName throw, and the catch below turns that
            // into an empty result too.
            signature.update(content.getBytes(Charset.forName(TextUtils.isEmpty(charset) ? "UTF-8" : charset)));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            Log.w(TAG, "签名失败：私钥无效 (" + e.getClass().getSimpleName() + ")");
            return "";
        }
    }
}
