/*
 * Adds two order-level aggregates to OrderBase: the chip total and the activation ratio, kept as a
 * ready-made String. Neither value is computed here, so callers must set both.
 */
package com.ralvalor.cssp.oms.customer.bean;

public class OrderBean extends OrderBase {
    private static final long serialVersionUID = 1L;
    /**
     * 芯片总数
     */
    private Integer chipTotalCount;
    /**
     * 激活率
     */
    private String activateRatio;
    public Integer getChipTotalCount() {
        return chipTotalCount;
    }
    public void setChipTotalCount(Integer chipTotalCount) {
        this.chipTotalCount = chipTotalCount;
    }
    public String getActivateRatio() {
        return activateRatio;
    }
    public void setActivateRatio(String activateRatio) {
        this.activateRatio = activateRatio;
    }
}
