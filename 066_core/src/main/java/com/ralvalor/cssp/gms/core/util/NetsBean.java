/*
 * Serializable result of SubnetUtil.getNets: the network address, the first and last usable
 * address, and the mask, each as a dotted-quad string.
 */
package com.ralvalor.cssp.gms.core.util;

import java.io.Serializable;

/**
 * 子网信息：网络地址、可用起止地址、掩码
 */
public class NetsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String netIp;
    /**
     * For /31 and /32 masks, startIP and endIP are the network and broadcast addresses themselves
     * rather than an inner range.
     */
    private String startIP;
    private String endIP;
    private String netMask;

    public String getNetIp() {
        return netIp;
    }

    public void setNetIp(String netIp) {
        this.netIp = netIp;
    }

    public String getStartIP() {
        return startIP;
    }

    public void setStartIP(String startIP) {
        this.startIP = startIP;
    }

    public String getEndIP() {
        return endIP;
    }

    public void setEndIP(String endIP) {
        this.endIP = endIP;
    }

    public String getNetMask() {
        return netMask;
    }

    public void setNetMask(String netMask) {
        this.netMask = netMask;
    }
}
