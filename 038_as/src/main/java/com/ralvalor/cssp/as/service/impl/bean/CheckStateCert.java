package com.ralvalor.cssp.as.service.impl.bean;

/**
 * A card's certificate SN and its state (2 = frozen).
 */
public class CheckStateCert {

    private String sn;
    private Integer state;

    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public Integer getState() { return state; }
    public void setState(Integer state) { this.state = state; }
}
