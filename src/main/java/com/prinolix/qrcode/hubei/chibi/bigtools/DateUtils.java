/*
 * Formats the current time as a 14-digit string in the device's default time zone.
 */
package com.prinolix.qrcode.hubei.chibi.bigtools;

import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private DateUtils() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    /**
     * 当前时间，格式yyyyMMddHHmmss（24小时制）
     */
    public static String getNowDateyyyyMMddhhmmss() {
        // A new formatter is created per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
