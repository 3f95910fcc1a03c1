// Stand-in for the maker's microservice runtime: one page of a nutz query.
package com.ralvalor.platform.microservice.db.nutz;

import java.io.Serializable;
import java.util.List;

public class Paging<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<T> list;
    private final int pageNumber;
    private final int pageSize;
    private final int recordCount;

    public Paging(List<T> list, int pageNumber, int pageSize, int recordCount) {
        this.list = list;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.recordCount = recordCount;
    }

    public List<T> getList() { return list; }
    public int getPageNumber() { return pageNumber; }
    public int getPageSize() { return pageSize; }
    public int getRecordCount() { return recordCount; }

    public int getPageCount() {
        return pageSize <= 0 ? 0 : (recordCount + pageSize - 1) / pageSize;
    }
}
