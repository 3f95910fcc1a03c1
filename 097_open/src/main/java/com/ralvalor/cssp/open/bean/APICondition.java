/*
 * Serializable condition holder carrying an SDK's id, version and API document path together with
 * summary text; it has no logic, and each getter returns exactly what its setter last stored, or
 * null when never set.
 */
package com.ralvalor.cssp.open.bean;

import java.io.Serializable;

/**
 * @ClassName: com.ralvalor.cssp.open.bean.APICondition.java
 */
public class APICondition implements Serializable {

    /**
     * Explicit serial version, so Java serialization does not compute one from the class shape;
     * added or removed fields are then tolerated rather than rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * sdkId
     */
    private String sdkId;

    /**
     * 版本号
     */
    private String version;
    /**
     * api文档路径
     */
    private String apiMdPath;

    // =================摘要信息=====================

    /**
     * 是否平台兼容性
     */
    private String content;

    /**
     * sdk介绍
     */
    private String introduction;

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApiMdPath() {
        return apiMdPath;
    }

    public void setApiMdPath(String apiMdPath) {
        this.apiMdPath = apiMdPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
