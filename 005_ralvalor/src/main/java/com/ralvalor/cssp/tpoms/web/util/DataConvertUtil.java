/*
 * Builds date-range strings: a start date, a colon, then either a day count or an end date. The
 * range can cover a year, a month picked by its Chinese name, or a named quarter, and leap years
 * follow the Gregorian rule.
 */
package com.ralvalor.cssp.tpoms.web.util;

public class DataConvertUtil {
	public static void main(String[] args) {
		System.out.println(getDays(2015, 2));
	}

	/**
	 * For 2000 this returns "2000-1-1:366", and for 1900 it returns "1900-1-1:365".
	 */
	public static String getYear(Integer year) {
		String start = year + "-" + 1 + "-" + 1;
		if (isLeapYear(year)) {
			return start + ":" + 366;
		} else {
			return start + ":" + 365;
		}
	}

	/**
	 * A year is leap when it is divisible by 4 but not by 100, or when it is divisible by 400. So
	 * 2024 and 2000 are leap years and 1900 is not.
	 */
	private static boolean isLeapYear(int year) {
		if (year % 4 == 0) {
			if (year % 100 != 0) {
				return true;
			} else if (year % 400 == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Months run from 1 to 12, and any other value reaches the default and yields 30. February
	 * uses the leap rule, so getDays(2015, 2) is 28.
	 */
	private static int getDays(int year, int month) {
		switch (month) {
		case 01:
		case 03:
		case 05:
		case 07:
		case 8:
		case 10:
		case 12:
			return 31;
		case 04:
		case 06:
		case 9:
		case 11:
			return 30;
		case 02:
			if (isLeapYear(year))
				return 29;
			else
				return 28;
		default:
			break;
		}
		return 30;
	}

	/**
	 * Checks run in a fixed order and the first match wins. A name that matches none of the
	 * earlier checks returns December. For example, (2016, "二月") gives "2016-2-1:29".
	 */
	public static String getMouth(Integer year, String mouth) {
		// "十一月" and "十二月" also contain "一月" / "二月"
		if (mouth.contains("一月") && !mouth.contains("十一月")) {
			return year + "-" + 1 + "-" + 1 + ":" + getDays(year, 1);
		} else if (mouth.contains("二月") && !mouth.contains("十二月")) {
			return year + "-" + 2 + "-" + 1 + ":" + getDays(year, 2);
		} else if (mouth.contains("三月")) {
			return year + "-" + 3 + "-" + 1 + ":" + getDays(year, 3);
		} else if (mouth.contains("四月")) {
			return year + "-" + 4 + "-" + 1 + ":" + getDays(year, 4);
		} else if (mouth.contains("五月")) {
			return year + "-" + 5 + "-" + 1 + ":" + getDays(year, 5);
		} else if (mouth.contains("六月")) {
			return year + "-" + 6 + "-" + 1 + ":" + getDays(year, 6);
		} else if (mouth.contains("七月")) {
			return year + "-" + 7 + "-" + 1 + ":" + getDays(year, 7);
		} else if (mouth.contains("八月")) {
			return year + "-" + 8 + "-" + 1 + ":" + getDays(year, 8);
		} else if (mouth.contains("九月")) {
			return year + "-" + 9 + "-" + 1 + ":" + getDays(year, 9);
		} else if (mouth.contains("十月")) {
			return year + "-" + 10 + "-" + 1 + ":" + getDays(year, 10);
		} else if (mouth.contains("十一月")) {
			return year + "-" + 11 + "-" + 1 + ":" + getDays(year, 11);
		} else {
			return year + "-" + 12 + "-" + 1 + ":" + getDays(year, 12);
		}
	}

	/**
	 * The whole string must match, and any unmatched text yields the fourth quarter. For 2015,
	 * "第二季度" gives "2015-4-1:2015-6-30".
	 */
	public static String getQuarter(Integer year, String quarter) {
		if (quarter.contentEquals("第一季度")) {
			return year + "-" + 1 + "-" + 1 + ":" + year + "-" + 3 + "-" + 31;
		} else if (quarter.contentEquals("第二季度")) {
			return year + "-" + 4 + "-" + 1 + ":" + year + "-" + 6 + "-" + 30;
		} else if (quarter.contentEquals("第三季度")) {
			return year + "-" + 7 + "-" + 1 + ":" + year + "-" + 9 + "-" + 30;
		} else {
			return year + "-" + 10 + "-" + 1 + ":" + year + "-" + 12 + "-" + 31;
		}
	}
}
