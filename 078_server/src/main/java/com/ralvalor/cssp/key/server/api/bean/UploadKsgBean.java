package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;

/**
 * 
 * <p>Title: 群组密钥参数</p>
 *
 */
public class UploadKsgBean extends KsgAlgBean implements Serializable {
    
    /**
     * Inherits groupId and ksgs from KsgAlgBean, so one object can carry the uploader's own key
     * and the member list.
     */
    private static final long serialVersionUID = 1L;

    // 帐户
    private String account;
    /**
     * The group key for account, paired with kuepId.
     */
    private String encryptKsg;
    //密钥所属者id
    private Long kuepId;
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
     * @return the encryptKsg
     */
    public String getEncryptKsg() {
        return encryptKsg;
    }
    /**
     * @param encryptKsg the encryptKsg to set
     */
    public void setEncryptKsg(String encryptKsg) {
        this.encryptKsg = encryptKsg;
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
    
    @Override
    public String toString() {
        // groupId and ksgs from KsgAlgBean are not printed. Use getGroupId to read the group.
        return "UploadKsgBean [kuepId:" + kuepId  + ", account:" + account
                + ", encryptKsg:" + encryptKsg  + "]";
    }
}
