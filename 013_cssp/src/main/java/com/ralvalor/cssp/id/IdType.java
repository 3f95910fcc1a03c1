/*
 * Enum of id categories, each carrying the string that toString returns; for example, GROUP_MEMBER
 * gives "groupMember".
 */
package com.ralvalor.cssp.id;

/**
 * IdType
 * <p/>
 * 枚举，id类型
 *
 */
public enum IdType {

    FRIEND_REQ("friend_req"),
    FRIEND("friend"),
    GROUP("group"),
    GROUP_MEMBER("groupMember");

    private String idType;

    IdType(String idTypeStr) {
        idType = idTypeStr;
    }

    public String toString() {
        return idType;
    }
}
