/*
 * Rounds doubles to two decimal places, half up.
 */
package com.ralvalor.cssp.gms.core.util;

import java.math.BigDecimal;

public class DoubleUtils {

    public static Double formatDouble(double result){
        // The exact binary value is kept, so 1.005 rounds to 1.0, not 1.01.
        BigDecimal b = new BigDecimal(result);
        double temp = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return temp;
    }
    
}
