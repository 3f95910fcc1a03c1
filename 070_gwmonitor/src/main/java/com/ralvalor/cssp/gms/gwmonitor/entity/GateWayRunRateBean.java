/*
 * Serializable result for one gateway's run rates. CPU, memory and disk rates are boxed Doubles
 * that stay null when unset, while collection time and monitor status are plain strings. Only the
 * implicit no-arg constructor exists, so values arrive through setters.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;

/**
 * 返回的参数封装类
 *
 */

public class GateWayRunRateBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	//CPU使用率
	private Double cpuRate;
	
	//内存使用率
	private Double memRate;
	
	//硬盘使用率
	private Double diskRate;
	
	//采集时间
	private String collTime;
	
	//采集状态
	private String monitorStatus;
	
	
	public Double getCpuRate() {
		return cpuRate;
	}
	public void setCpuRate(Double cpuRate) {
		this.cpuRate = cpuRate;
	}
	public Double getMemRate() {
		return memRate;
	}
	public void setMemRate(Double memRate) {
		this.memRate = memRate;
	}
	public Double getDiskRate() {
		return diskRate;
	}
	public void setDiskRate(Double diskRate) {
		this.diskRate = diskRate;
	}
	public String getCollTime() {
		return collTime;
	}
	public void setCollTime(String collTime) {
		this.collTime = collTime;
	}
	public String getMonitorStatus() {
		return monitorStatus;
	}
	public void setMonitorStatus(String monitorStatus) {
		this.monitorStatus = monitorStatus;
	}
	
	
	

}
