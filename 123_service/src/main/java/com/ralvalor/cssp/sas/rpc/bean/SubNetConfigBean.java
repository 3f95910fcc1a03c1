/*
 * Describes one subnet as start IP, end IP and mask, all kept as text. SasStandIn stores these per
 * gateway, deletes them by end IP and mask, and prints them as [start-end/mask].
 */
package com.ralvalor.cssp.sas.rpc.bean;

import java.io.Serializable;

/**
 * SAS RPC bean: SubNetConfigBean
 */
public class SubNetConfigBean  implements Serializable {

    private static final long serialVersionUID = 1L;
    private String startIp;
    private String endIp;
    private String mask;

    public String getStartIp() {
        return startIp;
    }

    public void setStartIp(String startIp) {
        this.startIp = startIp;
    }

    public String getEndIp() {
        return endIp;
    }

    public void setEndIp(String endIp) {
        this.endIp = endIp;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }
}
