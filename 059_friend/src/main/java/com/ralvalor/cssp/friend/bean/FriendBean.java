/*
 * Plain holder filled through setters and serialized by the REST layer. Its toString leaves out
 * ksf and the two pinyin forms of the remark. state and updateSerial are primitives and read 0
 * when unset, while kuepId is a Long and can be null.
 */
package com.ralvalor.cssp.friend.bean;

/**
 * One friend as the friend REST API returns it: the friend service's relation plus the key
 * service's ksf of that friend.
 */
public class FriendBean {

	private String account;
	private String ksf;
	/**
	 * Paired with the ksf text; the API test expects the ksfId returned on accept to equal the one
	 * returned when the request was sent.
	 */
	private String ksfId;
	private Long kuepId;
	private int state;
	private long updateSerial;
	private String remark;
	private String remarkPy;
	private String remarkPinyin;

	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getKsf() { return ksf; }
	public void setKsf(String ksf) { this.ksf = ksf; }
	public String getKsfId() { return ksfId; }
	public void setKsfId(String ksfId) { this.ksfId = ksfId; }
	public Long getKuepId() { return kuepId; }
	public void setKuepId(Long kuepId) { this.kuepId = kuepId; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public long getUpdateSerial() { return updateSerial; }
	public void setUpdateSerial(long updateSerial) { this.updateSerial = updateSerial; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	/**
	 * Short and full pinyin forms of remark: for the remark 老李 the API test expects remarkPy ll
	 * and remarkPinyin laoli.
	 */
	public String getRemarkPy() { return remarkPy; }
	public void setRemarkPy(String remarkPy) { this.remarkPy = remarkPy; }
	public String getRemarkPinyin() { return remarkPinyin; }
	public void setRemarkPinyin(String remarkPinyin) { this.remarkPinyin = remarkPinyin; }

	@Override
	public String toString() {
		return "FriendBean [account=" + account + ", ksfId=" + ksfId + ", kuepId=" + kuepId + ", state=" + state
				+ ", updateSerial=" + updateSerial + ", remark=" + remark + "]";
	}
}
