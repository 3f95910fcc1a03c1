/*
 * Turns a time into that day's midnight in milliseconds. It formats the time as a yyyy-MM-dd date
 * and parses it back with a zero time of day using Joda-Time's default time zone.
 */
package com.ralvalor.cssp.tpoms.core.util;

import com.ralvalor.platform.util.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateUtil {
	/**
	 * SimpleDateFormat is not thread-safe, so its use is synchronized on the shared instance.
	 */
	private static SimpleDateFormat sdfYmd = new SimpleDateFormat("yyyy-MM-dd");
	/**获取当天零点的时间戳**/
	public static Long getTodayDate() {
		String startTime;
		synchronized (sdfYmd) {
			startTime = sdfYmd.format(new Date());
		}
		DateTime begin = DateTime.parse(startTime + " 00:00:00 000",
				DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss SSS"));
		return begin.getMillis();
	}

	/** 去除时分秒毫秒的longTime（long去掉不需要的时分秒毫秒）**/
	public static Long getCurrentTime(Long longTime) {
		String dateTime = DateTimeUtil.longToDateStr(longTime);
		// Keeps only the first ten characters and relies on them being a yyyy-MM-dd date, so 15:30
		// on a day becomes 00:00:00.000 that day.
		DateTime begin = DateTime.parse(dateTime.substring(0, 10) + " 00:00:00 000",
				DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss SSS"));
		return begin.getMillis();
	}
}
