/*
 * Serializable backup card bean with only a serial number and a nullable Integer status, exposed
 * through plain getters and setters.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

/**
 * 备份卡
 */
public class TBakcardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bakcardSN;
    private Integer status;

    public String getBakcardSN() {
        return bakcardSN;
    }

    public void setBakcardSN(String bakcardSN) {
        this.bakcardSN = bakcardSN;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
