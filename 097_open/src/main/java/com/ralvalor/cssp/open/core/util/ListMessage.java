package com.ralvalor.cssp.open.core.util;

import java.io.Serializable;
import java.util.List;

/** One page of a list reply: total rows, page number, page size and the rows. */
@SuppressWarnings("rawtypes")
public class ListMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long total;
	private Long pageNo;
	private Integer pageSize;
	private List dataList;

	public ListMessage() {
	}

	public ListMessage(Long total, Long pageNo, Integer pageSize, List dataList) {
		this.total = total;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.dataList = dataList;
	}

	public Long getTotal() { return total; }
	public void setTotal(Long total) { this.total = total; }
	public Long getPageNo() { return pageNo; }
	public void setPageNo(Long pageNo) { this.pageNo = pageNo; }
	public Integer getPageSize() { return pageSize; }
	public void setPageSize(Integer pageSize) { this.pageSize = pageSize; }
	public List getDataList() { return dataList; }
	public void setDataList(List dataList) { this.dataList = dataList; }
}
