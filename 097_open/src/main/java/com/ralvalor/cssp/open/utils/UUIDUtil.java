package com.ralvalor.cssp.open.utils;

import java.util.UUID;

/** Random ids (app ids, activation and reset codes): a UUID without dashes. */
public class UUIDUtil {
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
