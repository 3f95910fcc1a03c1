package com.ralvalor.cssp.open.web.util;

import java.util.UUID;

/** Random ids (SDK ids): a UUID without dashes. */
public class UUIDUtil {
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
