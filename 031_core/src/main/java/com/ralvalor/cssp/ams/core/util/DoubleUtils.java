/*
 * Rounds a double half-up to three decimals through BigDecimal, e.g. 2.34567 becomes 2.346.
 */
package com.ralvalor.cssp.ams.core.util;

import java.math.BigDecimal;

/**
 * @ClassName DoubleUtils
 * @Description 保留指定位数小数
 */
public class DoubleUtils {
    public static Double formatDouble(double result) {
        double temp = new BigDecimal(result).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        return temp;
    }

}
