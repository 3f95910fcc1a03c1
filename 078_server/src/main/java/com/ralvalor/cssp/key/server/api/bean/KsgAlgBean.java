package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * <p>Title: 群组密钥算法和密钥列表</p>
 */
public class KsgAlgBean implements Serializable{
    
    /**
     * A group id plus one KsgMemberBean per member. UploadKsgBean extends this class, so fields
     * added here travel with every upload.
     */
    private static final long serialVersionUID = 1L;
    
    //群ID
    private Long groupId;
    //群成员对应的密钥列表
    private List<KsgMemberBean> ksgs;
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
     * @return the ksgs
     */
    public List<KsgMemberBean> getKsgs() {
        return ksgs;
    }
    /**
     * @param ksgs the ksgs to set
     */
    public void setKsgs(List<KsgMemberBean> ksgs) {
        this.ksgs = ksgs;
    }
    @Override
    public String toString() {
        // ksgs prints through List.toString, so each member's own toString output, encryptKsg
        // included, appears here.
        return "KsgAlgBean [groupId:" + groupId + ", ksgs:"
                + ksgs + "]";
    }
}
