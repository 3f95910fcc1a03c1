package com.ralvalor.cssp.open.web.util;

/** The USB key (card) a certificate was issued to. */
public class Card {
	private String cardNo;

	public String getCardNo() { return cardNo; }
	public void setCardNo(String cardNo) { this.cardNo = cardNo; }
}
