/*
 * JPA entity for table t_sas_gw_syslog, holding gateway log lines of two kinds. The type column
 * carries a numeric code. The nested enums give the code span for each kind: 1 to 99 for system
 * service logs and 100 to 199 for administrator logs. The kind of a row is therefore found by
 * checking which span contains its code.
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
 * 网关系统日志（系统服务日志与管理员日志）
 */
@Entity
@Table(name = "t_sas_gw_syslog")
public class GateWaySysLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 日志类别 */
    public enum ENUM_TYPE {
        /**
         * The category numbers 1 and 2 differ from the type codes, whose spans start at 1 and 100.
         */
        sys(1), admin(2);
        public final int value;
        ENUM_TYPE(int value) { this.value = value; }
    }

    /** 系统服务日志的类型范围 */
    public enum ENUM_TYPE_SYSSER {
        start(1), end(99);
        public final int value;
        ENUM_TYPE_SYSSER(int value) { this.value = value; }
    }

    /** 管理员日志的类型范围 */
    public enum ENUM_TYPE_ADMIN {
        start(100), end(199);
        public final int value;
        ENUM_TYPE_ADMIN(int value) { this.value = value; }
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    @Column(name = "c_gw_code")
    private String gwCode;
    /**
     * A code such as 105 lies between 100 and 199, so it counts as an administrator entry.
     */
    @Column(name = "n_type")
    private Integer type;
    @Column(name = "n_time")
    private Long time;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
