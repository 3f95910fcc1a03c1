/*
 * Carries one request as an action name, a set of shared parameters and an untyped payload, with
 * plain getters and setters and Java serialization support.
 */
package com.ralvalor.cssp.pmc.http.operator.bean;

import java.io.Serializable;

public class FileRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String action;
    private CommonParas commonParas;
    /**
     * Held as Object, so callers must cast it to the type their action expects.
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
