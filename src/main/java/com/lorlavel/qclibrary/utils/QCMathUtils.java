/*
 * Adds and multiplies doubles through BigDecimal built from their decimal strings.
 */
package com.lorlavel.qclibrary.utils;

import java.math.BigDecimal;

/**
 * 精确的十进制运算，避免double直接运算的误差（如 2.5 × 3 + 1.2 = 8.7）
 */
public class QCMathUtils {

    public static double add(double v1, double v2) {
        // Double.toString keeps 0.1 as the exact decimal 0.1, not its binary approximation.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
