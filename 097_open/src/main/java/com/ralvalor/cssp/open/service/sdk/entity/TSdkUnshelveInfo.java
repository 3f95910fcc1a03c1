/*
 * Holds one SDK version record of table t_sdk_unshelve_info as a JPA entity: version numbers,
 * package hashes and paths, guide and API document text, status, operator and download count.
 * Because @Id sits on getId, the provider uses property access. Each column is therefore read and
 * written through the getter and setter pairs, with the column named by the @Column on each
 * getter, and the private fields serve only as backing storage. The class carries no logic of its
 * own. Callers fill it through setters, and the provider generates the id when the entity is
 * persisted.
 */
package com.ralvalor.cssp.open.service.sdk.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * t_sdk_unshelve_info entity.
 */

@Entity
@Table(name="t_sdk_unshelve_info")
public class TSdkUnshelveInfo  implements Serializable {

	
	/**
	 * Fixed at 1, so serialized instances stay compatible with this class after fields are added
	 * or removed; changing it makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private Long id;
	/**SDK的Id*/
	private String sdkId;
	/**SDK权限字节字符串*/
	private String sdkAuthority;
	/**当前状态*/
	private Integer status;
	/**SDK的内部版本号*/
	private String internalVersion;
	/**SDK的版本号：*/
	private String version;
	/**SDK前置版本号，为之前veisoin*/
	private String preposeVersion;
	/**ZIP的hash值*/
	private String zipHashVal;
	/**平台版本*/
	private String platformVersion;
	/**实验包1的hash值 (执行程序或依赖库)*/
	private String expHashVal1;
	/**实验包2的hash值（安装包）*/
	private String expHashVal2;
	/**实验包1的介绍*/
	private String exp1Intro;
	/**实验包2的介绍*/
	private String exp2Intro;
	/**版本说明*/
	private String content;
	/**修改时间*/
	private String time;
	/**上架者的Id*/
	private Long operateId;
	/**SDK的zip包路径*/
	private String zipPath;
	/**实验包1的路径（执行程序或依赖库）*/
	private String expPath1;
	/**实验包2的路径（安装包）*/
	private String expPath2;
	/**api文档的路径*/
	private String apiPath;
	/**下载次数*/
	private Long downloadCount;
	/**api文档的md*/
	private String apiMd;
	/**zip介绍*/
	private String sdkZipIntro;
	/**摘要*/
	private String summaryPath;
	/**新手指南*/
	private String newGuide;
	/**开发指南*/
	private String devGuide;
	/**摘要_html*/
	private String summaryPathHtml;
	/**新手指南_md*/
	private String newGuideMd;
	/**开发指南_md*/
	private String devGuideMd;
	
	// Constructors

