// Stand-in for the maker's RPC framework: copies a page object into a LitePaging through the
// configured getter names.
package com.ralvalor.platform.rpc.proxy;

import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

public class PagingConverter {
    public static String pageNoMethodName = "getPageNo";
    public static String pageSizeMethodName = "getPageSize";
    public static String totalCountMethodName = "getTotalCount";
    public static String totalPageMethodName = "getTotalPage";
    public static String dataListMethodName = "getList";

    @SuppressWarnings("unchecked")
    public static <T> LitePaging<T> convert(Object paging) {
        LitePaging<T> lite = new LitePaging<>();
        if (paging == null) {
            return lite;
        }
        lite.setPageNo(number(paging, pageNoMethodName, "getPageNumber"));
        lite.setPageSize(number(paging, pageSizeMethodName, "getPageSize"));
        lite.setTotalCount(number(paging, totalCountMethodName, "getRecordCount"));
        lite.setTotalPage(number(paging, totalPageMethodName, "getPageCount"));
        lite.setDataList((List<T>) call(paging, dataListMethodName, "getList"));
        return lite;
    }

    private static int number(Object o, String name, String fallback) {
        Object v = call(o, name, fallback);
        return v == null ? 0 : ((Number) v).intValue();
    }

    private static Object call(Object o, String name, String fallback) {
        try {
            return o.getClass().getMethod(name).invoke(o);
        } catch (NoSuchMethodException e) {
            try {
                return o.getClass().getMethod(fallback).invoke(o);
            } catch (ReflectiveOperationException e2) {
                throw new IllegalArgumentException("cannot read " + name + " of " + o.getClass(), e2);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot read " + name + " of " + o.getClass(), e);
        }
    }
}
