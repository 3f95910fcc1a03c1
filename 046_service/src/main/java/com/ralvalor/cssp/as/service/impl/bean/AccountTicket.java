/*
 * Serializable pairing of an account with its ticket strings; the list is stored and returned as
 * given, with no copy or removal of duplicates.
 */
package com.ralvalor.cssp.as.service.impl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The tickets of one account (Redis hash AS_ACCOUNT_TICKET).
 */
public class AccountTicket implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private List<String> tickets;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public List<String> getTickets() { return tickets; }
    public void setTickets(List<String> tickets) { this.tickets = tickets; }
}