	/** default constructor */
	public TSdkUnshelveInfo() {
	}

	
	// Property accessors
	@Id @GeneratedValue
	@Column(name = "n_id", unique = true, nullable = false)
	public Long getId() {
		return this.id;
	}

	
	
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "n_sdk_authority")
	public String getSdkAuthority() {
		return sdkAuthority;
	}

	public void setSdkAuthority(String sdkAuthority) {
		this.sdkAuthority = sdkAuthority;
	}

	/**
	 * Integer wrapper, so a row with a null n_status loads as null; unboxing it into an int
	 * without a check throws NullPointerException.
	 */
	@Column(name = "n_status")
	public Integer getStatus() {
		return status;
	}


	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "c_internal_version")
	public String getInternalVersion() {
		return internalVersion;
	}

	public void setInternalVersion(String internalVersion) {
		this.internalVersion = internalVersion;
	}

	@Column(name = "c_version")
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Column(name = "c_prepose_version")
	public String getPreposeVersion() {
		return preposeVersion;
	}

	public void setPreposeVersion(String preposeVersion) {
		this.preposeVersion = preposeVersion;
	}

	/**
	 * Hash and path values are independent strings; nothing in this entity checks that a stored
	 * hash matches the file at the matching path.
	 */
	@Column(name = "c_zip_hashval")
	public String getZipHashVal() {
		return zipHashVal;
	}

	public void setZipHashVal(String zipHashVal) {
		this.zipHashVal = zipHashVal;
	}

	@Column(name = "c_exp_hashval1")
	public String getExpHashVal1() {
		return expHashVal1;
	}

	public void setExpHashVal1(String expHashVal1) {
		this.expHashVal1 = expHashVal1;
	}

	@Column(name = "c_exp_hashval2")
	public String getExpHashVal2() {
		return expHashVal2;
	}

	public void setExpHashVal2(String expHashVal2) {
		this.expHashVal2 = expHashVal2;
	}

	@Column(name = "c_content")
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Declared as a plain String with no temporal mapping, so JPA performs no date conversion and
	 * the stored text is exactly what the caller set.
	 */
	@Column(name = "n_time")
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Column(name = "n_operate_id")
	public Long getOperateId() {
		return operateId;
	}

	public void setOperateId(Long operateId) {
		this.operateId = operateId;
	}

	@Column(name = "c_zip_path")
	public String getZipPath() {
		return zipPath;
	}

	public void setZipPath(String zipPath) {
		this.zipPath = zipPath;
	}

	@Column(name = "c_exp_path1")
	public String getExpPath1() {
		return expPath1;
	}

	public void setExpPath1(String expPath1) {
		this.expPath1 = expPath1;
	}

	@Column(name = "c_exp_path2")
	public String getExpPath2() {
		return expPath2;
	}

	public void setExpPath2(String expPath2) {
		this.expPath2 = expPath2;
	}

	@Column(name = "c_api_path")
	public String getApiPath() {
		return apiPath;
	}

	public void setApiPath(String apiPath) {
		this.apiPath = apiPath;
	}

	@Column(name = "c_sdk_id")
	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

	/**
	 * Long wrapper: a row whose count was never set holds null rather than 0, so any increment
	 * must treat null first.
	 */
	@Column(name = "n_download_count")
	public Long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(Long downloadCount) {
		this.downloadCount = downloadCount;
	}

	@Column(name = "c_platform_version")
	public String getPlatformVersion() {
		return platformVersion;
	}

	public void setPlatformVersion(String platformVersion) {
		this.platformVersion = platformVersion;
	}

	@Column(name = "c_api_md")
	public String getApiMd() {
		return apiMd;
	}

	public void setApiMd(String apiMd) {
		this.apiMd = apiMd;
	}

	/**
	 * nullable=true matches the JPA default and only matters for generated schema; the other
	 * columns here are nullable too because they do not say otherwise.
	 */
	@Column(name="c_zip_introduction", nullable=true)
	public String getSdkZipIntro() {
		return sdkZipIntro;
	}

	public void setSdkZipIntro(String sdkZipIntro) {
		this.sdkZipIntro = sdkZipIntro;
	}
	@Column(name="c_exp1_introduction", nullable=true)
	public String getExp1Intro() {
		return exp1Intro;
	}

	public void setExp1Intro(String exp1Intro) {
		this.exp1Intro = exp1Intro;
	}
	@Column(name="c_exp2_introduction", nullable=true)
	public String getExp2Intro() {
		return exp2Intro;
	}

	public void setExp2Intro(String exp2Intro) {
		this.exp2Intro = exp2Intro;
	}
	/**
	 * The path, guide and their _html or _md variants are separate columns; setting one form does
	 * not update the other, so both must be written when content changes.
	 */
	@Column(name = "c_summary_path")
	public String getSummaryPath() {
		return summaryPath;
	}

	public void setSummaryPath(String summaryPath) {
		this.summaryPath = summaryPath;
	}
	@Column(name = "c_new_guide")
	public String getNewGuide() {
		return newGuide;
	}

	public void setNewGuide(String newGuide) {
		this.newGuide = newGuide;
	}
	@Column(name = "c_dev_guide")
	public String getDevGuide() {
		return devGuide;
	}
	
	@Column(name="c_summary_path_html")
	public String getSummaryPathHtml() {
		return summaryPathHtml;
	}

	public void setSummaryPathHtml(String summaryPathHtml) {
		this.summaryPathHtml = summaryPathHtml;
	}
	@Column(name="c_new_guide_md")
	public String getNewGuideMd() {
		return newGuideMd;
	}

	public void setNewGuideMd(String newGuideMd) {
		this.newGuideMd = newGuideMd;
	}
	@Column(name="c_dev_guide_md")
	public String getDevGuideMd() {
		return devGuideMd;
	}

	public void setDevGuideMd(String devGuideMd) {
		this.devGuideMd = devGuideMd;
	}
	/**
	 * Pairs with getDevGuide, which carries the c_dev_guide mapping; property access matches
	 * getter and setter by name, so this setter's place at the end of the class does not affect
	 * the mapping.
	 */
	public void setDevGuide(String devGuide) {
		this.devGuide = devGuide;
	}
}
