/*
 * Exception carrying an HTTP status code and message plus an application-level code and message,
 * set in the constructor because the setters are package-private. No message is passed to
 * Exception, so getMessage() is null; toString gives e.g. [404, Not Found] [7, bad id].
 */
package com.ralvalor.cssp.open.web.utils;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private int httpCode;
	private int appCode;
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
		return String.format("[%d, %s] [%d, %s]", httpCode, httpMsg, appCode, appMsg);
	}
}
