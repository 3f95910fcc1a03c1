/*
 * Target of the JSON reply to the upload-address query, filled by JSONUtil.toSimpleJavaBean.
 * FileUploadUtil reads the upload URL from respData.
 */
package com.ralvalor.cssp.account.httpclient.bean;

import java.io.Serializable;

/**
 * 上传地址查询响应
 *
 */

public class ResponseUrlBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 返回码
     */
    private String code;

    /**
     * 返回实体
     */
    private RevUrlBean respData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public RevUrlBean getRespData() {
        return respData;
    }

    public void setRespData(RevUrlBean respData) {
        this.respData = respData;
    }


}
