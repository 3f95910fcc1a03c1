/*
 * Serializable bean pairing a card number with a record id, both kept as strings and settable
 * without checks.
 */
package com.ralvalor.cssp.ams.assetmanager.bean;

import java.io.Serializable;

/**
 * 管理库证书记录
 */
public class CertInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The property is spelled cardno in lower case.
     */
    private String cardno;
    private String recordId;

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

}
