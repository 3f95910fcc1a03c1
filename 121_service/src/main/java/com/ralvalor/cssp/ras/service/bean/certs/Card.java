/*
 * Wraps a single card number as a serializable value; the field stays null until setCardNo is
 * called.
 */
package com.ralvalor.cssp.ras.service.bean.certs;

import java.io.Serializable;

public class Card implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;      //安全卡号

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
