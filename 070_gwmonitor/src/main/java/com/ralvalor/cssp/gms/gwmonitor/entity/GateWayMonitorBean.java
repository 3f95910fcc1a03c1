/*
 * Serializable view of one enterprise and the run state of its gateways. ecCode and ecName
 * identify the enterprise, and each GateWayQueryBean in the list holds one gateway's status
 * values.
 */
package com.ralvalor.cssp.gms.gwmonitor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 集团下网关运行状态
 */
public class GateWayMonitorBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ecCode;
    private String ecName;
    private List<GateWayQueryBean> gatewayList;

    public String getEcCode() {
        return ecCode;
    }

    public void setEcCode(String ecCode) {
        this.ecCode = ecCode;
    }

    public String getEcName() {
        return ecName;
    }

    public void setEcName(String ecName) {
        this.ecName = ecName;
    }

    public List<GateWayQueryBean> getGatewayList() {
        return gatewayList;
    }

    public void setGatewayList(List<GateWayQueryBean> gatewayList) {
        this.gatewayList = gatewayList;
    }
}
