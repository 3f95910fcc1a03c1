/*
 * Carries what adding members to a group produced: a retFlag to compare with the RET_ codes, the
 * accounts that were added, and an errMap keyed by the two String constants.
 */
package com.ralvalor.cssp.group.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Result of addGroupMembers: retFlag, the accounts added and, in errMap, those left out (group limit of the account, already a member).
 */
public class AddMembersResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These codes are numbered on their own. Here 1 is member excess, while in CreateGroupResult 1
     * is owner excess and partial success is 3, not 2.
     */
    public static final int RET_SUCCESS = 0;
    public static final int RET_FAIl_GROUP_MEMBER_EXCESS = 1;
    public static final int RET_PARTIAL_SUCCESS = 2;
    public static final String GROUP_MEMBER_EXCEED = "groupMemberExceed";
    public static final String GROUP_MEMBER_ALREADY_EXIST = "groupMemberAlreadyExist";

    private int retFlag;
    private Map<String, Object> errMap;
    private List<String> suceessAccounts;

    public int getRetFlag() {
        return retFlag;
    }

    public void setRetFlag(int retFlag) {
        this.retFlag = retFlag;
    }

    public Map<String, Object> getErrMap() {
        return errMap;
    }

    public void setErrMap(Map<String, Object> errMap) {
        this.errMap = errMap;
    }

    public List<String> getSuceessAccounts() {
        return suceessAccounts;
    }

    public void setSuceessAccounts(List<String> suceessAccounts) {
        this.suceessAccounts = suceessAccounts;
    }
}
