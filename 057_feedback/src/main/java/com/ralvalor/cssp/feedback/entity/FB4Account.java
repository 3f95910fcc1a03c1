/*
 * Serializable feedback detail for the account side: the data id, the account and a type code.
 * Every field is boxed, so any value that was never set reads as null.
 */
package com.ralvalor.cssp.feedback.entity;

import java.io.Serializable;

/**
 * 账号端反馈信息
 */
public class FB4Account implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long dataId;
    private String account;
    private Integer type;

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
