/*
 * Returns epoch milliseconds for midnight, either of today or of the day holding a given
 * timestamp. It formats the date as yyyy-MM-dd, appends a zero time and parses the result back
 * with Joda-Time.
 */
package com.ralvalor.cssp.oms.core.util;

import com.ralvalor.platform.util.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateUtil {

    private static SimpleDateFormat sdfYmd = new SimpleDateFormat("yyyy-MM-dd");

    public static Long getTodayDate() {
        String startTime;
        // SimpleDateFormat is not thread-safe, so calls sharing this static instance lock it while
        // formatting.
        synchronized (sdfYmd) {
            startTime = sdfYmd.format(new Date());
        }
        return DateTime.parse(startTime + " 00:00:00 000",
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss SSS")).getMillis();
    }

    public static Long getCurrentTime(Long time){
        String dateTime = DateTimeUtil.longToDateStr(time);
        // The first ten characters must be a yyyy-MM-dd date, or the parse throws.
        return DateTime.parse(dateTime.substring(0,10) + " 00:00:00 000",
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss SSS")).getMillis();
    }

}
