package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;

/**
 * 
 * <p>Title: 群组成员密钥</p>
 *
 */
public class KsgMemberBean implements Serializable{

    /**
     * One member's entry in KsgAlgBean.ksgs. account, encryptKsg and kuepId all describe that same
     * member.
     */
    private static final long serialVersionUID = 1L;
    // 帐户
    private String account;
    // 用户公钥加密后客户密钥
    private String encryptKsg;
    /**
     * The owner's key id, as in KsgBean and UploadKsgBean.
     */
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
        // Prints all three fields, including encryptKsg.
        return "KsgMemberBean [kuepId:" + kuepId + ", account:" + account + ", encryptKsg:"
                + encryptKsg + "]";
    }
}
