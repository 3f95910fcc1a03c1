/*
 * Plain bean for a group-change notice: the action code, the operator account, the group id and a
 * map of details for that action. action and groupId are primitives, so an unset one reads as 0,
 * which is none of the four actions.
 */
package com.ralvalor.cssp.group.util;

import java.util.Map;

/**
 * IM notice of a group change: action 1 create, 2 add members, 3 rename, 4 avatar.
 */
public class GroupNoticeMsg {

    private int action;
    private Map<String, Object> value;
    private String operator;
    private long groupId;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Map<String, Object> getValue() {
        return value;
    }

    public void setValue(Map<String, Object> value) {
        this.value = value;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
