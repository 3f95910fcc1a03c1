/*
 * Serializable result holder that pairs one account identifier with the list of public-key
 * certificates found for it, filled through the setters and read back through the getters.
 */
package com.ralvalor.cssp.ras.service.bean.result;

import com.ralvalor.cssp.ras.service.bean.certs.PublicKey;

import java.io.Serializable;
import java.util.List;

/**
 * 获取UID下的所有公钥证书实体类
 */
@SuppressWarnings("serial")
public class AccountKeyList implements Serializable {

	private static final long serialVersionUID = -2011870115874635900L;
	
	private String account;			// uid号
    private List<PublicKey> keys;			// 公钥证书列表

    public List<PublicKey> getKeys() {
        return keys;
    }

    /**
     * Keeps the caller's list reference as is, with no copy or null check.
     */
    public void setKeys(List<PublicKey> keys) {
        this.keys = keys;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
