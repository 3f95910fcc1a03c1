/*
 * Reads the DataTables server-side paging and sort parameters of the current request into a page
 * number, a page length and a sort column and direction, and builds the JSON reply map from a
 * LitePaging result. A caller creates it with newInstance, passes a page and a length to its
 * query, maps the sort index through its own column list, and then returns getDataTablesReply with
 * the draw counter echoed back.
 */
package com.ralvalor.cssp.oms.web.json;

import com.ralvalor.cssp.oms.web.util.HttpSessionUtil;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** DataTables (server-side) request: draw, start, length, order[0][column], order[0][dir]; and its reply. */
public class DataTablesParameters {
    private int draw;
    private int start;
    /**
     * Keeps the default of 10 rows for an instance that was not filled from a request.
     */
    private int length = 10;
    /**
     * A value of -1 means no column is sorted.
     */
    private int orderColumn = -1;
    private String orderDir;

    /**
     * Every missing or non-numeric parameter falls back to the same default as its field, so a
     * bare request gives draw 0, start 0, length 10 and no sort.
     */
    public static DataTablesParameters newInstance() {
        HttpServletRequest request = HttpSessionUtil.getRequest();
        DataTablesParameters p = new DataTablesParameters();
        p.draw = toInt(request.getParameter("draw"), 0);
        p.start = toInt(request.getParameter("start"), 0);
        p.length = toInt(request.getParameter("length"), 10);
        p.orderColumn = toInt(request.getParameter("order[0][column]"), -1);
        p.orderDir = request.getParameter("order[0][dir]");
        return p;
    }

    /**
     * The value is trimmed before parsing, so " 25 " gives 25, while null or "abc" gives the
     * default.
     */
    private static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Page number, 1-based. */
    public int getPage() {
        // Integer division turns the row offset into a page: start 20 with length 10 gives 3, and
        // start 25 also gives 3; a length of 0 or less gives page 1 and avoids dividing by zero.
        return length > 0 ? start / length + 1 : 1;
    }

    public int getLength() {
        return length;
    }

    /** Name of the sorted column among the given ones, or null when none is sorted. */
    public String getOrderColName(String[] columns) {
        // An index outside the caller's array or an empty name gives null, so columns {"", "name"}
        // with index 0 is not sorted.
        if (orderColumn < 0 || orderColumn >= columns.length || columns[orderColumn].isEmpty()) {
            return null;
        }
        return columns[orderColumn];
    }

    public String getOrderDir() {
        // Only asc and desc are accepted, in any case, and they are returned in lower case; any
        // other value gives null.
        return "asc".equalsIgnoreCase(orderDir) ? "asc" : ("desc".equalsIgnoreCase(orderDir) ? "desc" : null);
    }

    public Map<String, Object> getDataTablesReply(LitePaging<?> paging) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("draw", draw);
        // Both counts are the same total, and a null paging gives 0 and an empty list.
        reply.put("recordsTotal", paging == null ? 0 : paging.getTotalCount());
        reply.put("recordsFiltered", paging == null ? 0 : paging.getTotalCount());
        reply.put("data", paging == null || paging.getDataList() == null ? new ArrayList<>() : paging.getDataList());
        return reply;
    }
}
