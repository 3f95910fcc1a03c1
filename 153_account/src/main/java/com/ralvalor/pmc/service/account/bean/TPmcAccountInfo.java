/*
 * Serializable bean for a PMC account: user id, account, name and creation time; all fields are
 * object types, so each may be null.
 */
package com.ralvalor.pmc.service.account.bean;

import java.io.Serializable;

/**
 * PMC账号信息
 */
public class TPmcAccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String account;
    private String name;
    /**
     * Long, so a missing creation time stays null rather than zero.
     */
    private Long createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
