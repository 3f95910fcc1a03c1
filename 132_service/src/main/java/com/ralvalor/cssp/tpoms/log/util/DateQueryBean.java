/*
 * Holds the optional start and end dates of a log query as strings.
 */
package com.ralvalor.cssp.tpoms.log.util;

import java.io.Serializable;

/**
 * 日志查询的起止日期(yyyy-MM-dd), 由请求参数绑定
 */
public class DateQueryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * When null or blank, SystemLogDao applies no lower bound; otherwise DateTimeUtil.getStartTime
     * converts it into the n_log_time lower limit.
     */
    private String startTime;
    /**
     * When null or blank, no upper bound applies; otherwise DateTimeUtil.getEndTime converts it
     * into the inclusive upper limit.
     */
    private String endTime;

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
