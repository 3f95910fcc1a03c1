package com.ralvalor.cssp.group.bean;

/**
 * push推群消息的主题
 */
public class PnMsgSubject {
	
	/** 创建群*/
	public static final String CREATE_GROUP = "createGroup";
	
	/** 更新群名称*/
	public static final String UPDATE_GROUP_NAME = "updateGroupName";
	
	/** 更新群头像*/
	public static final String UPDATE_GROUP_AVATAR = "updateGroupAvatar";
	
	/** 删除群*/
	public static final String DELETE_GROUP = "deleteGroup";
	
	/** 添加成员*/
	public static final String ADD_GROUP_MEMBER= "addGroupMember";
	
	/** 移除成员*/
	public static final String REMOVE_GROUP_MEMBER= "removeGroupMember";
	
	/** 退群*/
	public static final String QUIT_GROUP= "quitGroup";
	
	
	/** 更新群昵称*/
	public static final String UPDATE_GROUP_NICKNAME= "updateGroupNickname";
}
