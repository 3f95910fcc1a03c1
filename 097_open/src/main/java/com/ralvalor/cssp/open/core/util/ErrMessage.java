package com.ralvalor.cssp.open.core.util;

import java.io.Serializable;

/** Error part of a {@link ReturnCodeUtil} reply: code and text. */
public class ErrMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer errCode;
	private String errDesc;

	public ErrMessage() {
	}

	public ErrMessage(int errCode, String errDesc) {
		this.errCode = errCode;
		this.errDesc = errDesc;
	}

	public Integer getErrCode() { return errCode; }
	public void setErrCode(Integer errCode) { this.errCode = errCode; }
	public String getErrDesc() { return errDesc; }
	public void setErrDesc(String errDesc) { this.errDesc = errDesc; }
}
