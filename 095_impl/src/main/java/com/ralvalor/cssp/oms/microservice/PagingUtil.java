package com.ralvalor.cssp.oms.microservice;

import com.ralvalor.platform.microservice.db.nutz.Paging;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.Map;

/** Paging helpers shared by the OMS service implementations. */
public class PagingUtil {

    public static <T> LitePaging<T> lite(Paging<T> paging) {
        LitePaging<T> lite = new LitePaging<>();
        lite.setDataList(paging.getList());
        lite.setPageNo(paging.getPageNumber());
        lite.setPageSize(paging.getPageSize());
        lite.setTotalCount(paging.getRecordCount());
        lite.setTotalPage(paging.getPageCount());
        return lite;
    }

    /** ORDER BY of a known column (by its field name), else the default order. */
    public static String orderBy(Map<String, String> columns, String field, String dir, String def) {
        String col = field == null ? null : columns.get(field);
        if (col == null) {
            return " ORDER BY " + def;
        }
        return " ORDER BY " + col + ("asc".equalsIgnoreCase(dir) ? " ASC" : " DESC");
    }
}
