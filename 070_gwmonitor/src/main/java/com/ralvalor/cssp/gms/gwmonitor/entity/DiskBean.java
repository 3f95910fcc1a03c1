/*
 * Serializable pair of total and used disk size, held as strings and set together through the
 * constructor. There is no no-argument constructor, so both values must be given at creation.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;

/**
 * 磁盘容量
 */
public class DiskBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String totalDisk;
    private String usedDisk;

    public DiskBean(String totalDisk, String usedDisk) {
        this.totalDisk = totalDisk;
        this.usedDisk = usedDisk;
    }

    public String getTotalDisk() {
        return totalDisk;
    }

    public void setTotalDisk(String totalDisk) {
        this.totalDisk = totalDisk;
    }

    public String getUsedDisk() {
        return usedDisk;
    }

    public void setUsedDisk(String usedDisk) {
        this.usedDisk = usedDisk;
    }
}
