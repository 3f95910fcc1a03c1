/*
 * Serializable statistics row for one order: id, name and time, plus activated and not-activated
 * counts. It has the same count pair as CustomerOrder but no customer name.
 */
package com.ralvalor.cssp.oms.customer.bean;

import java.io.Serializable;

public class OrderStatistics implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Long time;
    /**
     * Nullable Integer counts, so an unset count reads back as null rather than 0.
     */
    private Integer activateCount;
    private Integer unActivateCount;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public Integer getActivateCount() { return activateCount; }
    public void setActivateCount(Integer activateCount) { this.activateCount = activateCount; }
    public Integer getUnActivateCount() { return unActivateCount; }
    public void setUnActivateCount(Integer unActivateCount) { this.unActivateCount = unActivateCount; }
}
