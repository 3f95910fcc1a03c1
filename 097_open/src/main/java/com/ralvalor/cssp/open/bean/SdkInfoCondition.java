/*
 * Flat serializable carrier for one SDK version's full record: identity and version strings,
 * licence and status codes, hashes, file and document paths, demo texts and per-document update
 * times. Its property names largely match those of the SDK entity classes, but the Java types
 * differ in places. Here time and sdkAuthority are Long and Integer, while the history entity
 * holds them as String, so moving data between them needs explicit conversion. The class has no
 * logic: each accessor reads or writes one field, and the latest-version flag is reachable through
 * two accessor pairs.
 */
package com.ralvalor.cssp.open.bean;

import java.io.Serializable;

/**
 * 接口封装
 */
public class SdkInfoCondition implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Numeric row id, kept apart from the string sdkId; the two are set independently and nothing
     * here ties them together.
     */
    private Long id;

    /**
     * sdkId
     */
    private String sdkId;

    /**
     * 名称
     */
    private String name;

    /**
     * 平台类型
     */
    private Integer platform;

    /**
     * 平台版本
     */
    private String platformVersion;

    /**
     * 权限类型
     */
    private Integer sdkAuthority;

    /**
     * 状态
     */
    private Integer status;

    /**
     * sdk版权
     */
    private String copyright;

    /**
     * 内部版本号
     */
    private String internalVersion;

    /**
     * sdk版本号
     */
    private String version;

    /**
     * sdk前置版本号
     */
    private String preposeVersion;

    /**
     * zip包哈希值
     */
    private String zipHashVal;
    /**
     * Free-form text about the zip package; no accessor here relates it to zipHashVal or zipPath.
     */
    private String zipInfo;

    /**
     * exp文件哈希值1
     */
    private String expHashVal1;

    /**
     * exp文件哈希值2
     */
    private String expHashVal2;

    /**
     * 介绍
     */
    private String introduction;

    /**
     * 版本信息描述内容
     */
    private String content;

    /**
     * 创建时间
     */
    private Long time;

    /**
     * 操作人id
     */
    private Long operateId;

    /**
     * 更新时间
     */
    private Long updateTime;

    /**
     * 下载次数
     */
    private Long downloadCount;

    /**
     * 包所在路径
     */
    private String zipPath;

    /**
     * exp文件所在路径1
     */
    private String expPath1;

    /**
     * exp文件所在路径2
     */
    private String expPath2;

    /**
     * api信息所在路径
     */
    private String apiPath;

    /**
     * api文档md文件所在路径
     */
    private String apiMd;

    /**
     * logo文件所在路径
     */
    private String logoPath;

    /**
     * 是否为最新版本
     */
    private Boolean isLatest;

    /**
     * demo1介绍
     */
    private String demo1Intro;

    /**
     * demo2介绍
     */
    private String demo2Intro;

    /**
     * demo概述
     */
    private String summaryPath;

    /**
     * 新人入门指南
     */
    private String newGuide;

    /**
     * 开发者指南
     */
    private String devGuide;

    /**
     * HTML form of the summary path, held next to summaryPath; the two are set separately and
     * nothing keeps them in step.
     */
    private String summaryPathHtml;

    /**
     * 新人入门指南.md路径
     */
    private String newGuideMd;

    /**
     * 开发者指南.md路径
     */
    private String devGuideMd;

    /**
     * Each document carries its own update time, independent of the record-wide updateTime; all
     * four are boxed and null until set.
     */
    private Long summaryUpdateTime;

    private Long newGuideUpdateTime;

    private Long devGuideUpdateTime;

    private Long apiUpdateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Platform as an integer code, while platformVersion is a free string; this class does not
     * define the meaning of the code.
     */
    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public Integer getSdkAuthority() {
        return sdkAuthority;
    }

    public void setSdkAuthority(Integer sdkAuthority) {
        this.sdkAuthority = sdkAuthority;
    }

    /**
     * Boxed status code, null until set; its values are not defined here.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getInternalVersion() {
        return internalVersion;
    }

    public void setInternalVersion(String internalVersion) {
        this.internalVersion = internalVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Version required before this one, as a plain string; nothing here compares it with version.
     */
    public String getPreposeVersion() {
        return preposeVersion;
    }

    public void setPreposeVersion(String preposeVersion) {
        this.preposeVersion = preposeVersion;
    }

    /**
     * Hash string of the zip package, stored as given; this class neither computes nor verifies
     * it.
     */
    public String getZipHashVal() {
        return zipHashVal;
    }

    public void setZipHashVal(String zipHashVal) {
        this.zipHashVal = zipHashVal;
    }

    public String getExpHashVal1() {
        return expHashVal1;
    }

    public void setExpHashVal1(String expHashVal1) {
        this.expHashVal1 = expHashVal1;
    }

    public String getExpHashVal2() {
        return expHashVal2;
    }

    public void setExpHashVal2(String expHashVal2) {
        this.expHashVal2 = expHashVal2;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getOperateId() {
        return operateId;
    }

    public void setOperateId(Long operateId) {
        this.operateId = operateId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Boxed count that is null, not zero, when never set; a caller adding to it must handle null
     * first.
     */
    public Long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(Long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getExpPath1() {
        return expPath1;
    }

    public void setExpPath1(String expPath1) {
        this.expPath1 = expPath1;
    }

    public String getExpPath2() {
        return expPath2;
    }

    public void setExpPath2(String expPath2) {
        this.expPath2 = expPath2;
    }

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    /**
     * For a Boolean wrapper, JavaBeans recognises only get-style getters, so this pair forms the
     * property isLatest; getLatest and setLatest below expose the same field a second time as
     * latest.
     */
    public Boolean getIsLatest() {
        return isLatest;
    }

    public void setIsLatest(Boolean isLatest) {
        this.isLatest = isLatest;
    }
    /**
     * Path of the API document in md form, kept apart from apiPath, which holds the API
     * information path.
     */
    public String getApiMd() {
        return apiMd;
    }

    public void setApiMd(String apiMd) {
        this.apiMd = apiMd;
    }

    /**
     * Demo text, named demo1Intro here while the entity classes call it exp1Intro; a copy that
     * matches properties by name leaves it unset, and the same holds for demo2Intro.
     */
    public String getDemo1Intro() {
        return demo1Intro;
    }

    public void setDemo1Intro(String demo1Intro) {
        this.demo1Intro = demo1Intro;
    }

    public String getDemo2Intro() {
        return demo2Intro;
    }

    public void setDemo2Intro(String demo2Intro) {
        this.demo2Intro = demo2Intro;
    }

    public String getSummaryPath() {
        return summaryPath;
    }

    public void setSummaryPath(String summaryPath) {
        this.summaryPath = summaryPath;
    }

    public String getNewGuide() {
        return newGuide;
    }

    public void setNewGuide(String newGuide) {
        this.newGuide = newGuide;
    }

    public String getDevGuide() {
        return devGuide;
    }

    public void setDevGuide(String devGuide) {
        this.devGuide = devGuide;
    }

    public String getSummaryPathHtml() {
        return summaryPathHtml;
    }

    public void setSummaryPathHtml(String summaryPathHtml) {
        this.summaryPathHtml = summaryPathHtml;
    }

    public String getNewGuideMd() {
        return newGuideMd;
    }

    public void setNewGuideMd(String newGuideMd) {
        this.newGuideMd = newGuideMd;
    }

    public String getDevGuideMd() {
        return devGuideMd;
    }

    public void setDevGuideMd(String devGuideMd) {
        this.devGuideMd = devGuideMd;
    }

    public String getZipInfo() {
        return zipInfo;
    }

    public void setZipInfo(String zipInfo) {
        this.zipInfo = zipInfo;
    }

    public Long getSummaryUpdateTime() {
        return summaryUpdateTime;
    }

    public void setSummaryUpdateTime(Long summaryUpdateTime) {
        this.summaryUpdateTime = summaryUpdateTime;
    }

    public Long getNewGuideUpdateTime() {
        return newGuideUpdateTime;
    }

    public void setNewGuideUpdateTime(Long newGuideUpdateTime) {
        this.newGuideUpdateTime = newGuideUpdateTime;
    }

    public Long getDevGuideUpdateTime() {
        return devGuideUpdateTime;
    }

    public void setDevGuideUpdateTime(Long devGuideUpdateTime) {
        this.devGuideUpdateTime = devGuideUpdateTime;
    }

    public Long getApiUpdateTime() {
        return apiUpdateTime;
    }

    public void setApiUpdateTime(Long apiUpdateTime) {
        this.apiUpdateTime = apiUpdateTime;
    }

    /**
     * Second getter over the same isLatest field, published as the property latest; serializers
     * such as JSON mappers may therefore emit the flag twice under both names.
     */
    public Boolean getLatest() {
        return isLatest;
    }

    /**
     * Writes the same field as setIsLatest, so whichever of the two properties is set last wins;
     * when a mapper fills both from one input, the later call decides the stored value.
     */
    public void setLatest(Boolean latest) {
        isLatest = latest;
    }


}
