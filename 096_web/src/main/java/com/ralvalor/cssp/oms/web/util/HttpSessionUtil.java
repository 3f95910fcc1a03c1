/*
 * Reaches the current servlet request, its session id and the web application's root directory
 * through Spring's thread-bound request and context holders.
 */
package com.ralvalor.cssp.oms.web.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class HttpSessionUtil {
    /**
     * 类说明:获取当前请求的 request
     */
    public static HttpServletRequest getRequest() {
        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder
                .getRequestAttributes();
        return sra.getRequest();
    }
    /**
     * 类说明:获取应用根目录的真实路径
     */
    public static String getRootPath(){
        return ContextLoader.getCurrentWebApplicationContext().getServletContext().getRealPath("/");
    }

    public static String getSessionId(){
        // Only works on a thread serving a request; getSession() creates a session when none
        // exists.
        return getRequest().getSession().getId();
    }
}
