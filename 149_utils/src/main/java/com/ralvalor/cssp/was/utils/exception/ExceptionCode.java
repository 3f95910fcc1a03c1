/*
 * Lists the result codes carried by ServiceException, each pairing a numeric code(), a string
 * serviceCode() and an info() text. The numeric code is not unique: SERVER_ERROR and
 * SERVER_UNWORKING both return 500, and every service error returns 450. Only serviceCode(), "603"
 * to "607", tells the service errors apart.
 */
package com.ralvalor.cssp.was.utils.exception;

/**
 * <dl>
 * <dt>错误码 ExceptionCode</dt>
 * <dd>Description:错误码</dd>
 * </dl>
 */
public enum ExceptionCode {
    //system
    SUCCESS(200,  "200","OK"),
    NO_CONTENT(204, "204", "No Content"),
    SUC_PARTIAL(230,"230","Partial Response"),
    PARAMETER_ERROR(400, "400", "Parameter Error"),
    FORBIDDEN(403,"403","Server Rejected"),
    NOT_FOUND(404,  "404", "Not Found"),
    REQUEST_TIMEOUT(408,"408","Request Timeout"),
    SERVER_ERROR(500, "500", "Internal Server Error"),
    SERVER_UNWORKING(500, "550", "Server Unworking Error"),
    //service error
    CHALLENGE_GENERATE_FAIL(450, "603", "The challenge generate fail"),
    VERIFY_SIGNATURE_FAIL(450, "604", "The verify signature fail"),
    USER_CHECK_FAIL(450, "605", "The user check fail"),
    VALIDATE_CODE_FAIL(450, "606", "The validate code is wrong"),
    REQUEST_VERSION_FAIL(450, "607", "The request version is wrong");

    
    /**
     * 错误码.
     */
    private int code;
    private String serviceCode;
    /**
     * 错误描述.
     */
    private String info;

    private ExceptionCode(final int code, final String info) {
      this.code = code;
      this.serviceCode = String.valueOf(code);
      this.info = info;
    }
    
    private ExceptionCode(final int code, final String serviceCode, final String info) {
      this.code = code;
      this.serviceCode = serviceCode;
      this.info = info;
    }

    /**
     * ServiceException uses this when it is built without a code. For example, new
     * ServiceException("x") carries status 500 and service code "500".
     */
    public static ExceptionCode defaultErrCode() {
      return SERVER_ERROR;
    }

    public int code() {
      return code;
    }
    
    public String serviceCode() {
      return this.serviceCode;
    }

    public String info() {
      return info;
    }

}
