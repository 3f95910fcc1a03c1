/*
 * Mutable holder pairing a certificate sn with its numeric state, which the state map handler
 * fills one row at a time.
 */
package com.ralvalor.cssp.acs.service.bean;

/**
 * 证书状态检查用：证书sn与状态（2=冻结）
 */
public class CheckStateCert {

    private String sn;
    private Integer state;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
