/*
 * Holds the filters of a feedback query: an account and raw start and end time strings, which the
 * time getters convert to Long through DateTimeUtil.
 */
package com.ralvalor.cssp.oms.feedback.entity;

import com.ralvalor.platform.util.DateTimeUtil;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * 反馈查询条件
 */
public class FeedbackCondition implements Serializable{
	
	private static final long serialVersionUID = -7878985256449176925L;
	private String account; // 账号
	private String startTime; // 开始时间
	private String endTime; // 结束时间

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Long getStartTime() {
		// Blank or null gives null, so the start bound counts as absent.
		if(StringUtils.isBlank(startTime)) return null;
		return DateTimeUtil.getStartTime(startTime);
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		// Blank likewise means no end bound.
		if(StringUtils.isBlank(endTime)) return null;
		return DateTimeUtil.getEndTime(endTime);
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
}
