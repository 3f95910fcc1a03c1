/*
 * Serializable filter for the admin app list: a keyword plus platform and status codes.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;

/** Filter of the admin app list, bound from the request. */
public class TAppInfoExtendBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String keyWord;
	/**
	 * Primitive ints read 0 when not bound, so a 0 cannot be told apart from a filter that was
	 * left out.
	 */
	private int platform;
	private int status;

	public String getKeyWord() { return keyWord; }
	public void setKeyWord(String keyWord) { this.keyWord = keyWord; }
	public int getPlatform() { return platform; }
	public void setPlatform(int platform) { this.platform = platform; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
}
