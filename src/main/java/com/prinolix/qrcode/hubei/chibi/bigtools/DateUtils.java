package com.prinolix.qrcode.hubei.chibi.bigtools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private DateUtils() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    /**
     * 当前时间，格式yyyyMMddHHmmss（24小时制）
     */
    public static String getNowDateyyyyMMddhhmmss() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
