package com.ralvalor.cssp.open.web.util;

import org.springframework.web.context.ContextLoader;

/** The web app's temp folder for uploads. */
public class HttpSessionUtil {
	public static String getTempFilePath() {
		return ContextLoader.getCurrentWebApplicationContext().getServletContext().getRealPath("/temp");
	}
}
