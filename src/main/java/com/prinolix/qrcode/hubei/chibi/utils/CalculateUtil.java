/*
 * Money arithmetic that is carried out in BigDecimal and returned as double.
 */
package com.prinolix.qrcode.hubei.chibi.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算（BigDecimal，避免浮点误差）
 */
public class CalculateUtil {

    private CalculateUtil() {
        throw new UnsupportedOperationException(StaticParams.cantInit);
    }

    /**
     * a / b，保留两位小数（四舍五入），如 分转元
     */
    public static double divideTwoDecimalPlaces(int a, int b) {
        // For example, (1234, 100) gives 12.34, and (5, 1000) gives 0.01 after HALF_UP; a b of 0
        // throws ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * a * b，如 元转分：12.34 * 100 = 1234.0
     */
    public static double multiply(double a, int b) {
        // BigDecimal.valueOf takes the double's shortest decimal text, so 12.34 stays 12.34 rather
        // than its binary approximation.
        return BigDecimal.valueOf(a).multiply(new BigDecimal(b)).doubleValue();
    }
}
