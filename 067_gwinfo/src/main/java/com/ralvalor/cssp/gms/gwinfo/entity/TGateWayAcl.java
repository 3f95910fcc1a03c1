/*
 * Serializable bean that pairs an ACL rule id with the code of the gateway it applies to. It
 * carries no persistence mapping.
 */
package com.ralvalor.cssp.gms.gwinfo.entity;

import java.io.Serializable;

/**
 * 网关访问控制规则（IGateWayConfigService 的 ACL 方法使用；本代码中无实现）
 */
public class TGateWayAcl implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String gwCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGwCode() {
        return gwCode;
    }

    public void setGwCode(String gwCode) {
        this.gwCode = gwCode;
    }
}
