/*
 * A static list helper. The private constructor throws, so the class cannot be instantiated, even
 * through reflection.
 */
package com.prinolix.qrcode.hubei.chibi.bigtools;

import com.prinolix.qrcode.hubei.chibi.utils.StaticParams;

import java.util.List;

public class CommUtils {

    private CommUtils() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    /**
     * 列表不为null且至少有一项
     */
    public static boolean isListNotNull(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
