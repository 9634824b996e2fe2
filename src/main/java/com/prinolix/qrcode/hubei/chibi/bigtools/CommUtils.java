package com.prinolix.qrcode.hubei.chibi.bigtools;

import java.util.List;

public class CommUtils {

    private CommUtils() {
        throw new UnsupportedOperationException("u can't init me...");
    }

    /**
     * 列表不为null且至少有一项
     */
    public static boolean isListNotNull(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
