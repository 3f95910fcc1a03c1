/*
 * Checked exception carrying two code and message pairs, one for the HTTP layer and one for the
 * application layer, so a handler can report both. The setters are package-private, so code
 * outside this package can only set the four values through the constructor.
 */
package com.ralvalor.cssp.open.web.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;
    private int    httpCode;/**< Http层error code */
    private int    appCode;/**< 应用层error code */
    private String httpMsg;
    private String appMsg;

    public HttpException(int httpCode, String httpMsg, int appCode, String appMsg) {
        setHttpCode(httpCode);
        setHttpMsg(httpMsg);
        setAppCode(appCode);
        setAppMsg(appMsg);
    }

    public int getHttpCode() {
        return httpCode;
    }

    void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getAppCode() {
        return appCode;
    }

    void setAppCode(int appCode) {
        this.appCode = appCode;
    }

    public String getHttpMsg() {
        return httpMsg;
    }

    void setHttpMsg(String httpMsg) {
        this.httpMsg = httpMsg;
    }

    public String getAppMsg() {
        return appMsg;
    }

    void setAppMsg(String appMsg) {
        this.appMsg = appMsg;
    }

    @Override
    public String toString() {
        // Prints both pairs in order, e.g. codes 404 and 7 with messages "Not Found" and "x" give
        // "[404, Not Found] [7, x]"; a null message prints as "null".
        return String.format("[%d, %s] [%d, %s]", httpCode, httpMsg, appCode, appMsg);
    }

}
