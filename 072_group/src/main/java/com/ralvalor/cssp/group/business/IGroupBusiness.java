package com.ralvalor.cssp.group.business;

import com.ralvalor.cssp.group.entity.AddMembersResult;
import com.ralvalor.cssp.group.entity.CreateGroupRequest;
import com.ralvalor.cssp.group.entity.CreateGroupResult;
import com.ralvalor.cssp.group.entity.Group;
import com.ralvalor.cssp.group.entity.ModifyGroupNicknameResult;
import com.ralvalor.cssp.group.scheduling.CacheMemberBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 群业务接口
 *
 */
public interface IGroupBusiness {

	/**
	 * 创建群
	 * @param request
	 * @return 创建群结果
	 */
	CreateGroupResult createGroup(CreateGroupRequest request);

	/**
	 * 修改群名称
	 *
	 * @param groupId   群ID
	 * @param groupName 群名称
	 * @return 修改结果
	 */
	Map<String,String> modifyGroupName(long groupId, String groupName);

	/**
	 * 修改群头像
	 *
	 * @param newGroup
	 * @return 返回群成员变更流水号
	 */
	long modifyGroupAvatar(Group newGroup);

	/**
	 * 主动退群
	 *
	 * @param groupId 群ID
	 * @param account 成员账号
	 * @return 返回群成员流水号
	 */
	long doQuitGroup(Long groupId, String account);

	/**
	 * 群主解散群
	 *
	 * @param groupId 群ID
	 * @return 返回群成员变更流水号
	 */
	long doDismissGroup(long groupId);

	/**
	 * 群列表
	 *
	 * @param account       成员账号
	 * @param updateSerial  流水号
	 * @return 返回群列表
	 */
	List<Group> queryGroups(String account, long updateSerial);

	/**
	 * 获取群成员个数
	 *
	 * @param groupId 群ID
	 * @return 返回群成员个数
	 */
	int getGroupMemberNum(final long groupId);

	/**
	 * 获取指定账号所在群的数量
	 *
	 * @param account 成员账号
	 * @return 返回群的数量
	 */
	int getGroupNum(final String account);

	/**
	 * 物理删除群信息
	 *
	 * @param groupId 群ID
	 */
	void deleteGroupForever(long groupId);

	/**
	 * 获取群基本信息和所有群员的信息
	 *
	 * @param groupId 群ID
	 * @return 返回群信息
	 */
	Group queryGroupDetail(long groupId);

	/**
	 * 获取群基本信息
	 *
	 * @param groupId 群ID
	 * @return 返回群信息
	 */
	Group queryGroupInfoOnly(long groupId);

	/**
	 * 群成员查询
	 *
	 * @param groupIdAccounts       id-account对
	 * @return
	 */
	List<Map<String, Object>> queryMembers(List<Map<String, Long>> groupIdAccounts);

	/**
	 * 群主删除群成员
	 *
	 * @param groupId           群ID
	 * @param memberAccounts    要删除成员的账号
	 * @return 返回群成员变更流水号
	 */
    long removeGroupMembers(long groupId, List<String> memberAccounts);
    
    /**
     * 邀请群成员
     *
     * @param groupId
     * @param type
     * @param inviter
	 * @param accounts
     * @return 返回加群结果
     */
    AddMembersResult addGroupMembers(long groupId, int type, String inviter, List<String> accounts);

    /**
     * 缓存群数据
     *
     * @param updateSerial
     *              更新成员流水号
     * @param size
     *              批次大小
     * @return
     */
	List<CacheMemberBean> queryDataForCache(long updateSerial, int size);

    /**
     * 群内昵称设置
     *
     * @param groupId 群ID
     * @param account 成员账号
     * @param nickname 群内昵称
     * @return
     */
    ModifyGroupNicknameResult modifyGroupNickname(long groupId, String account, String nickname);

    /**
     * 从缓存里查询所有可见的成员账号(包括相同群成员和好友列表),提供组件接口使用
     *
     * @return
     */
    Set<String> queryAllSameGroupMembers(String account);

    /**
     * 根据群ID获取所有群员的账号
     *
     * @param groupId 群ID
     * @return 群员账号集合
     */
	List<String> getGroupMembers(String groupId);
    
}
