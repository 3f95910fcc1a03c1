package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;

/**
 * 
 * <p>Title: 群组密钥</p>
 *
 */
public class KsgBean implements Serializable {
    
    /**
     * groupId is a Long and ksgId a String. kuepId is the owner's key id, the same role it has in
     * KsgMemberBean, KsgResultBean and UploadKsgBean.
     */
    private static final long serialVersionUID = 1L;
    //群ID
    private Long groupId;
    // 密钥
    private String encryptKsg;
    // 群密钥id
    private String ksgId;
    //密钥所属者id
    private Long kuepId;
    /**
     * @return the groupId
     */
    public Long getGroupId() {
        return groupId;
    }
    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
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
     * @return the ksgId
     */
    public String getKsgId() {
        return ksgId;
    }
    /**
     * @param ksgId the ksgId to set
     */
    public void setKsgId(String ksgId) {
        this.ksgId = ksgId;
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
        // All four fields appear, including encryptKsg.
        return "KsgBean [kuepId:" + kuepId  + ", ksgId:" + ksgId + ", groupId:" + groupId
                + ", encryptKsg:" + encryptKsg + "]";
    }
}
