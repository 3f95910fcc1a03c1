/*
 * JPA entity for table t_sas_gw_online, where each row holds an online count for one gateway at
 * one time. The mapping annotations sit on the getters, so the provider uses property access and
 * goes through these accessors. Every mapped column except the id is declared non-null, so gwCode,
 * time, onlineCount and uuid must be set before persisting.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import com.ralvalor.platform.util.DateTimeUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "t_sas_gw_online")
public class GateWayOnline implements Serializable {
    
    private static final long serialVersionUID = 1L;

    private Long id;
    
    private String gwCode;

    private Long time;

    private Integer onlineCount;

    private String uuid;

    /**
     * Key values come from the provider's generator rather than from callers.
     */
    @Id
    @GeneratedValue
    @Column(name = "n_id", unique = true, nullable = false)
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Column(name = "c_gw_code", nullable = false)
	public String getGwCode() {
		return gwCode;
	}

	public void setGwCode(String gwCode) {
		this.gwCode = gwCode;
	}


    @Column(name = "n_time", nullable = false)
    public Long getTime() {
        return time;
    }

    @Column(name = "n_count", nullable = false)
    public Integer getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(Integer onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setTime(Long time) {
        this.time = time;
    }
    
    @Column(name = "c_uuid", nullable = false)
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    /**
     * Transient, so this label is not mapped to a column; it is derived from time each time it is
     * called.
     */
    @Transient
    public String getTimeLable() {
        return DateTimeUtil.longToDateStr(time);
    }
   
}
