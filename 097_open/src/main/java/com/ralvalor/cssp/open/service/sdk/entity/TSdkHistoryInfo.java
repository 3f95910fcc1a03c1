/*
 * JPA entity mapping t_sdk_history_info, where each row keeps the details of an earlier SDK
 * version: version strings, licence and status codes, hashes, zip, exp and document paths,
 * introductions and the download count. Like TSdkExtendInfo it puts @Id on the getter, so the
 * provider accesses every column through the accessor pairs, and its path columns share that
 * entity's column names. It maps no logo path. Its time and sdkAuthority are strings, so data
 * copied from the Long and Integer fields of SdkInfoCondition must be converted first.
 */
package com.ralvalor.cssp.open.service.sdk.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * @ClassName: com.ralvalor.cssp.open.service.sdk.entity.TSdkHistoryInfo.java
 * @Description:(sdk历史版本信息表，存放被更新的sdk历史版本信息)
 */
@Entity
@Table(name = "t_sdk_history_info")
public class TSdkHistoryInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Long id;			// 主键id
	
	private String sdkId;		// sdk的ID
	
	private String sdkAuthority;// 0:试用版；1:正式版

	private Integer status;		// 是否废弃(0:未废弃，1:已废弃)
	
	private String internalVersion;		// 内部版本号
	
	private String version;		// sdk版本号
	
	private String preposeVersion;		// 前置sdk版本
	
	private String zipHashVal;			// zip文件哈希值
	
	private String platformVersion;		// 平台版本
	
	private String expHashVal1;		// exp文件哈希文件和
	
	private String expHashVal2;			// exp文件哈希密钥
	
	private String content;				// 版本描述信息	
	
	private String time;				// sdk更新时间
	
	private Long operateId;				// 操作人id
	
	private String zipPath;		// zip路径

	private String sdkZipIntro; //sdk zip包介绍
	
	private String expPath1;	// exp文件路径1
	
	private String expPath2;		// exp文件路径2
	
	private String exp1Intro;   //demo1 介绍
	
	private String exp2Intro;	// demo2  介绍
	
	private String apiPath;		// api 文档路径
	
	private Long downloadCount;  //下载次数
	
	private String summaryPath;		// 概述路径
	
	private String newGuide;		// 新人入门路径
	
	private String devGuide;		// 开发者指南路径
	
	private String apiMd;		// api 文档MD路径
	
	private String summaryPathHtml;		// 概述HTML转换路径
	
	private String newGuideMd;		// 新人入门md转化路径
	
	private String devGuideMd;		// 开发者指南md转化路径
	

	/**
	 * Generated primary key of the history row, separate from sdkId; several rows may carry the
	 * same sdkId, as nothing here marks that column unique.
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

	
	/**
	 * Licence code held as a String in column n_sdk_authority, so values such as "0" and "1" are
	 * compared as text; comparing them with an Integer code from another class needs conversion
	 * first.
	 */
	@Column(name = "n_sdk_authority")
	public String getSdkAuthority() {
		return sdkAuthority;
	}

	
	public void setSdkAuthority(String sdkAuthority) {
		this.sdkAuthority = sdkAuthority;
	}

	/**
	 * Boxed status, null until set; a null status matches neither of the two codes in the field
	 * note.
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

	/**
	 * Version that had to precede this one, stored as text with no comparison against c_version.
	 */
	@Column(name = "c_prepose_version")
	public String getPreposeVersion() {
		return preposeVersion;
	}

	public void setPreposeVersion(String preposeVersion) {
		this.preposeVersion = preposeVersion;
	}

	/**
	 * Hash string of the earlier zip, stored exactly as given; this class does not compute or
	 * verify it.
	 */
	@Column(name = "c_zip_hashval")
	public String getZipHashVal() {
		return zipHashVal;
	}

	public void setZipHashVal(String zipHashVal) {
		this.zipHashVal = zipHashVal;
	}

	/**
	 * First of two exp hash columns; the two are stored and read independently.
	 */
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
	 * Update time as text in n_time; sorting these values as strings orders them correctly only
	 * when every value has the same width and format.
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
	
	/**
	 * Zip path of the historical version; the column name matches TSdkExtendInfo's, but no mapping
	 * here links rows of the two tables.
	 */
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

	/**
	 * Public no-argument constructor the provider uses to build instances from rows read from the
	 * table.
	 */
	public TSdkHistoryInfo() {
	}

	
	@Column(name = "c_sdk_id")
	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}
	/**
	 * Boxed download count, null rather than zero when the column is null; a caller incrementing
	 * it must handle that case.
	 */
	@Column(name = "n_download_count")
	public Long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(Long downloadCount) {
		this.downloadCount = downloadCount;
	}

	/**
	 * @return the platformVersion
	 */
	@Column(name = "c_platform_version")
	public String getPlatformVersion() {
		return platformVersion;
	}

	/**
	 * @param platformVersion the platformVersion to set
	 */
	public void setPlatformVersion(String platformVersion) {
		this.platformVersion = platformVersion;
	}

	/**
	 * @return the apiMd
	 */
	@Column(name = "c_api_md")
	public String getApiMd() {
		return apiMd;
	}

	/**
	 * @param apiMd the apiMd to set
	 */
	public void setApiMd(String apiMd) {
		this.apiMd = apiMd;
	}

	/**
	 * @return the sdkZipIntro
	 */
	@Column(name = "c_zip_introduction",nullable = true)
	public String getSdkZipIntro() {
		return sdkZipIntro;
	}

	/**
	 * @param sdkZipIntro the sdkZipIntro to set
	 */
	public void setSdkZipIntro(String sdkZipIntro) {
		this.sdkZipIntro = sdkZipIntro;
	}

	/**
	 * @return the exp1Intro
	 */
	@Column(name = "c_exp1_introduction",nullable = true)
	public String getExp1Intro() {
		return exp1Intro;
	}

	/**
	 * @param exp1Intro the exp1Intro to set
	 */
	public void setExp1Intro(String exp1Intro) {
		this.exp1Intro = exp1Intro;
	}

	/**
	 * @return the exp2Intro
	 */
	@Column(name = "c_exp2_introduction",nullable = true)
	public String getExp2Intro() {
		return exp2Intro;
	}

	/**
	 * @param exp2Intro the exp2Intro to set
	 */
	public void setExp2Intro(String exp2Intro) {
		this.exp2Intro = exp2Intro;
	}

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

	public void setDevGuide(String devGuide) {
		this.devGuide = devGuide;
	}

	/**
	 * HTML form of the summary path in its own column; updating summaryPath leaves it unchanged.
	 */
	@Column(name = "c_summary_path_html")
	public String getSummaryPathHtml() {
		return summaryPathHtml;
	}

	public void setSummaryPathHtml(String summaryPathHtml) {
		this.summaryPathHtml = summaryPathHtml;
	}

	@Column(name = "c_new_guide_md")
	public String getNewGuideMd() {
		return newGuideMd;
	}

	public void setNewGuideMd(String newGuideMd) {
		this.newGuideMd = newGuideMd;
	}

	@Column(name = "c_dev_guide_md")
	public String getDevGuideMd() {
		return devGuideMd;
	}

	public void setDevGuideMd(String devGuideMd) {
		this.devGuideMd = devGuideMd;
	}

	
	
	
}
