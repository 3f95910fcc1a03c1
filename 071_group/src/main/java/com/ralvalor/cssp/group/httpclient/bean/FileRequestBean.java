/*
 * Holds the body of a request sent to the file server: an action string, a shared CommonParas
 * block and a request payload, each set and read through plain getters and setters.
 */
package com.ralvalor.cssp.group.httpclient.bean;

import java.io.Serializable;

/**
 * @description : 文件服务器报文头body
 */
public class FileRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String action;
    private CommonParas commonParas;
    /**
     * Typed as Object so any payload fits, but Java serialization of this bean fails unless the
     * runtime object is itself serializable.
     */
    private Object reqData;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public CommonParas getCommonParas() {
        return commonParas;
    }

    public void setCommonParas(CommonParas commonParas) {
        this.commonParas = commonParas;
    }

    public Object getReqData() {
        return reqData;
    }

    public void setReqData(Object reqData) {
        this.reqData = reqData;
    }
}
