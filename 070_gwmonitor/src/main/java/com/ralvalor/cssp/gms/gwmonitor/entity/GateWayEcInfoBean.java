/*
 * Serializable data carrier that pairs a gateway's identity with its resource readings. The first
 * four fields name the owning domain and the gateway; the next four hold CPU, memory, disk and
 * load readings as strings, so nothing here parses them as numbers or checks their range. Only the
 * implicit no-arg constructor exists, so callers fill the bean through setters, and any field
 * never set stays null.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;

public class GateWayEcInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/*********************网关表 begin*********************/
	
	/**
	 * 所属安全域或安全接入域编码
	 */
	private String ecCode;
	/**
	 * 所属安全域或安全接入域名称
	 */
	private String ecName;
	/**
	 * 网关编码
	 */
	private String gwCode;
	/**
	 * 网关名称
	 */
	private String gwName;
	
	/*********************网关表 end***********************/
	
	/*****************网关资源表 begin*********************/
	
	
	/**
	 * 网关cpu使用率
	 */
	private String gwCpu;
	
	/**
	 * 网关内存使用率
	 */
	private String gwMem;
	
	/**
	 * 网关磁盘使用率
	 */
	private String gwDisk;
	
	/*
	 * 网关负载率
	 */
	private String gwLoadaverage;
	
	/**
	 * Boxed Integer rather than int, so an unset deploy type or cluster type reads as null instead
	 * of 0.
	 */
	private Integer deployType;
	
	private Integer clusterType;
	
	/**
	 * Plain string with no link enforced in this class to clusterType or deployType; it is stored
	 * and returned as given.
	 */
	private String clusterCode;
	
	/*****************网关资源表 end***********************/

	public String getEcCode() {
		return ecCode;
	}

	public void setEcCode(String ecCode) {
		this.ecCode = ecCode;
	}

	public String getEcName() {
		return ecName;
	}

	public void setEcName(String ecName) {
		this.ecName = ecName;
	}

	public String getGwCode() {
		return gwCode;
	}

	public void setGwCode(String gwCode) {
		this.gwCode = gwCode;
	}

	public String getGwName() {
		return gwName;
	}

	public void setGwName(String gwName) {
		this.gwName = gwName;
	}

	public String getGwCpu() {
		return gwCpu;
	}

	public void setGwCpu(String gwCpu) {
		this.gwCpu = gwCpu;
	}

	public String getGwMem() {
		return gwMem;
	}

	public void setGwMem(String gwMem) {
		this.gwMem = gwMem;
	}

	public String getGwDisk() {
		return gwDisk;
	}

	public void setGwDisk(String gwDisk) {
		this.gwDisk = gwDisk;
	}

	public String getGwLoadaverage() {
		return gwLoadaverage;
	}

	public void setGwLoadaverage(String gwLoadaverage) {
		this.gwLoadaverage = gwLoadaverage;
	}

	public Integer getDeployType() {
		return deployType;
	}

	public void setDeployType(Integer deployType) {
		this.deployType = deployType;
	}

	public Integer getClusterType() {
		return clusterType;
	}

	public void setClusterType(Integer clusterType) {
		this.clusterType = clusterType;
	}

	public String getClusterCode() {
		return clusterCode;
	}

	public void setClusterCode(String clusterCode) {
		this.clusterCode = clusterCode;
	}
	
	
}
