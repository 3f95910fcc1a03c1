/*
 * Serializable value holder that pairs a year with an activation count, both set and read through
 * plain accessors.
 */
package com.ralvalor.cssp.ams.cardactivate.entity;

import java.io.Serializable;

public class TActivateStatisticsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/* 年份 */
	private Integer year;
	/* 激活量 */
	private Long activateCount;
	/**
	 * Leaves year and activateCount null until their setters are called.
	 */
	public TActivateStatisticsBean() {
		super();
	}
	public Integer getYear() {
		return year;
	}
	public void setYear(Integer year) {
		this.year = year;
	}
	public Long getActivateCount() {
		return activateCount;
	}
	public void setActivateCount(Long activateCount) {
		this.activateCount = activateCount;
	}
}
