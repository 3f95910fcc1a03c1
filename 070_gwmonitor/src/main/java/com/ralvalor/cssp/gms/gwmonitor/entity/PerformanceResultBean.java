/*
 * Serializable snapshot of gateway performance at one moment. It holds a time string, lists of
 * CpuBean, DiskBean and LoadBean entries, and total and used memory. The sizes and the time are
 * strings, so any unit or format is set by whatever fills the bean.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 网关性能数据（最新监控记录）
 */
public class PerformanceResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A String, unlike the Long millisecond times of the log entities.
     */
    private String time;
    private List<CpuBean> cpuBeans;
    private String totalMemory;
    private String usedMemory;
    private List<DiskBean> diskBeans;
    private List<LoadBean> loadBeans;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<CpuBean> getCpuBeans() {
        return cpuBeans;
    }

    public void setCpuBeans(List<CpuBean> cpuBeans) {
        this.cpuBeans = cpuBeans;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public String getUsedMemory() {
        return usedMemory;
    }

    public void setUsedMemory(String usedMemory) {
        this.usedMemory = usedMemory;
    }

    public List<DiskBean> getDiskBeans() {
        return diskBeans;
    }

    public void setDiskBeans(List<DiskBean> diskBeans) {
        this.diskBeans = diskBeans;
    }

    public List<LoadBean> getLoadBeans() {
        return loadBeans;
    }

    public void setLoadBeans(List<LoadBean> loadBeans) {
        this.loadBeans = loadBeans;
    }
}
