/*
 * Static date helper that returns today's midnight.
 */
package com.ralvalor.cssp.ams.core.util;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtil {

    /** 今天零点的毫秒数 */
    public static Long getTodayDate() {
        // Uses the JVM default time zone, so midnight is local. HOUR_OF_DAY is cleared rather than
        // HOUR, which avoids AM/PM effects.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
