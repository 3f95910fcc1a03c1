/*
 * Carries one gateway's run report: the gateway code, a content string and a time in milliseconds.
 * SasStandIn.gatewayMonitor fills content with a fixed JSON text and time with the current clock.
 */
package com.ralvalor.cssp.sas.rpc.bean;

import java.io.Serializable;

/**
 * SAS RPC bean: DeviceRunInfoBean
 */
public class DeviceRunInfoBean  implements Serializable {

    private static final long serialVersionUID = 1L;
    private String gwCode;
    private String content;
    private long time;

    public String getGwCode() {
        return gwCode;
    }

    public void setGwCode(String gwCode) {
        this.gwCode = gwCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
