/*
 * Mutable request holder for creating a group: a group name, a kuepId, an encrypted value, a list
 * of KsgMemberBean entries and a list of member strings. Each field is only set and read through
 * its plain getter and setter, with no checks.
 */
package com.ralvalor.cssp.group.bean;

import com.ralvalor.cssp.key.server.api.bean.KsgMemberBean;

import java.util.List;

public class AddGroupRequest {
    private String groupName;
    private Long kuepId;
    private String encryptKsg;
    private List<KsgMemberBean> ksgs;
    private List<String> members;

    public List<String> getMembers() {
        return members;
    }

    /**
     * The given list reference is stored as is, so later changes by the caller show through
     * getMembers.
     */
    public void setMembers(List<String> members) {
        this.members = members;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getKuepId() {
        return kuepId;
    }

    public void setKuepId(Long kuepId) {
        this.kuepId = kuepId;
    }

    public String getEncryptKsg() {
        return encryptKsg;
    }

    public void setEncryptKsg(String encryptKsg) {
        this.encryptKsg = encryptKsg;
    }

    public List<KsgMemberBean> getKsgs() {
        return ksgs;
    }

    public void setKsgs(List<KsgMemberBean> ksgs) {
        this.ksgs = ksgs;
    }
}
