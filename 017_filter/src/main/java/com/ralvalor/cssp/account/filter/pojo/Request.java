/*
 * Mutable request bean holding the host id and request id that ApiException also carries, plus a
 * card number, signSn and a nested AccountLoginfo. Every field is null until set.
 */
package com.ralvalor.cssp.account.filter.pojo;

import java.io.Serializable;

public class Request implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hostId;
    private String requestId;
    private String cardNo;
    private String signSn;
    /**
     * A nested login record that is separate from this request's own cardNo. Nothing here keeps
     * the two card numbers in step.
     */
    private AccountLoginfo loginfo;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSignSn() {
        return signSn;
    }

    public void setSignSn(String signSn) {
        this.signSn = signSn;
    }

    public AccountLoginfo getLoginfo() {
        return loginfo;
    }

    public void setLoginfo(AccountLoginfo loginfo) {
        this.loginfo = loginfo;
    }

}
