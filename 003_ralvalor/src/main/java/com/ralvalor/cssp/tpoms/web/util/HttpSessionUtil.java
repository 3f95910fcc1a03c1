/*
 * Static accessors for the current HTTP request, its session id and the web application's real
 * root path, built on Spring's thread-bound request attributes and root web context.
 */
package com.ralvalor.cssp.tpoms.web.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * http 工具类
 *
 */
public class HttpSessionUtil {

    public static HttpServletRequest getRequest() {
        // This works only on a thread Spring has bound to a request. Elsewhere
        // getRequestAttributes returns null and this line throws NullPointerException.
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    }

    /**
     * 获取项目根目录
     *
     * @return
     */
    public static String getRootPath() {
        return ContextLoader.getCurrentWebApplicationContext().getServletContext().getRealPath("/");
    }

    public static String getSessionId() {
        // getSession() creates a session when none exists, so asking for the id can start a new
        // session.
        return getRequest().getSession().getId();
    }
}
