/*
 * Date-range helpers that return text of the form 'start:length' or 'start:end' for a year, a
 * month named in Chinese or a quarter named in Chinese. getYear relies on isLeapYear, and getMouth
 * takes month lengths from getDays. Dates are built by plain concatenation without zero padding,
 * e.g. '2016-2-1:29'. main only prints the length of February 2015.
 */
package com.ralvalor.cssp.ams.web.util;

/**
 *
 * 转换工具
 */
public class DataConvertUtil {

    public static void main(String[] args) {
        // Prints 28, since 2015 is not a leap year.
        System.out.println(getDays(2015, 2));
    }

    /**
     * 获取一年的时间(起始日期及该年的天数)
     * @param year
     * @return
     */
    public static String getYear(Integer year) {
        // 2016 gives '2016-1-1:366' and 2015 gives '2015-1-1:365'. A null year unboxes in the
        // isLeapYear call and throws NullPointerException.
        String start = year + "-" + 1 + "-" + 1;// 起始时间
        if (isLeapYear(year)) {
            return start + ":" + 366;
        }
        return start + ":" + 365;
    }
    /**
     * 判断该年是否为闰年
     * @param year
     * @return
     */
    private static boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is a leap year (divisible by 400), 1900 is not (divisible by 100
        // only), and 2016 is (divisible by 4 only).
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }
    /**
     * 根据月份和年份得到该月的天数
     * @param year
     * @param month
     * @return
     */
    private static int getDays(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                if (isLeapYear(year)) {
                    return 29;
                } else
                    return 28;
            // Months 4, 6, 9 and 11 land here, but so does any out-of-range value such as 0 or 13,
            // which also yields 30.
            default:
                return 30;
        }

    }
    /**根据月份得到该月的起始时间及天数***/
    public static String getMouth(Integer year, String mouth) {
        // Month names must match exactly; a null mouth throws NullPointerException here.
        if (mouth.equals("一月")) {
            return year + "-" + 1 + "-" + 1 + ":" + getDays(year, 1);
        }
        if (mouth.equals("二月")) {
            return year + "-" + 2 + "-" + 1 + ":" + getDays(year, 2);
        }
        if (mouth.equals("三月")) {
            return year + "-" + 3 + "-" + 1 + ":" + getDays(year, 3);
        }
        if (mouth.equals("四月")) {
            return year + "-" + 4 + "-" + 1 + ":" + getDays(year, 4);
        }
        if (mouth.equals("五月")) {
            return year + "-" + 5 + "-" + 1 + ":" + getDays(year, 5);
        }
        if (mouth.equals("六月")) {
            return year + "-" + 6 + "-" + 1 + ":" + getDays(year, 6);
        }
        if (mouth.equals("七月")) {
            return year + "-" + 7 + "-" + 1 + ":" + getDays(year, 7);
        }
        if (mouth.equals("八月")) {
            return year + "-" + 8 + "-" + 1 + ":" + getDays(year, 8);
        }
        if (mouth.equals("九月")) {
            return year + "-" + 9 + "-" + 1 + ":" + getDays(year, 9);
        }
        if (mouth.equals("十月")) {
            return year + "-" + 10 + "-" + 1 + ":" + getDays(year, 10);
        }
        if (mouth.equals("十一月")) {
            return year + "-" + 11 + "-" + 1 + ":" + getDays(year, 11);
        }
        // Any string not matched above, unknown text included, is treated as December;
        // getMouth(2015, "x") gives '2015-12-1:31'.
        return year + "-" + 12 + "-" + 1 + ":" + getDays(year, 12);// 表示十二月
    }
    /***** 根据季度得到该季度的起始和结束时间 ******/
    public static String getQuarter(Integer year, String quarter) {
        // contentEquals compares the characters exactly. The end days can be fixed because each
        // quarter ends in a month whose length never varies, so leap years need no check.
        if (quarter.contentEquals("第一季度")) {
            return year + "-" + 1 + "-" + 1 + ":" + year + "-" + 3 + "-" + 31;
        }
        if (quarter.contentEquals("第二季度")) {
            return year + "-" + 4 + "-" + 1 + ":" + year + "-" + 6 + "-" + 30;
        }
        if (quarter.contentEquals("第三季度")) {
            return year + "-" + 7 + "-" + 1 + ":" + year + "-" + 9 + "-" + 30;
        }
        // Any other text, an unrecognised name included, falls through to the fourth quarter,
        // 'year-10-1:year-12-31'.
        return year + "-" + 10 + "-" + 1 + ":" + year + "-" + 12 + "-" + 31;
    }
}
