/*
 * Reads the DataTables draw, paging and ordering parameters from the request bound to the current
 * thread. It turns them into the page number, page size and ordering a LitePaging query takes, and
 * wraps the LitePaging result as the map DataTables expects back. newInstance must run inside a
 * request. The reply echoes draw so the browser can match each reply to its request.
 */
package com.ralvalor.cssp.tpoms.web.json;

import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * DataTables (server side) request parameters of the current request and the reply built from a LitePaging.
 */
public class DataTablesParameters {

    private int draw;
    private int start;
    private int length;
    /**
     * -1 stands for no ordering column sent.
     */
    private int orderColumn = -1;
    private String orderDir;

    public static DataTablesParameters newInstance() {
        // Spring's currentRequestAttributes throws IllegalStateException when no request is bound
        // to the thread.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        DataTablesParameters p = new DataTablesParameters();
        p.draw = toInt(request.getParameter("draw"), 0);
        p.start = toInt(request.getParameter("start"), 0);
        p.length = toInt(request.getParameter("length"), 10);
        p.orderColumn = toInt(request.getParameter("order[0][column]"), -1);
        p.orderDir = request.getParameter("order[0][dir]");
        return p;
    }

    private static int toInt(String s, int def) {
        try {
            // Missing, blank or non-numeric values fall back to the default: a length of "abc"
            // gives 10.
            return StringUtils.isBlank(s) ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 1-based page number */
    public int getPage() {
        // Turns the row offset into a page, so start 20 with length 10 gives page 3; a length of 0
        // or less gives page 1.
        return length > 0 ? start / length + 1 : 1;
    }

    public int getLength() {
        return length;
    }

    /**
     * The index picks from the caller's column array, so only names in that array reach the query;
     * an index out of range or pointing at a blank entry gives null.
     */
    public String getOrderColName(String[] cols) {
        if (cols == null || orderColumn < 0 || orderColumn >= cols.length || StringUtils.isBlank(cols[orderColumn])) {
            return null;
        }
        return cols[orderColumn];
    }

    public String getOrderDir() {
        // Any other value, null included, yields null, so only "asc" or "desc" is passed on.
        return "asc".equalsIgnoreCase(orderDir) ? "asc" : ("desc".equalsIgnoreCase(orderDir) ? "desc" : null);
    }

    public Object getDataTablesReply(LitePaging<?> paging) {
        Map<String, Object> reply = new HashMap<String, Object>();
        reply.put("draw", draw);
        // Both totals carry totalCount; a null paging gives 0 and an empty data list.
        reply.put("recordsTotal", paging == null ? 0 : paging.getTotalCount());
        reply.put("recordsFiltered", paging == null ? 0 : paging.getTotalCount());
        reply.put("data", paging == null || paging.getDataList() == null ? new ArrayList<Object>() : paging.getDataList());
        return reply;
    }
}
