/*
 * A null-tolerant wrapper over android.util.Base64. Decoding uses the DEFAULT flags, and encoding
 * emits one unbroken line.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

/**
 * Base64 编解码（标准字母表），基于 android.util.Base64。
 */
public class Base64 {

    private Base64() {
    }

    /**
     * 解码 Base64 文本；null 得到空数组。内容不是合法 Base64 时抛出 IllegalArgumentException。
     */
    public static byte[] decode(String str) {
        if (str == null) {
            // null gives an empty array instead of an exception, the same result as decoding empty
            // text.
            return new byte[0];
        }
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }

    /**
     * 编码为不换行的 Base64 文本
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        // NO_WRAP leaves out the line breaks that DEFAULT would insert every 76 characters.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
