/*
 * Static helpers that reach the current servlet request through Spring's thread-bound
 * RequestContextHolder, and the web application's real root directory through ContextLoader.
 */
package com.ralvalor.cssp.ams.web.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class HttpSessionUtil {


    public static HttpServletRequest getRequest() {
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    }

    public static String getRootPath() {
        return ContextLoader.getCurrentWebApplicationContext().getServletContext().getRealPath("/");
    }

    /**
     * getSession() without an argument creates a session when none exists, so an id is returned.
     */
    public static String getSessionId(){
       return getRequest().getSession().getId();
    }
}
