/*
 * Serializable holder for a date range, with the start and end times kept as strings. Both are
 * null until set, and nothing here checks their format or order.
 */
package com.ralvalor.cssp.oms.core.util;

import java.io.Serializable;

public class DateQueryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String startTime;
    private String endTime;

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
