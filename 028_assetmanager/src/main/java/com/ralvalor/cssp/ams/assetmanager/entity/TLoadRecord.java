/*
 * JPA entity for one row of t_load_record, recording an import run's success and failure counts,
 * asset type, registration time and the path of the failed-card file. @Id on getId makes the
 * provider map the getters, so getRegTimeLable needs @Transient to stay out of the table.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import com.ralvalor.platform.util.DateTimeUtil;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "t_load_record")
public class TLoadRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long success;// 成功
    private Long failure;// 失败
    private String assetType;// 类型设备
    private Long regTime;//录入时间
    private String failurePath;// 失败的卡 路径
    private Integer nativateStatus;


    @Id
    @GeneratedValue
    @Column(name = "n_id", unique = true, nullable = false)
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Column(name = "n_success")
    public Long getSuccess() {
        return success;
    }

    public void setSuccess(Long success) {
        this.success = success;
    }

    @Column(name = "n_failure")
    public Long getFailure() {
        return failure;
    }

    public void setFailure(Long failure) {
        this.failure = failure;
    }

    @Column(name = "c_asset_type")
    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    @Column(name = "n_reg_time")
    public Long getRegTime() {
        return regTime;
    }

    public void setRegTime(Long regTime) {
        this.regTime = regTime;
    }

    @Transient
    public String getRegTimeLable(){
        // Formats regTime through DateTimeUtil for display; unboxing with longValue means a record
        // whose regTime is null throws NullPointerException here.
        return DateTimeUtil.longToDateStr(regTime.longValue());
    }

    @Column(name="c_failure_path")
    public String getFailurePath() {
        return failurePath;
    }

    public void setFailurePath(String failurePath) {
        this.failurePath = failurePath;
    }

    @Column(name="n_nativate_status")
	public Integer getNativateStatus() {
		return nativateStatus;
	}

	public void setNativateStatus(Integer nativateStatus) {
		this.nativateStatus = nativateStatus;
	}

	/**
	 * Sync codes unsync=1 and sync=2, read through the public value field rather than ordinal(),
	 * so reordering the constants does not change the codes.
	 */
	public enum ENUM_SYNC_STATUS {
        unsync(1), sync(2);
        public Integer value;

        private ENUM_SYNC_STATUS(Integer value) {
            this.value = value;
        }
    }

}
