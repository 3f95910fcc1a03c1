/*
 * Serializable request for bindDevice and checkCardStatus, carrying the account, card number,
 * certificate sn and algorithm code. The tests always set caAlg 2, matching the n_ca_alg of their
 * cert rows.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 卡信息
 */
public class CardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String cardNo;
    private String sn;
    private int caAlg;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCaAlg() {
        return caAlg;
    }

    public void setCaAlg(int caAlg) {
        this.caAlg = caAlg;
    }
}
