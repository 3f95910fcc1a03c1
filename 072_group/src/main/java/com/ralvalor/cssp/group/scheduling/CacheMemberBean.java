/*
 * Plain bean. groupId and updateSerial are primitives, so a value never set reads as 0 rather than
 * null, and account is the only field that can be null.
 */
package com.ralvalor.cssp.group.scheduling;

import java.io.Serializable;

/**
 * One group membership as the cache load reads it.
 */
public class CacheMemberBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private long groupId;
    private String account;
    private long updateSerial;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getUpdateSerial() {
        return updateSerial;
    }

    public void setUpdateSerial(long updateSerial) {
        this.updateSerial = updateSerial;
    }
}
