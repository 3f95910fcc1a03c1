/*
 * One page of accounts plus the cursor for the next request. Passing lastUpdateId back to
 * queryAccounts continues after the last account returned, and with no accounts the cursor is the
 * value that was passed in.
 */
package com.ralvalor.cssp.account.service.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lastUpdateId;

    /**
     * This list stays null until addAccount or setAccounts is called.
     */
    private List<Account> accounts;

    public Long getLastUpdateId() {
        return lastUpdateId;
    }

    public void setLastUpdateId(Long lastUpdateId) {
        this.lastUpdateId = lastUpdateId;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    /**
     * The list is created on the first add, and after that accounts are appended in order.
     */
    public void addAccount(Account account) {
        if (accounts == null) {
            accounts = new ArrayList<Account>();
        }
        accounts.add(account);
    }

    /**
     * A null list counts as 0, so callers can check for an empty page without a null check.
     */
    public int getAccountSize() {
        return accounts == null ? 0 : accounts.size();
    }
}
