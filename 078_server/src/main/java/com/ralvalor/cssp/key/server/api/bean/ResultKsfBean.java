/*
 * Carries a key result back to the caller: a key id, the current account's key id, the friend's
 * account and the two encrypted key strings, with plain getters and setters that check nothing.
 */
package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;

/**
 * 
 * <p>
 * Title: 密钥结果
 * </p>
 *
 */
public class ResultKsfBean implements Serializable {
    private static final long serialVersionUID = 1L;

    // 密钥Id
    private String ksfId;
    // 当前账号密钥Id(公钥加密)
    private Long kuepId;
    /**
     * Unlike KsfBean, this keeps no friend key id, only the friend's account next to
     * encryptFriendKsf.
     */
    private String friendAccount;
    // 密钥
    private String encryptKsf;
    private String encryptFriendKsf;

    public String getEncryptFriendKsf() {
        return encryptFriendKsf;
    }

    public String getEncryptKsf() {
        return encryptKsf;
    }

    public String getFriendAccount() {
        return friendAccount;
    }

    public String getKsfId() {
        return ksfId;
    }

    public Long getKuepId() {
        return kuepId;
    }

    public void setEncryptFriendKsf(String encryptFriendKsf) {
        this.encryptFriendKsf = encryptFriendKsf;
    }

    public void setEncryptKsf(String encryptKsf) {
        this.encryptKsf = encryptKsf;
    }

    public void setFriendAccount(String friendAccount) {
        this.friendAccount = friendAccount;
    }

    public void setKsfId(String ksfId) {
        this.ksfId = ksfId;
    }

    public void setKuepId(Long kuepId) {
        this.kuepId = kuepId;
    }

    @Override
    public String toString() {
        // The text leaves out friendAccount and encryptFriendKsf and prints encryptKsf under the
        // label encryptKsg, so logs show only the caller's own side.
        return "ResultKsfBean [ksfId:" + ksfId + ", kuepId:" + kuepId + ", encryptKsg:" + encryptKsf
                + "]";
    }

}
