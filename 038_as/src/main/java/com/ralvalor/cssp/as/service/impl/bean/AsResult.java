package com.ralvalor.cssp.as.service.impl.bean;

import java.io.Serializable;

/**
 * Serializable holder of a numeric status and a ResultInfo payload. The fixed serialVersionUID
 * keeps stored forms readable across builds.
 */
public class AsResult implements Serializable {


    private static final long serialVersionUID = 1L;


    private int resultStatus;

    private ResultInfo info;

    /**
     * @return the resultStatus
     */
    public int getResultStatus() {
        return resultStatus;
    }

    /**
     * @param resultStatus the resultStatus to set
     */
    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    /**
     * @return the info
     */
    public ResultInfo getInfo() {
        return info;
    }

    /**
     * @param info the info to set
     */
    public void setInfo(ResultInfo info) {
        this.info = info;
    }


}
