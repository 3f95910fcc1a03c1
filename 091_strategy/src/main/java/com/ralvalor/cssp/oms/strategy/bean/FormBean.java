/*
 * Serializable form holder that pairs a strategy string and its update serial with a list of
 * StrategyFormBean entries, exposed through plain getters and setters with no checks.
 */
package com.ralvalor.cssp.oms.strategy.bean;

import java.io.Serializable;
import java.util.List;

public class FormBean implements Serializable  {
	
	private static final long serialVersionUID = 1L;
	private String strategy;
	
	/**
	 * The setter stores the caller's list itself, so later changes through either reference are
	 * shared.
	 */
	private List<StrategyFormBean> content;

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}

	public List<StrategyFormBean> getContent() {
		return content;
	}

	public void setContent(List<StrategyFormBean> content) {
		this.content = content;
	}
	
	/** Serial of this release, stored as the record's identify. */
	private String updateSerial;

	public String getUpdateSerial() {
		return updateSerial;
	}

	public void setUpdateSerial(String updateSerial) {
		this.updateSerial = updateSerial;
	}
}
