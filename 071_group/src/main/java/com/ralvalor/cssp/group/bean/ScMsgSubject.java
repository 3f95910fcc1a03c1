/*
 * Fixed message subject strings for creating or deleting a group and for adding or removing
 * members.
 */
package com.ralvalor.cssp.group.bean;

public class ScMsgSubject {
    public static final String CREATE_GROUP = "createGroup";
    public static final String DELETE_GROUP = "deleteGroup";
    
    public static final String ADD_GROUP_MEMBER = "addMember";
    public static final String REMOVE_GROUP_MEMBER = "removeMember";
}
