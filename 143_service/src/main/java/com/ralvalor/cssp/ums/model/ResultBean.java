/*
 * Serializable status-plus-payload result. It has the same fields as Result but is not
 * interchangeable with it.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 结果：resultStatus 状态码，info 附带信息
 */
public class ResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int that reads 0 when never set, so a status of 0 also covers "unset".
     */
    private int resultStatus;
    private Object info;

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
