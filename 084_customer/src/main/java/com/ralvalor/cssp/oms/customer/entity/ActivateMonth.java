/*
 * Collects per-month counts for one customer and year in a twelve-slot array. Callers add to a
 * month with countPlus and then read the totals through the twelve month getters. Those getters
 * map January to slot 0 through December to slot 11.
 */
package com.ralvalor.cssp.oms.customer.entity;

import java.io.Serializable;

/** Activations of one customer in one year, counted per month (t_month_activate). */
public class ActivateMonth implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long customerId;
    private Integer year;
    /**
     * Java fills a new int array with zeros, so every month starts at 0 and the getters never
     * return null.
     */
    private int[] months = new int[12];
    private Long time;

    /** Adds one activation to the month "01".."12". */
    public void countPlus(String mm) {
        // The text is parsed as a decimal number and shifted to a zero-based index, e.g. "03"
        // becomes slot 2 (March). "00" or "13" falls outside the array and throws, and non-numeric
        // text fails in parseInt.
        months[Integer.parseInt(mm) - 1]++;
    }

    public Long getCustomerId() { return customerId; }
    public void setCustomerId(Long customerId) { this.customerId = customerId; }
    public Integer getYear() { return year; }
    public void setYear(Integer year) { this.year = year; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public Integer getJan() { return months[0]; }
    public Integer getFeb() { return months[1]; }
    public Integer getMar() { return months[2]; }
    public Integer getApr() { return months[3]; }
    public Integer getMay() { return months[4]; }
    public Integer getJun() { return months[5]; }
    public Integer getJul() { return months[6]; }
    public Integer getAug() { return months[7]; }
    public Integer getSep() { return months[8]; }
    public Integer getOct() { return months[9]; }
    public Integer getNov() { return months[10]; }
    public Integer getDec() { return months[11]; }
}
