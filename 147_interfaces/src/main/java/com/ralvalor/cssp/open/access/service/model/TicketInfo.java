package com.ralvalor.cssp.open.access.service.model;

import java.io.Serializable;

/**
 * A ticket and its period (s), or for a lookup the ticket's data as JSON.
 */
public class TicketInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String ticket;
    private String data;
    private int period;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getTicket() { return ticket; }
    public void setTicket(String ticket) { this.ticket = ticket; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getPeriod() { return period; }
    public void setPeriod(int period) { this.period = period; }
}
