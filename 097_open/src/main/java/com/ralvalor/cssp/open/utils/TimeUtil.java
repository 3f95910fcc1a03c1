package com.ralvalor.cssp.open.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Day keys for grouping by day; they sort as strings. */
public class TimeUtil {
	public static String longToDay(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
