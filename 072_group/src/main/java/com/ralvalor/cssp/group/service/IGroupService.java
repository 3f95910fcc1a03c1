package com.ralvalor.cssp.group.service;

import com.ralvalor.cssp.group.entity.AddMembersResult;
import com.ralvalor.cssp.group.entity.CreateGroupRequest;
import com.ralvalor.cssp.group.entity.CreateGroupResult;
import com.ralvalor.cssp.group.entity.Group;
import com.ralvalor.cssp.group.entity.ModifyGroupNicknameResult;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * Exposed as a remote service under the code "group", so changing a signature here changes the
 * contract for every remote caller.
 */
@RemoteService(serviceCode = "group")
public interface IGroupService {

    /**
     * 创建群组
     *
     * @param request CreateGroupRequest
     * @return CreateGroupResult
     */
    CreateGroupResult createGroup(CreateGroupRequest request);

    /**
     * 获取群成员数量
     *
     * @param id GroupId
     * @return int 群成员数量
     */
    int getGroupMemberNum(long id);

    /**
     * 获取群成员帐号
     *
     * @param id GroupId
     * @return List<String> 群成员帐号列表
     */
    List<String> getGroupAllMembers(String id);

    /**
     * 获取群组数量
     *
     * @param account Account
     * @return int 群组数量
     */
    int getGroupNum(String account);

    /**
     * 回滚时删除群组
     *
     * @param id GroupId
     */
    void deleteGroupForRollBack(long id);

    /**
     * 查询群详情
     *
     * @param id groupId
     * @return Group
     */
    Group queryGroupDetail(long id);

    /**
     * 查询群组信息(不包含群成员数量和群成员)
     *
     * @param id GroupId
     * @return Group
     */
    Group queryGroupInfoOnly(long id);

    /**
     * 修改群名
     *
     * @param id        GroupId
     * @param groupName groupName
     * @return Map<String, String> 群Id，群名
     */
    Map<String, String> modifyGroupName(long id, String groupName);

    /**
     * 设定群组头像
     *
     * @param group
     */
    void modifyGroupAvatar(Group group);

    /**
     * 获取群组列表
     *
     * @param account      帐号
     * @param updateSerial UpdateSerial
     * @return List<Group>
     */
    List<Group> queryGroups(String account, long updateSerial);

    /**
     * 查询群成员
     *
     * @param params 多个groupid,
     * @return List<Map < String, Object>>
     */
    List<Map<String, Object>> queryMembers(List<Map<String, Long>> params);

    /**
     * 退群
     *
     * @param id      GroupId
     * @param account Account
     */
    void quitGroup(long id, String account);

    /**
     * 解散群
     *
     * @param id GroupId
     */
    void dismissGroup(long id);

    /**
     * 批量踢出成员
     *
     * @param id      GroupId
     * @param members Accounts
     */
    void removeGroupMembers(long id, List<String> members);

    /**
     * 邀请好友
     *
     * @param id            GroupId
     * @param mode          验证模式
     * @param inviteAccount 邀请人
     * @param members       成员列表
     * @return 添加结果
     */
    AddMembersResult addGroupMembers(long id, int mode, String inviteAccount, List<String> members);

    /**
     * 修改群内昵称
     *
     * @param id      group id
     * @param account 修改人帐号
     * @param name    要修改的昵称
     * @return 修改结果
     */
    ModifyGroupNicknameResult modifyGroupNickname(long id, String account, String name);
}
