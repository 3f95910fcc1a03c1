// Stand-in for the maker's data center: one page of query results.
package com.ralvalor.platform.datacenter.jpa.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Pagination<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private List<T> list;

    public Pagination(int pageNo, int pageSize, int totalCount) {
        this(pageNo, pageSize, totalCount, new ArrayList<>());
    }

    public Pagination(int pageNo, int pageSize, int totalCount, List<T> list) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
        this.list = list;
    }

    public int getPageNo() { return pageNo; }
    public int getPageSize() { return pageSize; }
    public int getTotalCount() { return totalCount; }

    public int getTotalPage() {
        return pageSize <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
    }

    public List<T> getList() { return list; }
    public void setList(List<T> list) { this.list = list; }
}
