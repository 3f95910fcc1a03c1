/*
 * Serializable holder of the user checked at a PCS login, filled only through its setters. The
 * primitive caAlg and firstLoginTime read as 0 until they are set, while the card number and
 * certificate SN stay null.
 */
package com.ralvalor.cssp.as.service.impl.bean;

import java.io.Serializable;

/**
 * The checked user of a PCS login: card, certificate SN and algorithm, first login time (ms).
 */
public class ResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;
    private String cardSn;
    private int caAlg;
    private long firstLoginTime;

    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getCardSn() { return cardSn; }
    public void setCardSn(String cardSn) { this.cardSn = cardSn; }
    public int getCaAlg() { return caAlg; }
    public void setCaAlg(int caAlg) { this.caAlg = caAlg; }
    public long getFirstLoginTime() { return firstLoginTime; }
    public void setFirstLoginTime(long firstLoginTime) { this.firstLoginTime = firstLoginTime; }
}
