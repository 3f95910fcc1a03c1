/*
 * JPA entity mapping one row of t_sdk_extend_info: for each SDK, the paths of its zip package, two
 * exp files, API documents, logo and guide documents, plus introduction texts. Because @Id sits on
 * getId, the provider uses property access and reads and writes every column through the getters
 * and setters rather than the fields. A getter added later is mapped as a column unless marked
 * otherwise, and each setter must simply store its argument so that loading does not alter values.
 */
package com.ralvalor.cssp.open.service.sdk.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * @ClassName: com.ralvalor.cssp.open.service.sdk.entity.TSdkExtendInfo.java
 * @Description:(sdk扩展信息表)
 */
@Entity
@Table(name = "t_sdk_extend_info")
public class TSdkExtendInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Long id;			// 主键id
	
	private String sdkId;		// sdkId
	
	private String zipPath;		// zip路径
	private String sdkZipIntro; //sdk zip包介绍
	
	private String expPath1;	// exp文件路径1
	private String exp1Intro;   //demo1 介绍
	private String exp2Intro;	// demo2  介绍
	
	private String expPath2;		// exp文件路径2
	
	private String apiPath;		// api 文档路径
	private String apiMd;		// api 文档MD路径
	
	private String logoPath;	// logo路径
	
	private String summaryPath;		// 概述路径
	
	private String newGuide;		// 新人入门路径
	
	private String devGuide;		// 开发者指南路径
	
	private String summaryPathHtml;		// 概述HTML转换路径
	
	private String newGuideMd;		// 新人入门md转化路径
	
	private String devGuideMd;		// 开发者指南md转化路径

	/**
	 * No-argument constructor the persistence provider needs to create instances when loading
	 * rows; JPA requires it to stay public or protected.
	 */
	public TSdkExtendInfo() {
	}

	/**
	 * Primary key n_id, filled in by the provider with its default generation strategy when the
	 * entity is persisted, so it is null on a new, unsaved instance.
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
	 * sdkId is a plain column, not an association, so nothing here limits an SDK to one extend row
	 * or checks that the SDK exists.
	 */
	@Column(name = "c_sdk_id")
	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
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

	@Column(name = "c_logo_path")
	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	/**
	 * API document md path in c_api_md, a separate column from c_api_path; both exist side by
	 * side.
	 */
	@Column(name = "c_api_md")
	public String getApiMd() {
		return apiMd;
	}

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
	 * HTML form of the summary path in its own column; it is not derived from c_summary_path here,
	 * so updating one leaves the other unchanged.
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
