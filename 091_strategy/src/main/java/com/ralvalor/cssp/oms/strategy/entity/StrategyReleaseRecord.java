/*
 * Maps one row of t_strategy_release_record for Nutz DAO access. Each @Column binds a field to its
 * column, and the @Id field n_id is the row key. Getters and setters carry the values without
 * checks, and the numeric fields are wrapper types, so any column may come back as null.
 */
package com.ralvalor.cssp.oms.strategy.entity;

import java.io.Serializable;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;

/** One strategy release (t_strategy_release_record). */
@Table("t_strategy_release_record")
public class StrategyReleaseRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @Column("n_id")
    private Long id;
    @Column("c_name")
    private String name;
    @Column("n_time")
    private Long time;
    @Column("n_release_time")
    private Long releaseTime;
    @Column("n_status")
    private Integer status;
    @Column("n_identify")
    private String identify;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public Long getReleaseTime() { return releaseTime; }
    public void setReleaseTime(Long releaseTime) { this.releaseTime = releaseTime; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getIdentify() { return identify; }
    public void setIdentify(String identify) { this.identify = identify; }
}
