/*
 * Serializable row of gateway run state: the gateway's code and name, plus one status string each
 * for CPU, memory, disk, load, network and overall running. GateWayMonitorBean groups these rows
 * per enterprise.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;

/**
 * 网关运行状态（各项正常/异常）
 */
public class GateWayQueryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 运行状态 */
    public enum GATEWAY_RUN_STATUS {
        /**
         * The values are the strings "1" and "2", so status fields must be compared with value
         * using equals, not with the enum names.
         */
        normal("1"), error("2");
        public final String value;
        GATEWAY_RUN_STATUS(String value) { this.value = value; }
    }

    private String gwCode;
    private String gwName;
    /**
     * Each status is held as a String, the same type as GATEWAY_RUN_STATUS.value.
     */
    private String cpuStatus;
    private String memStatus;
    private String diskStatus;
    private String loadStatus;
    private String netStatus;
    /**
     * The overall state is separate from the five per-resource fields. Nothing in this class
     * derives it from them.
     */
    private String runStatus;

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

    public String getCpuStatus() {
        return cpuStatus;
    }

    public void setCpuStatus(String cpuStatus) {
        this.cpuStatus = cpuStatus;
    }

    public String getMemStatus() {
        return memStatus;
    }

    public void setMemStatus(String memStatus) {
        this.memStatus = memStatus;
    }

    public String getDiskStatus() {
        return diskStatus;
    }

    public void setDiskStatus(String diskStatus) {
        this.diskStatus = diskStatus;
    }

    public String getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(String loadStatus) {
        this.loadStatus = loadStatus;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public String getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(String runStatus) {
        this.runStatus = runStatus;
    }
}
