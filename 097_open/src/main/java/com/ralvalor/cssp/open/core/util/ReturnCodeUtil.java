package com.ralvalor.cssp.open.core.util;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the open platform, shown as JSON {result, message}: on success message is the payload (or a
 * {@link ListMessage} page), on failure an {@link ErrMessage}.
 */
public class ReturnCodeUtil implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean result;
	private Object message;

	public ReturnCodeUtil() {
		this.result = true;
	}

	public ReturnCodeUtil(int errCode, String errDesc) {
		this.result = false;
		this.message = new ErrMessage(errCode, errDesc);
	}

	public ReturnCodeUtil(Object message) {
		this.result = true;
		this.message = message;
	}

	@SuppressWarnings("rawtypes")
	public ReturnCodeUtil(Long total, Long pageNo, Integer pageSize, List dataList) {
		this.result = true;
		this.message = new ListMessage(total, pageNo, pageSize, dataList);
	}

	public boolean isResult() { return result; }
	public void setResult(boolean result) { this.result = result; }
	public Object getMessage() { return message; }
	public void setMessage(Object message) { this.message = message; }
}
