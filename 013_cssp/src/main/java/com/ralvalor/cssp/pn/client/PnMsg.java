/*
 * Plain bean that fastjson serializes through its getters into the push payload: sender id,
 * content, send time in epoch milliseconds, and expiry.
 */
package com.ralvalor.cssp.pn.client;

public class PnMsg {
    private String sid;
    private String con;
    private long st;
    private long exp;

    public PnMsg() {
    }



    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

}
