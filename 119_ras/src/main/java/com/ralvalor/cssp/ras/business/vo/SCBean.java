/*
 * Serializable pair of a list of account names and an int status. Both are set only by the
 * constructor, which stores the given list reference.
 */
package com.ralvalor.cssp.ras.business.vo;

import java.io.Serializable;
import java.util.List;

public class SCBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> accounts;
    private int status;

    public SCBean(List<String> accounts, int status) {
        this.accounts = accounts;
        this.status = status;
    }

    public List<String> getAccounts() {
        return accounts;
    }

    public int getStatus() {
        return status;
    }
}
