/*
 * Serializable result of a contact change check, sent back by the remote service. It carries a
 * status code, the company code, the person and department positions used to resume a fetch, and
 * an update count. All setters store their value as given except the total size setter, which adds
 * to a running count.
 */
package com.ralvalor.cssp.ec.contact.service.api.bean;

import java.io.Serializable;

public class DetectContactResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 未变更
     */
    public static final int CHECKSTATUS_NONE = 0;

    /**
     * 部门更新
     */
    public static final int CHECKSTATUS_DEPT_UPDATE = 1;

    /**
     * 人员更新
     */
    public static final int CHECKSTATUS_PERSON_UPDATE = 2;

    /**
     * 部门-人员都更新
     */
    public static final int CHECKSTATUS_UPDATE_ALL = 3;

    /**
     * 检测结果编码
     */
    private int checkStatus;

     /**
      * 企业号
      */
     private String companyCode;

    /**
     * 人员数量下标，续传参数
     */
    private Long personSubUpdateId;

    /**
     * 部门数量下标，续传参数
     */
    private Long deptSubUpdateId;

    /**
     * 部门和人员总的更新量
     */
    private int totalSize;

    public int getCheckStatus() {
        return checkStatus;
    }

    /**
     * Any int is stored without a check. The CHECKSTATUS constants run from 0 to 3, and 3 is the
     * dept value 1 plus the person value 2.
     */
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

    /**
     * 累加更新量
     */
    public void setTotalSize(int totalSize) {
        // Adds instead of replacing: on a new object, setTotalSize(4) then setTotalSize(6) makes
        // getTotalSize() return 10, and no method resets the count.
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
        // companyCode is left out of this text.
        return "CheckContactResult [checkStatus=" + checkStatus + ", deptSubUpdateId="
                + deptSubUpdateId + ", personSubUpdateId=" + personSubUpdateId + ", totalSize="
                + totalSize + "]";

    }
}
