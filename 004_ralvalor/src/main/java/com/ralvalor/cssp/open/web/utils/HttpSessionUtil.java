/*
 * Maps the web app's /temp folder to a disk path through the Spring root context, which
 * ContextLoader must already have started.
 */
package com.ralvalor.cssp.open.web.utils;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class HttpSessionUtil {

    /**
     * 获取tempFilePath
     *
     * @return String
     */
    public static String getTempFilePath(){
    	WebApplicationContext wac = ContextLoader.getCurrentWebApplicationContext();
        return wac.getServletContext().getRealPath("/temp");
    }
}
