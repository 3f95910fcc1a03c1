/*
 * Serializable login record of account, card number and sn. Jackson fills it from JSON, and cardNo
 * can arrive under either of two keys.
 */
package com.ralvalor.cssp.account.filter.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;

import java.io.Serializable;

public class AccountLoginfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    /**
     * With this alias, Jackson reads a JSON "cardId" key into cardNo as well as "cardNo". On
     * writing, the key is still "cardNo".
     */
    @JsonAlias("cardId")
    private String cardNo;
    private String sn;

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

}
