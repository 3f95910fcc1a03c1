/*
 * Adds one long identify value, which defaults to 0, to the fields of AccountInfoBean.
 */
package com.ralvalor.cssp.account.service.pojo;

public class AccountInfoExtendBean extends AccountInfoBean {
	
	private long identify;

	public long getIdentify() {
		return identify;
	}

	public void setIdentify(long identify) {
		this.identify = identify;
	}

}
