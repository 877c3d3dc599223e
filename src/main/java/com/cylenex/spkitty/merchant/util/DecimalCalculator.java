/*
 * Adds or multiplies decimal strings exactly, then rounds HALF_UP to the given scale: mul("2.5",
 * "1.23", 2) is 3.075, which becomes "3.08".
 */
package com.cylenex.spkitty.merchant.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算（BigDecimal），null、""、"null" 按 0 计
 */
public class DecimalCalculator {

    public static String add(String a, String b, int scale) {
        return toDecimal(a).add(toDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String mul(String a, String b, int scale) {
        return toDecimal(a).multiply(toDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal toDecimal(String value) {
        if (value == null || value.trim().length() == 0 || "null".equals(value.trim())) {
            return BigDecimal.ZERO;
        }
        // Any other text that is not a number makes the BigDecimal constructor throw
        // NumberFormatException.
        return new BigDecimal(value.trim());
    }
}
