/*
 * Pairs a total count with a list of ChipBeanCondition rows, as returned by
 * IActivateReportService.statisticChipsInfo. The two fields are set independently, so nothing here
 * ties totalCount to the list's size.
 */
package com.ralvalor.cssp.ams.cardactivate.bean;

import java.io.Serializable;
import java.util.List;

public class ChipsResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Long totalCount;
	private List<ChipBeanCondition> chipList;
	
	public Long getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}
	public List<ChipBeanCondition> getChipList() {
		return chipList;
	}
	public void setChipList(List<ChipBeanCondition> chipList) {
		this.chipList = chipList;
	}
}
