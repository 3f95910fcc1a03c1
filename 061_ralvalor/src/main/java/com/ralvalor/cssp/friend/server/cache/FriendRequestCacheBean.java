/*
 * Compact cache form of a friend request, built by convertCacheBean: req is the requester, rec the
 * receiver and vef the verification text.
 */
package com.ralvalor.cssp.friend.server.cache;

public class FriendRequestCacheBean {
	private long id;
	private String req;
	private String rec;
	private String vef;
	/**
	 * t is the request time in milliseconds, and seq is the update serial taken from IdGenUtil.
	 */
	private long t;
	private long seq;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getReq() {
		return req;
	}
	public void setReq(String req) {
		this.req = req;
	}
	public String getRec() {
		return rec;
	}
	public void setRec(String rec) {
		this.rec = rec;
	}
	public String getVef() {
		return vef;
	}
	public void setVef(String vef) {
		this.vef = vef;
	}
	public long getT() {
		return t;
	}
	public void setT(long t) {
		this.t = t;
	}
	public long getSeq() {
		return seq;
	}
	public void setSeq(long seq) {
		this.seq = seq;
	}
	@Override
	public String toString() {
		return new StringBuilder("FriendRequestCacheBean [id=").append(id).append(", req=").append(req)
				.append(", rec=").append(rec).append(", vef=").append(vef).append(", t=").append(t)
				.append(", seq=").append(seq).append("]").toString();
	}
}
