/*
 * Maps one row of table t_dev_extend_info to a JPA entity holding file paths for a developer
 * account's verification images. The images are identity card front, back and hand-held photos,
 * plus business licence front and back, each kept as an original path and a thumbnail path. The
 * class has only fields with plain getters and setters; callers fill it and a JPA provider
 * persists it.
 */
package com.ralvalor.cssp.open.service.developer.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 认证开发者认证备用
 */
@Table(name = "t_dev_extend_info")
@Entity
public class DeveloperExtendInfo implements Serializable {

	/**
	 * Keep this value fixed so serialized instances stay readable across builds; changing it
	 * breaks deserialization of objects serialized earlier.
	 */
	private static final long serialVersionUID = -6237032568203469562L;
	/**
	 * Stays null until the JPA provider generates it at persist, using the provider's default
	 * strategy, so new rows should be saved without setting it.
	 */
	@Id
	@GeneratedValue
	@Column(name = "n_id", unique = true, nullable = false)
	private Long id;
	//开发者账户ID
	@Column(name = "n_dev_acc_id")
	private Long devAccId;
	//身份证人面信息页原图路径
	@Column(name = "c_cardf_path")
	private String cardfPath;
	//身份证人面信息页原图路径缩略图
	@Column(name = "c_cardf_thumb_path")
	private String cardfThumbPath;
	//身份证国徽面图片路径
	@Column(name = "c_cardb_path")
	private String cardbPath;
	//身份证国徽面图片路径缩略图
	@Column(name = "c_cardb_thumb_path")
	private String cardbThumbPath;
	//身份证手持图片
	@Column(name = "c_cardp_path")
	private String cardpPath;
	//身份证手持图片缩略图
	@Column(name = "c_cardp_thumb_path")
	private String cardpThumbPath;
	//营业执照正面原图
	@Column(name = "c_licensef_path")
	private String licensefPath;
	//营业执照正面缩略图
	@Column(name = "c_licensef_thumb_path")
	private String licensefThumbPath;
	//营业执照副面原图
	@Column(name = "c_licenseb_path")
	private String licensebPath;
	//营业执照副面缩略图
	@Column(name = "c_licenseb_thumb_path")
	private String licensebThumbPath;
	
	
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

	public Long getDevAccId() {
		return devAccId;
	}

	/**
	 * Links the row to a developer account by raw ID only; no relation or constraint is declared,
	 * so nothing here checks that the account exists.
	 */
	public void setDevAccId(Long devAccId) {
		this.devAccId = devAccId;
	}
	
	public String getCardfPath() {
		return cardfPath;
	}

	/**
	 * Path setters store the string as given, including null, and never check that an original and
	 * its thumbnail refer to the same image.
	 */
	public void setCardfPath(String cardfPath) {
		this.cardfPath = cardfPath;
	}
	public String getCardfThumbPath() {
		return cardfThumbPath;
	}

	public void setCardfThumbPath(String cardfThumbPath) {
		this.cardfThumbPath = cardfThumbPath;
	}
	public String getCardbPath() {
		return cardbPath;
	}

	public void setCardbPath(String cardbPath) {
		this.cardbPath = cardbPath;
	}
	public String getCardbThumbPath() {
		return cardbThumbPath;
	}

	public void setCardbThumbPath(String cardbThumbPath) {
		this.cardbThumbPath = cardbThumbPath;
	}

	public String getCardpPath() {
		return cardpPath;
	}

	public void setCardpPath(String cardpPath) {
		this.cardpPath = cardpPath;
	}
	public String getCardpThumbPath() {
		return cardpThumbPath;
	}

	public void setCardpThumbPath(String cardpThumbPath) {
		this.cardpThumbPath = cardpThumbPath;
	}
	public String getLicensefPath() {
		return licensefPath;
	}

	public void setLicensefPath(String licensefPath) {
		this.licensefPath = licensefPath;
	}
	
	public String getLicensefThumbPath() {
		return licensefThumbPath;
	}

	public void setLicensefThumbPath(String licensefThumbPath) {
		this.licensefThumbPath = licensefThumbPath;
	}
	public String getLicensebPath() {
		return licensebPath;
	}

	public void setLicensebPath(String licensebPath) {
		this.licensebPath = licensebPath;
	}
	public String getLicensebThumbPath() {
		return licensebThumbPath;
	}

	/**
	 * Each thumbnail field is set on its own, so updating an original without its thumbnail leaves
	 * the pair out of step.
	 */
	public void setLicensebThumbPath(String licensebThumbPath) {
		this.licensebThumbPath = licensebThumbPath;
	}

}
