/*
 * Formats molecule divided by denominator as a percent string, using the default-locale
 * NumberFormat rounded to at most location fraction digits.
 */
package com.ralvalor.cssp.oms.core.util;

import java.text.NumberFormat;

public class PercentUtil {
    //计算百分比  location 百分比精度
    public static String getPercent(int location,int molecule,int denominator){
        //创建一个数值格式化对象
        NumberFormat numberFormat = NumberFormat.getInstance();
        //分母为0时 返回0%
        if(denominator == 0){
            return "0%";
        }
        //设置精确到小数点后location位
        numberFormat.setMaximumFractionDigits(location);
        //将值转为百分比
        String result =numberFormat.format((float)molecule/(float)denominator*100);
        // For example, with location 1, molecule 1 and denominator 3 the result is "33.3%" in an
        // English locale.
        return result+"%";
    }
}
