/*
 * Pairs a name with a serial number for one gateway entry; SasStandIn.updateSn receives a list of
 * these next to the gateway id.
 */
package com.ralvalor.cssp.sas.rpc.bean;

import java.io.Serializable;

/**
 * SAS RPC bean: GatewaySnBean
 */
public class GatewaySnBean  implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String sn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
