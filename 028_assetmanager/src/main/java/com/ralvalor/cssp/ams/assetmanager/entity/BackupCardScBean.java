/*
 * Pairs a backup card serial number with a status code, and converts that code from the scale in
 * ENUM_SOC_BACKUPCARD_STATUS to the scale in ENUM_AMS_BACKUPCARD_STATUS.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

public class BackupCardScBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sn;

	private Integer status;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Shifts each known code up by one, because the AMS scale puts unused at 1: 1 becomes 2, 2
	 * becomes 3 and 3 becomes 4. Any other value, null included, is returned unchanged, since
	 * equals on a non-null Integer is false for null.
	 */
	public Integer getStatusSn() {
		if (ENUM_SOC_BACKUPCARD_STATUS.used.value.equals(status)) {
			return ENUM_AMS_BACKUPCARD_STATUS.used.value;
		} else if (ENUM_SOC_BACKUPCARD_STATUS.unbind.value.equals(status)) {
			return ENUM_AMS_BACKUPCARD_STATUS.unbind.value;
		} else if (ENUM_SOC_BACKUPCARD_STATUS.invalid.value.equals(status)) {
			return ENUM_AMS_BACKUPCARD_STATUS.invalid.value;
		}
		return status;
	}

	/**
	 * --SM & JMP 返回状态
	 *
	 */
	public enum ENUM_SOC_BACKUPCARD_STATUS {

		used(1, "已使用"),

		unbind(2, "已解绑"),

		invalid(3, "已失效");

		public Integer value;

		public String status;

		ENUM_SOC_BACKUPCARD_STATUS(Integer value, String status) {
			this.value = value;
			this.status = status;
		}
	}

	/**
	 * --AMS 返回状态
	 *
	 */
	public enum ENUM_AMS_BACKUPCARD_STATUS {

		unused(1, "未使用"),

		used(2, "已使用"),

		unbind(3, "已解绑"),

		invalid(4, "已失效");

		public Integer value;

		public String status;

		ENUM_AMS_BACKUPCARD_STATUS(Integer value, String status) {
			this.value = value;
			this.status = status;
		}
	}
}
