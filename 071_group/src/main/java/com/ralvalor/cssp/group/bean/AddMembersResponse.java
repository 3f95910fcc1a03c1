/*
 * Holds the account lists shown after members are added to a group, keyed by an integer category,
 * with getters, setters and a toString for logging.
 */
package com.ralvalor.cssp.group.bean;

import java.util.List;
import java.util.Map;

/**
 * 添加群成员时页面呈现内容构造
 *
 */
public class AddMembersResponse {
	
	/**
     * 群成员账号信息 new_contacts:新的联系人信息列表 owner_contacts:群主信息
     * member_contacts:群成员列表信息
     */
    private Map<Integer, List<String>> blockAccounts;


	public Map<Integer, List<String>> getBlockAccounts() {
		return blockAccounts;
	}


	public void setBlockAccounts(Map<Integer, List<String>> blockAccounts) {
		this.blockAccounts = blockAccounts;
	}

	/**
	 * Relies on the map's own toString, so an unset map prints as "null".
	 */
	@Override
	public String toString() {
		return "AddMembersResponse ["
				+ "blockAccounts=" + blockAccounts + "]";
	}

}
