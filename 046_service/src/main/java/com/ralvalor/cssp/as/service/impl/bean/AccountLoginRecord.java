/*
 * Serializable holder pairing an account with its latest login for each client type. RedisUtil
 * stores one of these per account in the AS_ACCOUNT_LOGIN_RECORD hash. addOrUpdateLoginRecord
 * replaces the map entry for the incoming client type, so each type keeps only its newest
 * LoginCacheBean.
 */
package com.ralvalor.cssp.as.service.impl.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 创建账号登录信息记录
 **/
public class AccountLoginRecord implements Serializable {

    private static final long serialVersionUID = 5198152233747196223L;
    /**
     * 账号
     */
    private String account;

    /**
     * 登录记录。key=clientType
     */
    private Map<Integer, LoginCacheBean> records;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Map<Integer, LoginCacheBean> getRecords() {
        return records;
    }

    public void setRecords(Map<Integer, LoginCacheBean> records) {
        this.records = records;
    }
}
