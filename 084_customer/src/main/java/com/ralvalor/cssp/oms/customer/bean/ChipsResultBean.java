/*
 * Holds one result of a chip query: chipList carries the chips and totalCount the count. Each is
 * set separately, and totalCount is not derived from the list size.
 */
package com.ralvalor.cssp.oms.customer.bean;

import java.io.Serializable;
import java.util.List;

public class ChipsResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long totalCount;

	private List<ChipBean> chipList;

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public List<ChipBean> getChipList() {
		return chipList;
	}

	public void setChipList(List<ChipBean> chipList) {
		this.chipList = chipList;
	}

}
