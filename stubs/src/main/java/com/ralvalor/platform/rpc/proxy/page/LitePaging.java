// Stand-in for the maker's RPC framework: one page of results sent over RPC.
package com.ralvalor.platform.rpc.proxy.page;

import java.io.Serializable;
import java.util.List;

public class LitePaging<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<T> dataList;
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private int totalPage;

    public List<T> getDataList() { return dataList; }
    public void setDataList(List<T> dataList) { this.dataList = dataList; }
    public int getPageNo() { return pageNo; }
    public void setPageNo(int pageNo) { this.pageNo = pageNo; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public int getTotalPage() { return totalPage; }
    public void setTotalPage(int totalPage) { this.totalPage = totalPage; }
}
