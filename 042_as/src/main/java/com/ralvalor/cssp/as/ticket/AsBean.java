package com.ralvalor.cssp.as.ticket;

/**
 * What the @CheckTicket aspect hands to a controller: host and request ids, and the verified
 * ticket's account, card and expiry (epoch ms).
 */
public class AsBean {

    private String hostId;
    private String requestId;
    private String cardNo;
    private String account;
    private Long ticketPeriod;

    public String getHostId() { return hostId; }
    public void setHostId(String hostId) { this.hostId = hostId; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public Long getTicketPeriod() { return ticketPeriod; }
    public void setTicketPeriod(Long ticketPeriod) { this.ticketPeriod = ticketPeriod; }
}
