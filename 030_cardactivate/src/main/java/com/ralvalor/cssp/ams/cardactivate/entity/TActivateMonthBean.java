/*
 * Holds twelve monthly activation totals for a customer, one boxed Long per calendar month. There
 * is no array or index, so code must call the setter or getter for each month. A month never set
 * reads null, not zero.
 */
package com.ralvalor.cssp.ams.cardactivate.entity;

import java.io.Serializable;

/**
 * 客户按月激活统计
 */
public class TActivateMonthBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fields follow calendar order: month 1 is january and month 12 is december, so March's total
     * goes through setMarch.
     */
    private Long january;
    private Long february;
    private Long march;
    private Long april;
    private Long may;
    private Long june;
    private Long july;
    private Long august;
    private Long september;
    private Long october;
    private Long november;
    private Long december;

    /**
     * Sum with a null check. For example, if only january = 5 and march = 3 are set, the yearly
     * total is 8 and the other ten getters return null.
     */
    public Long getJanuary() {
        return january;
    }

    public void setJanuary(Long january) {
        this.january = january;
    }

    public Long getFebruary() {
        return february;
    }

    public void setFebruary(Long february) {
        this.february = february;
    }

    public Long getMarch() {
        return march;
    }

    public void setMarch(Long march) {
        this.march = march;
    }

    public Long getApril() {
        return april;
    }

    public void setApril(Long april) {
        this.april = april;
    }

    public Long getMay() {
        return may;
    }

    public void setMay(Long may) {
        this.may = may;
    }

    public Long getJune() {
        return june;
    }

    public void setJune(Long june) {
        this.june = june;
    }

    public Long getJuly() {
        return july;
    }

    public void setJuly(Long july) {
        this.july = july;
    }

    public Long getAugust() {
        return august;
    }

    public void setAugust(Long august) {
        this.august = august;
    }

    public Long getSeptember() {
        return september;
    }

    public void setSeptember(Long september) {
        this.september = september;
    }

    public Long getOctober() {
        return october;
    }

    public void setOctober(Long october) {
        this.october = october;
    }

    public Long getNovember() {
        return november;
    }

    public void setNovember(Long november) {
        this.november = november;
    }

    public Long getDecember() {
        return december;
    }

    public void setDecember(Long december) {
        this.december = december;
    }

}
