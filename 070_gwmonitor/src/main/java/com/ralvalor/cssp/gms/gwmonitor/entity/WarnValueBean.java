/*
 * Serializable holder for CPU, memory and disk warning thresholds, all kept as strings.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;

/**
 * 状态亦警戒状态值
 *
 */
public class WarnValueBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// cpu警戒值
	private String cpuWarn;
	// 内存警戒值
	private String memWarn;
	// 磁盘警戒值
	private String diskWarn;

	/**
	 * As the only constructor, it requires all three thresholds at creation, in CPU, memory, disk
	 * order; setters can change them later.
	 */
	public WarnValueBean(String cpuWarn, String memWarn, String diskWarn) {
		this.cpuWarn = cpuWarn;
		this.memWarn = memWarn;
		this.diskWarn = diskWarn;
	}

	public String getCpuWarn() {
		return cpuWarn;
	}

	public void setCpuWarn(String cpuWarn) {
		this.cpuWarn = cpuWarn;
	}

	public String getMemWarn() {
		return memWarn;
	}

	public void setMemWarn(String memWarn) {
		this.memWarn = memWarn;
	}

	public String getDiskWarn() {
		return diskWarn;
	}

	public void setDiskWarn(String diskWarn) {
		this.diskWarn = diskWarn;
	}

}
