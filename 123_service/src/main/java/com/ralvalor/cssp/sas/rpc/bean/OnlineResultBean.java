/*
 * Holds the payload of an online query, a count and a uuid; SasStandIn.gatewayOnline sets count to
 * 3 and uuid to "sas-" plus the gateway id.
 */
package com.ralvalor.cssp.sas.rpc.bean;

import java.io.Serializable;

/**
 * SAS RPC bean: OnlineResultBean
 */
public class OnlineResultBean  implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer count;
    private String uuid;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
