/*
 * Serializable result of an update check. It carries a status code, the company code, the latest
 * person and dept update ids and a running total size, each filled through its setter.
 */
package com.ralvalor.cssp.ec.contact.service.api.bean;

import java.io.Serializable;

public class DetectContactResult implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Status codes: 0 none, 1 dept, 2 person; CHECKSTATUS_UPDATE_ALL (3) equals 1 | 2.
     */
    public static final int CHECKSTATUS_NONE = 0;

    public static final int CHECKSTATUS_DEPT_UPDATE = 1;

    public static final int CHECKSTATUS_PERSON_UPDATE = 2;

    public static final int CHECKSTATUS_UPDATE_ALL = 3;

    private int checkStatus;

    private String companyCode;

    private Long personSubUpdateId;

    private Long deptSubUpdateId;

    /**
     * Starts at 0 and only changes through setTotalSize, which adds to it; nothing resets it.
     */
    private int totalSize;

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public Long getPersonSubUpdateId() {
        return personSubUpdateId;
    }

    public void setPersonSubUpdateId(Long personSubUpdateId) {
        this.personSubUpdateId = personSubUpdateId;
    }

    public Long getDeptSubUpdateId() {
        return deptSubUpdateId;
    }

    public void setDeptSubUpdateId(Long deptSubUpdateId) {
        this.deptSubUpdateId = deptSubUpdateId;
    }

    public int getTotalSize() {
        return totalSize;
    }

    // 累加到已有的数量上
    public void setTotalSize(int totalSize) {
        // Adds rather than replaces: setTotalSize(5) then setTotalSize(3) leaves getTotalSize() at
        // 8, so each call adds to the count already held.
        this.totalSize += totalSize;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    @Override
    public String toString() {
        return "CheckContactResult [checkStatus=" + checkStatus + ", deptSubUpdateId=" + deptSubUpdateId
                + ", personSubUpdateId=" + personSubUpdateId + ", totalSize=" + totalSize + "]";
    }
}
