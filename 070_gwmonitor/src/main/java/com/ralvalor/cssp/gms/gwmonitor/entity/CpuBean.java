/*
 * Serializable holder for one CPU rate kept as a string; the constructor fills it and the setter
 * can replace it.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;

public class CpuBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cpuRate;

	public CpuBean(String cpuRateOfOne) {
		this.cpuRate = cpuRateOfOne;
	}

	public String getCpuRate() {
		return cpuRate;
	}

	public void setCpuRate(String cpuRate) {
		this.cpuRate = cpuRate;
	}

}
