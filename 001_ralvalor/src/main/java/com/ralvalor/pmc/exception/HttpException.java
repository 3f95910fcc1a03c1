/*
 * Checked exception that carries an HTTP status code and message alongside an application code and
 * message. The constructor fills all four fields through package-private setters, so only code in
 * this package can change them after construction.
 */
package com.ralvalor.pmc.exception;

/**
 * @ClassName: HttpException
 */
public class HttpException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	private int httpCode;
	private int appCode;
	private String httpMsg;
	private String appMsg;

	public HttpException(int httpCode, String httpMsg, int appCode, String appMsg) {
		this.setHttpCode(httpCode);
		this.setHttpMsg(httpMsg);
		this.setAppCode(appCode);
		this.setAppMsg(appMsg);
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
		// Prints both pairs: codes 404 and 7 with messages "Not Found" and "x" give "[404, Not
		// Found] [7, x]".
		return String.format("[%d, %s] [%d, %s]", httpCode, httpMsg, appCode, appMsg);
	}
}
