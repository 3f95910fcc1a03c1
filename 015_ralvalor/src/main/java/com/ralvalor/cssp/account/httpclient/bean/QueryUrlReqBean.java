/*
 * Serializable request naming a sender and a receiver, both plain strings with a getter and
 * setter, null until set and not validated here.
 */
package com.ralvalor.cssp.account.httpclient.bean;

import java.io.Serializable;

public class QueryUrlReqBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sender;
    private String receiver;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

}
