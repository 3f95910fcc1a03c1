package com.ralvalor.cssp.as.service.impl.bean;

import java.io.Serializable;

/**
 * Serializable pairing of a card number with a ticket string. Both fields stay null until set.
 */
public class CardTicket implements Serializable{
	private static final long serialVersionUID = 7624416298329358667L;

	private String cardNo;
	
	private String ticket;
	
	/**
	 * @return the cardNo
	 */
	public String getCardNo() {
		return cardNo;
	}
	/**
	 * @param cardNo the cardNo to set
	 */
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	/**
	 * @return the ticket
	 */
	public String getTicket() {
		return ticket;
	}
	/**
	 * @param ticket the ticket to set
	 */
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	
	
}
