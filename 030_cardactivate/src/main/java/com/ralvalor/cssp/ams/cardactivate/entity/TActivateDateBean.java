/*
 * Pairs a start date and an end date as boxed Longs for a statistics range. Either may be null,
 * and nothing checks that the start comes before the end.
 */
package com.ralvalor.cssp.ams.cardactivate.entity;

import java.io.Serializable;

/**
 * 统计日期区间
 */
public class TActivateDateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long startDate;
    private Long endDate;

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

}
