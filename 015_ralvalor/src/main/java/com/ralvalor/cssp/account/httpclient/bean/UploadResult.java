/*
 * Serializable upload outcome: a status string and an info value typed Object, so callers must
 * check its runtime type before casting.
 */
package com.ralvalor.cssp.account.httpclient.bean;

import java.io.Serializable;

public class UploadResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private Object info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

}
