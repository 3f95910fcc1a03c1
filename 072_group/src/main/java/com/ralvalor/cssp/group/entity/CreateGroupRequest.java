/*
 * Input bean for creating a group, with one getter and setter per field.
 */
package com.ralvalor.cssp.group.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What a new group is made of: its name, owner and the other members.
 */
public class CreateGroupRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupName;
    /**
     * Holds the accounts to add besides the owner, who is given separately. The setter keeps the
     * very list passed in, so later changes by the caller show through.
     */
    private List<String> memberAccounts;
    private String owner;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getMemberAccounts() {
        return memberAccounts;
    }

    public void setMemberAccounts(List<String> memberAccounts) {
        this.memberAccounts = memberAccounts;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
