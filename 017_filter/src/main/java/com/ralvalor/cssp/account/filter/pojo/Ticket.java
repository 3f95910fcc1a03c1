/*
 * Holds one AccountLoginfo. Because of @JsonUnwrapped, that record's fields appear directly in the
 * ticket's JSON rather than under an "info" key.
 */
package com.ralvalor.cssp.account.filter.pojo;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.io.Serializable;

public class Ticket implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonUnwrapped
    private AccountLoginfo info;

    public AccountLoginfo getInfo() {
        return info;
    }

    public void setInfo(AccountLoginfo info) {
        this.info = info;
    }

}
