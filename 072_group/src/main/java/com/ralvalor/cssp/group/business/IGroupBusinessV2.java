package com.ralvalor.cssp.group.business;

import com.ralvalor.cssp.group.entity.AddMembersResult;
import com.ralvalor.cssp.group.entity.CreateGroupRequest;
import com.ralvalor.cssp.group.entity.CreateGroupResult;
import com.ralvalor.cssp.group.entity.Group;
import com.ralvalor.cssp.group.entity.ModifyGroupNicknameResult;
import com.ralvalor.cssp.group.scheduling.CacheMemberBean;

import java.util.List;
import java.util.Map;

/**
 * 群组业务接口类
 */
public interface IGroupBusinessV2 {

    /**
     * 创建群组
     * @param request
     * @return 创建群返回结果
     */
    CreateGroupResult createGroup(CreateGroupRequest request);

    /**
     * 修改群名称
     * @param id
     * @param groupName
     * @return 群名称修改结果
     */
    Map<String, String> modifyGroupName(long id, String groupName);


    /**
     * Takes the whole Group as the request, unlike modifyGroupName, which takes an id and a value.
     */
    void modifyGroupAvatar(Group request);
/**
     * 退群
     * @param groupId Long
     * @param account String
     */
    void doQuitGroup(Long groupId, String account);

/**
     * 解散群
     * @param groupId long
     */
    void doDismissGroup(long groupId);


    /**
     * 查询群列表，包括群成员
     * @param account
     * @param updateSerial
     * @return 群组
     */
    List<Group> queryGroups(String account, long updateSerial);

/**
     * 查询群成员数量
     *
     * @param groupId long
     * @return 群成员数量
     */
    int getGroupMemberNum(long groupId);


    /**
     * 查询群数量
     * @param account
     * @return 群数量
     */
    int getGroupNum(String account);


    /**
     * 删除群
     * @param id long
     */
    void deleteGroupForever(long id);

    /**
     * queryGroupDetail描述 群信息直接从数据库查询
     * @param id long
     * @return Group
     */
    Group queryGroupDetail(long id);

    /**
     * queryGroupInfoOnly描述 群信息系直接查数据库不查成员
     * @param id long
     * @return Group
     */
    Group queryGroupInfoOnly(long id);

    /**
     * queryMembers描述 查询群成员信息
     * @param params List<Map<String,Long>>
     * @return List<Map<String,Object>>
     */
    List<Map<String, Object>> queryMembers(List<Map<String, Long>> params);

    /**
     * 删除群成员
     */
    void removeGroupMembers(long groupId, List<String> memberIds);

    /**
     * 添加群成员
     * @param groupId
     * @param inviter
     * @param members
     * @return
     */
    AddMembersResult addGroupMembers(long groupId, String inviter, List<String> members);


    /**
     * Returns CacheMemberBean rows, the same type GroupCacheOperator.cacheGroupData consumes, so a
     * batch can be cached directly.
     */
    List<CacheMemberBean> queryDataForCache(long updateSerial, int size);

    /**
     * 修改群昵称
     * @param groupId
     * @param account
     * @param nickname
     * @return
     */
    ModifyGroupNicknameResult modifyGroupNickname(long groupId, String account, String nickname);

}
