/*
 * Mutable JSON body for an API error with the same four String fields as ResponseError; all start
 * null until set.
 */
package com.ralvalor.cssp.restful.exception;

/**
 * JSON body of an ApiException: {requestId, hostId, errCode, message}.
 */
public class ApiExceptionResponse {

    /**
     * The handler test expects these names as the JSON keys $.requestId, $.hostId, $.errCode and
     * $.message.
     */
    private String requestId;
    private String hostId;
    private String errCode;
    private String message;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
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

    /**
     * Output looks like {requestId=r1, hostId=h1, errCode=request_params_not_valid, message=bad};
     * null fields print as null.
     */
    @Override
    public String toString() {
        return "{requestId=" + requestId + ", hostId=" + hostId + ", errCode=" + errCode + ", message=" + message + "}";
    }
}
