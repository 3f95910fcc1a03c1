package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;

/**
 * 
 * <p>Title: 密钥参数</p>
 *
 */
public class KsfBean implements Serializable{
    /**
     * One key shared between account and friendAccount, with each side's fields mirroring the
     * other's. ksfId is a String while both key ids are Long, so they cannot be swapped without
     * conversion.
     */
    private static final long serialVersionUID = 1L;
    // 当前用户的账号
    private String account;
    //账号对应的密钥ID
    private String ksfId;
    /**
     * The key value for account's side. It pairs with kuepId, the current user's key id.
     */
    private String encryptKsf;
    // 当前用户的密钥Id
    private Long kuepId;
    // 对方的账号
    private String friendAccount;
    // 对方的密钥Id
    private Long friendkuepId;
    /**
     * The same key for the other side. It pairs with friendAccount and friendkuepId.
     */
    private String encryptFriendKsf;
    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }
    /**
     * @param account the account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }
    /**
     * @return the encryptKsf
     */
    public String getEncryptKsf() {
        return encryptKsf;
    }
    /**
     * @param encryptKsf the encryptKsf to set
     */
    public void setEncryptKsf(String encryptKsf) {
        this.encryptKsf = encryptKsf;
    }
    /**
     * @return the kuepId
     */
    public Long getKuepId() {
        return kuepId;
    }
    /**
     * @param kuepId the kuepId to set
     */
    public void setKuepId(Long kuepId) {
        this.kuepId = kuepId;
    }
    /**
     * @return the friendAccount
     */
    public String getFriendAccount() {
        return friendAccount;
    }
    /**
     * @param friendAccount the friendAccount to set
     */
    public void setFriendAccount(String friendAccount) {
        this.friendAccount = friendAccount;
    }
    /**
     * @return the friendkuepId
     */
    public Long getFriendkuepId() {
        return friendkuepId;
    }
    /**
     * @param friendkuepId the friendkuepId to set
     */
    public void setFriendkuepId(Long friendkuepId) {
        this.friendkuepId = friendkuepId;
    }
    /**
     * @return the encryptFriendKsf
     */
    public String getEncryptFriendKsf() {
        return encryptFriendKsf;
    }
    /**
     * @param encryptFriendKsf the encryptFriendKsf to set
     */
    public void setEncryptFriendKsf(String encryptFriendKsf) {
        this.encryptFriendKsf = encryptFriendKsf;
    }
    /**
     * @return the ksfId
     */
    public String getKsfId() {
        return ksfId;
    }
    /**
     * @param ksfId the ksfId to set
     */
    public void setKsfId(String ksfId) {
        this.ksfId = ksfId;
    }
    @Override
    public String toString() {
        // Prints every field, including both encrypted values.
        return "KsfBean [kuepId:" + kuepId  + ", ksfId:" + ksfId + ", account:" + account
                + ", encryptKsf:" + encryptKsf + ", friendkuepId:" + friendkuepId
                + ", friendAccount:" + friendAccount + ", encryptFriendKsf:" + encryptFriendKsf
                + "]";
    }
}
