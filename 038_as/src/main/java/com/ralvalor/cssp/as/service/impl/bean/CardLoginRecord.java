package com.ralvalor.cssp.as.service.impl.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Groups one card's login cache entries under its card number, keyed by Integer. records stays
 * null until set.
 */
public class CardLoginRecord implements Serializable {
	private static final long serialVersionUID = 5198152233747196223L;

	private String cardNo;
	
	private Map<Integer, LoginCacheBean> records;
	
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
	 * @return the records
	 */
	public Map<Integer, LoginCacheBean> getRecords() {
		return records;
	}
	/**
	 * @param records the records to set
	 */
	public void setRecords(Map<Integer, LoginCacheBean> records) {
		this.records = records;
	}

	
}
