/*
 * Serializable link between an operator, through userId, and a card, with the card's sn and cardId
 * and a time; each record ties one card to one operator.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;

/** A USB key (card) bound to an operator (t_sys_user_cert). */
public class TUserCert implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	/**
	 * Matches the id of a TUser; TUser keeps its own cardId as well.
	 */
	private Long userId;
	private String sn;
	private String cardId;
	private Long time;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getUserId() { return userId; }
	public void setUserId(Long userId) { this.userId = userId; }
	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }
	public String getCardId() { return cardId; }
	public void setCardId(String cardId) { this.cardId = cardId; }
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
}
