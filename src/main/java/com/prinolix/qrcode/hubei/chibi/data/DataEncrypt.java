/*
 * Encodes and decodes stored strings as Base64 of their UTF-8 bytes on a single line. Null and
 * empty values pass through unchanged in both directions.
 */
package com.prinolix.qrcode.hubei.chibi.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

import java.nio.charset.StandardCharsets;

/**
 * 存储值编码：UTF-8字节的Base64（可逆，decode(encode(x)) == x）
 */
public class DataEncrypt {

    private DataEncrypt() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    public static String encode(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // NO_WRAP keeps the output free of line breaks. For example, "ab" encodes as "YWI=".
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 不是合法Base64时返回空串
     */
    public static String decode(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
