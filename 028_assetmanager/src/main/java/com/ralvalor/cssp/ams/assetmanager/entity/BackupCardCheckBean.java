/*
 * Carries a source card's serial number with its backup and restore check codes, plus an enum of
 * result codes for checking a backup card: -1 for bad parameters, 1 for success, 2 missing, 3
 * backup-code mismatch, 4 restore-code mismatch, 5 already used and 6 invalid.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

public class BackupCardCheckBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// 原卡信息
	private String sn;
	// 原卡备份校验码
	private String bCode;
	// 原卡恢复校验码
	private String rCode;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getbCode() {
		return bCode;
	}

	public void setbCode(String bCode) {
		this.bCode = bCode;
	}

	public String getrCode() {
		return rCode;
	}

	public void setrCode(String rCode) {
		this.rCode = rCode;
	}
	
	/**
	 * --SM & JMP 返回状态
	 *
	 */
	public enum ENUM_BACKUP_CARD_ERROR {
		unlegal(-1, "参数非法"),

		success(1, "检测成功"),

		unexist(2, "备份卡不存在"),

		bcodeError(3, "备份校验码不一致"),
		
		rcodeError(4, "恢复校验码不一致"),

		used(5, "备份卡已使用"),
		
		invalid(6, "备份卡已失效");
		
		public Integer status;

		public String value;

		ENUM_BACKUP_CARD_ERROR(Integer status, String value) {
			this.status = status;
			this.value = value;
		}
	}
}
