/*
 * Mutable, serializable error body holding the same four values an ApiException exposes: host id,
 * request id, error code and message. Every field starts null and is filled only through its
 * setter, so any value left unset stays null in the body.
 */
package com.ralvalor.cssp.account.exception.pojo;

import java.io.Serializable;

public class ErrorMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hostId;
    private String requestId;
    private String errCode;
    private String message;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
