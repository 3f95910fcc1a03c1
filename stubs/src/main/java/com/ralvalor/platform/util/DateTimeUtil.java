// Stand-in for the maker's util: dates as epoch milliseconds and text.
package com.ralvalor.platform.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    private static Date day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + date, e);
        }
    }

    public static Long getStartTime(String date) {
        return day(date).getTime();
    }

    public static Long getEndTime(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(day(date));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static Date dateStrToDate(String date) {
        return day(date);
    }

    public static long dateTimeStrToLong(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(dateTime.trim()).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date time " + dateTime, e);
        }
    }

    public static String longToDateStr(long time) {
        return longToDateStr(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String longToDateStr(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
