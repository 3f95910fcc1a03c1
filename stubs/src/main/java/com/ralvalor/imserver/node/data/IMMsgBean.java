// Stand-in for the maker's IM server data types: one IM message.
package com.ralvalor.imserver.node.data;

public class IMMsgBean {
    private String f;
    private String fi;
    private String to;
    private int t;
    private String c;
    private long fst;
    private int stat;

    public String getF() { return f; }
    public void setF(String f) { this.f = f; }
    public String getFi() { return fi; }
    public void setFi(String fi) { this.fi = fi; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public int getT() { return t; }
    public void setT(int t) { this.t = t; }
    public String getC() { return c; }
    public void setC(String c) { this.c = c; }
    public long getFst() { return fst; }
    public void setFst(long fst) { this.fst = fst; }
    public int getStat() { return stat; }
    public void setStat(int stat) { this.stat = stat; }
}
