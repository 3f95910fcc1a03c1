/*
 * Outcome of a card authentication: a status and, only with the two-argument constructor, the
 * account; there are getters but no setters.
 */
package com.ralvalor.cssp.ras.service.bean.result;

import com.ralvalor.cssp.ras.service.bean.enums.CardAuthStatus;

import java.io.Serializable;

public class CardAuthResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private CardAuthStatus status;

    private String account;

    /**
     * With no no-argument constructor, every instance is built with a status argument; account
     * stays null here.
     */
    public CardAuthResult(CardAuthStatus status) {
        this.status = status;
    }

    public CardAuthResult(CardAuthStatus status, String account) {
        this.status = status;
        this.account = account;
    }

    public CardAuthStatus getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }
}
