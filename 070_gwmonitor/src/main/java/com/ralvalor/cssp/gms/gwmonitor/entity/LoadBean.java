/*
 * Serializable holder for one load-average value as a string; its one-argument constructor
 * replaces the implicit no-arg constructor.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;

public class LoadBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String loadaverage;

	public String getLoadaverage() {
		return loadaverage;
	}

	public void setLoadaverage(String loadaverage) {
		this.loadaverage = loadaverage;
	}

	public LoadBean(String loadaverage) {
		this.loadaverage = loadaverage;
	}

}
