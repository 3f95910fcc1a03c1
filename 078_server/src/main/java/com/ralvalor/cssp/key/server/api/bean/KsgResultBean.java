package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;

/**
 * 
 * <p>Title: 群组密钥结果</p>
 *
 */
public class KsgResultBean implements Serializable {

    /**
     * The value type of the maps returned by queryAccountKsgs and queryKsgBatch. It holds no
     * groupId, so the map key is what identifies the group.
     */
    private static final long serialVersionUID = 1L;
    
    // 群密钥id
    private String ksgId;
    /**
     * The owner's key id, as in KsgBean.
     */
    private Long kuepId;
    /**
     * The encrypted group key returned to the caller.
     */
    private String encryptKsg;
    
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
    @Override
    public String toString() {
        return "KsgResultBean [kuepId:" + kuepId  + ", ksgId:" + ksgId + ", encryptKsg:"
                + encryptKsg  + "]";
    }
}
