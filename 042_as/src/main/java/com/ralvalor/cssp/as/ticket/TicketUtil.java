/*
 * Reads the per-request values that earlier code stored as servlet request attributes, and rejects
 * a null request with NullPointerException.
 */
package com.ralvalor.cssp.as.ticket;

import com.ralvalor.cssp.restful.bean.Request;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class TicketUtil {

    public static final String getRequestId(HttpServletRequest request) {

        if (null == request) {
            throw new NullPointerException("请求对象为空");
        }

        String requestId = null;
        // Yields null when the attribute is absent.
        Request req = (Request) request.getAttribute("REQUEST_INFO");
        if (null != req) {
            requestId = req.getId();
        }

        return requestId;
    }

    public static final Map<String, Object> getAccountInfo(
            HttpServletRequest request) {

        if (null == request) {
            throw new NullPointerException("请求对象为空");
        }
        // The cast is unchecked, so a stored map of other types is returned as is.
        return (Map<String, Object>) request
                .getAttribute("ACCOUNT_INFO");
    }
}
