/*
 * Holds what the page shows once a group is created: the group ID, two pinyin forms of the group
 * name, a member sequence number, the creation time and account lists keyed by an integer
 * category. It has only getters and setters, with no checks or defaults.
 */
package com.ralvalor.cssp.group.bean;

import java.util.List;
import java.util.Map;

/**
 * 添加群聊时页面呈现内容model
 *
 */
public class AddGroupResponse {

    /**
  	 * 群聊ID
  	 */
    private Long groupId;

    /**
     * 群聊名拼音
     */
    private String groupNamePy;
    
    /**
     * 群聊名称拼音
     */
    private String groupNamePinyin;
    
    /**
     * 群成员序列号
     */
    private Long memberSeq;

    /**
     * 群成员账号信息 new_contacts:新的联系人信息列表 owner_contacts:群主信息
     * member_contacts:群成员列表信息
     */
    private Map<Integer, List<String>> blockAccounts;
    
    /**
     * 创建群时间
     */
    private long createTime;
    
    
	public Long getMemberSeq() {
		return memberSeq;
	}

	public void setMemberSeq(Long memberSeq) {
		this.memberSeq = memberSeq;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupNamePy() {
		return groupNamePy;
	}

	public void setGroupNamePy(String groupNamePy) {
		this.groupNamePy = groupNamePy;
	}

	public String getGroupNamePinyin() {
		return groupNamePinyin;
	}

	public void setGroupNamePinyin(String groupNamePinyin) {
		this.groupNamePinyin = groupNamePinyin;
	}

	public Map<Integer, List<String>> getBlockAccounts() {
		return blockAccounts;
	}

	/**
	 * The map is stored as given, so a caller that changes it later also changes what this
	 * response returns.
	 */
	public void setBlockAccounts(Map<Integer, List<String>> blockAccounts) {
		this.blockAccounts = blockAccounts;
	}

	/**
	 * createTime is a primitive long, so it reads 0 until it is set, while every other field here
	 * reads null.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
