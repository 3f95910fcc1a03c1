package com.ralvalor.cssp.as.service.model;

import java.io.Serializable;

/**
 * Result of an AS call: a status (AS result codes) and its info (data or message).
 */
public class ResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int resultStatus;
    private Object info;

    public int getResultStatus() { return resultStatus; }
    public void setResultStatus(int resultStatus) { this.resultStatus = resultStatus; }
    public Object getInfo() { return info; }
    public void setInfo(Object info) { this.info = info; }

    public ResultBean setResult(int status, Object info) {
        this.resultStatus = status;
        this.info = info;
        return this;
    }

    @Override
    public String toString() {
        return "ResultBean{resultStatus=" + resultStatus + ", info=" + info + "}";
    }
}
