/*
 * Serializable holder for an optional millisecond time range. GateWayAuthlogDao adds each non-null
 * bound as an inclusive condition and leaves out a null one.
 */
package com.ralvalor.cssp.gms.core.util;

import java.io.Serializable;

/**
 * 时间范围查询条件（毫秒）
 */
public class DateQueryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long start;
    private Long end;

    public DateQueryBean() {
    }

    public DateQueryBean(Long start, Long end) {
        this.start = start;
        this.end = end;
    }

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
