/*
 * Holds an optional start and end bound in milliseconds for a date-range query. A null bound means
 * that side is open, and nothing checks their order.
 */
package com.ralvalor.cssp.ams.core.util;

import java.io.Serializable;

/**
 * 日期范围查询条件（开始、结束时间毫秒数，可为空）
 */
public class DateQueryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long start;
    private Long end;

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }
}
