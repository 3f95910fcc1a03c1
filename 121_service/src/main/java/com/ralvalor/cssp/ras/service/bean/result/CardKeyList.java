/*
 * Serializable result holder that pairs one card identification number with the list of public-key
 * certificates found for it, set and read through plain accessors.
 */
package com.ralvalor.cssp.ras.service.bean.result;

import com.ralvalor.cssp.ras.service.bean.certs.PublicKey;

import java.io.Serializable;
import java.util.List;

/**
 * 获取标识下的所有公钥证书实体类
 */
@SuppressWarnings("serial")
public class CardKeyList implements Serializable {

	private static final long serialVersionUID = -2011870115874635900L;
	
	private String cardNo;			// 卡识别号
    private List<PublicKey> keys;			// 公钥证书列表

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public List<PublicKey> getKeys() {
        return keys;
    }

    /**
     * Stores the given list reference directly, so later changes to that list show here.
     */
    public void setKeys(List<PublicKey> keys) {
        this.keys = keys;
    }
}
