/*
 * JPA entity for table t_sas_gw_alarm: one alarm raised for a gateway, with a level, a time and a
 * text. The id comes from a database identity column and stays null until insert.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 网关告警
 */
@Entity
@Table(name = "t_sas_gw_alarm")
public class GateWayAlarm implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    @Column(name = "c_gw_code")
    private String gwCode;
    /**
     * The Java name alarmLevel maps to column n_level, so SQL written against the table must use
     * n_level.
     */
    @Column(name = "n_level")
    private Integer alarmLevel;
    /**
     * Maps to n_alarm_time, unlike the n_time column used by the log tables.
     */
    @Column(name = "n_alarm_time")
    private Long alarmTime;
    @Column(name = "c_content")
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGwCode() {
        return gwCode;
    }

    public void setGwCode(String gwCode) {
        this.gwCode = gwCode;
    }

    public Integer getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(Integer alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public Long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(Long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
