/*
 * Carries the file server's reply: a result code string and a RevUrlBean payload, both exposed
 * through plain getters and setters.
 */
package com.ralvalor.cssp.group.httpclient.bean;

import java.io.Serializable;

/**
 * @description : 文件服务器返回体
 */
public class ResponseUrlBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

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
