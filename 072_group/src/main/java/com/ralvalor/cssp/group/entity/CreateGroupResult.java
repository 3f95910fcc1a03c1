/*
 * Returned from group creation: the group made, a retFlag to compare with the RET_ codes and, on
 * partial success, an errMap.
 */
package com.ralvalor.cssp.group.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Result of createGroup: the group and retFlag; on partial success errMap[GROUP_MEMBER_EXCEED] lists the members left out for their group limit.
 */
public class CreateGroupResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int RET_SUCCESS = 0;
    public static final int RET_OWNER_EXCESS = 1;
    public static final int RET_MEMBER_COUNT_EXCESS = 2;
    public static final int RET_PARTIAL_SUCCESS = 3;
    /**
     * This is the same key string as AddMembersResult.GROUP_MEMBER_EXCEED, so one key reads the
     * left-out members from either result.
     */
    public static final String GROUP_MEMBER_EXCEED = "groupMemberExceed";

    private Group group;
    /**
     * An int that is never set reads as 0, which equals RET_SUCCESS.
     */
    private int retFlag;
    private Map<String, Object> errMap;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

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
}
