/*
 * Implements the group operations on top of GroupDao, GroupMemberDao and the static
 * GroupCacheOperator. Most changes draw a fresh serial from IdGenUtil, then write the database.
 * Membership changes then also write the cache with that same serial, and the serial is handed
 * back to the caller. Member-table changes take serials from IdType.GROUP_MEMBER; name and avatar
 * changes take them from IdType.GROUP. Creation stores the member serial on the group as well. The
 * counts checked against the limits come from the cache, not from the database.
 */
package com.ralvalor.cssp.group.business.impl;

import com.ralvalor.cssp.friend.server.util.PinyinUtil;
import com.ralvalor.cssp.group.business.GroupCacheOperator;
import com.ralvalor.cssp.group.business.IGroupBusiness;
import com.ralvalor.cssp.group.common.Constants;
import com.ralvalor.cssp.group.dao.GroupDao;
import com.ralvalor.cssp.group.dao.GroupMemberDao;
import com.ralvalor.cssp.group.entity.AddMembersResult;
import com.ralvalor.cssp.group.entity.CreateGroupRequest;
import com.ralvalor.cssp.group.entity.CreateGroupResult;
import com.ralvalor.cssp.group.entity.Group;
import com.ralvalor.cssp.group.entity.GroupMember;
import com.ralvalor.cssp.group.entity.ModifyGroupNicknameResult;
import com.ralvalor.cssp.group.scheduling.CacheMemberBean;
import com.ralvalor.cssp.group.util.CheckParam;
import com.ralvalor.cssp.id.IdGenUtil;
import com.ralvalor.cssp.id.IdType;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 群业务实现：群和群成员存于数据库（t_at_group、t_at_group_member），成员关系同时写入缓存；
 * 群上限 group.total、群成员上限 group.member.total（system.properties）
 */
@Service
public class GroupBusinessImpl implements IGroupBusiness {

    @Resource
    private GroupDao groupDao;

    @Resource
    private GroupMemberDao groupMemberDao;

    /**
     * Read on every call, with Constants.GROUP_COUNT_LIMIT_DEFAULT as the fallback passed to
     * getInt. It caps how many groups one account may belong to, as counted by
     * GroupCacheOperator.getGroupNum.
     */
    private int groupLimit() {
        return PropKit.use("system.properties").getInt("group.total", Constants.GROUP_COUNT_LIMIT_DEFAULT);
    }

    /**
     * Caps the members of one group, including the owner. It uses the same lookup pattern as
     * groupLimit.
     */
    private int memberLimit() {
        return PropKit.use("system.properties").getInt("group.member.total", Constants.MEMBER_COUNT_LIMIT_DEFAULT);
    }

    @Override
    public CreateGroupResult createGroup(CreateGroupRequest request) {
        CheckParam.checkObject(request);
        CheckParam.check(request.getGroupName());
        CheckParam.check(request.getOwner());
        CreateGroupResult result = new CreateGroupResult();
        String owner = request.getOwner();
        // The test is >=, so an owner already at the limit cannot create another group. This fails
        // the whole request, whereas an ordinary member over the limit is only left out below.
        if (GroupCacheOperator.getGroupNum(owner) >= groupLimit()) {
            result.setRetFlag(CreateGroupResult.RET_OWNER_EXCESS);
            return result;
        }
        // The LinkedHashSet drops duplicates, keeps input order and puts the owner first, so the
        // owner counts toward memberLimit. Example: owner A with members [B, A, C] gives {A, B,
        // C}, size 3.
        Set<String> accounts = new LinkedHashSet<>();
        accounts.add(owner);
        accounts.addAll(request.getMemberAccounts());
        if (accounts.size() > memberLimit()) {
            result.setRetFlag(CreateGroupResult.RET_MEMBER_COUNT_EXCESS);
            return result;
        }
        List<String> exceeded = new ArrayList<>();
        long now = System.currentTimeMillis();
        // One serial marks every new member row. It is also stored as the group's updateSerial and
        // passed to the cache.
        long memberSerial = IdGenUtil.getId(IdType.GROUP_MEMBER);
        List<GroupMember> members = new ArrayList<>();
        for (String account : accounts) {
            // The owner is exempt here because the check above already passed. Skipped accounts
            // are reported rather than added.
            if (!account.equals(owner) && GroupCacheOperator.getGroupNum(account) >= groupLimit()) {
                exceeded.add(account);
                continue;
            }
            GroupMember member = new GroupMember();
            member.setAccount(account);
            member.setInviteAccount(owner);
            member.setCreateTime(now);
            member.setStatus(Constants.ADD);
            member.setUpdateSerial(memberSerial);
            members.add(member);
        }
        Group group = new Group();
        // The group id comes from IdType.GROUP, a separate sequence from the member serial.
        group.setId(IdGenUtil.getId(IdType.GROUP));
        group.setName(request.getGroupName());
        group.setNamePy(PinyinUtil.getCharactersPy(request.getGroupName()));
        group.setNamePinyin(PinyinUtil.getCharactersPinyin(request.getGroupName()));
        group.setOwner(owner);
        group.setStatus(Constants.ADD);
        group.setCreateTime(now);
        group.setUpdateSerial(memberSerial);
        // Group row, then member rows, then cache. The member save takes the group id, and the
        // cache is written only after both saves return.
        groupDao.saveGroup(group);
        groupMemberDao.saveGroupMembers(group.getId(), members);
        GroupCacheOperator.addGroup(group.getId(), members, memberSerial);
        group.setMembers(members);
        result.setGroup(group);
        result.setRetFlag(CreateGroupResult.RET_SUCCESS);
        // Dropped members turn success into partial success and are listed under
        // GROUP_MEMBER_EXCEED. The group is still created.
        if (!exceeded.isEmpty()) {
            Map<String, Object> errMap = new HashMap<>();
            errMap.put(CreateGroupResult.GROUP_MEMBER_EXCEED, exceeded);
            result.setErrMap(errMap);
            result.setRetFlag(CreateGroupResult.RET_PARTIAL_SUCCESS);
        }
        return result;
    }

    @Override
    public Map<String, String> modifyGroupName(long groupId, String groupName) {
        CheckParam.check(groupName);
        String py = PinyinUtil.getCharactersPy(groupName);
        String pinyin = PinyinUtil.getCharactersPinyin(groupName);
        Map<String, String> map = new HashMap<>();
        // The change is marked with a serial from IdType.GROUP. If no row is updated, the map
        // stays empty, so an empty result means nothing changed. The cache is not touched.
        if (groupDao.updateGroupName(groupId, groupName, py, pinyin, IdGenUtil.getId(IdType.GROUP)) > 0) {
            map.put("groupNamePy", py);
            map.put("groupNamePinyin", pinyin);
        }
        return map;
    }

    @Override
    public long modifyGroupAvatar(Group newGroup) {
        long serial = IdGenUtil.getId(IdType.GROUP);
        // Returns -1 if no row was updated. Otherwise it returns the serial written along with the
        // new avatar ids.
        if (groupDao.updateGroupAvatar(newGroup.getId(), newGroup.getAvatarId(), newGroup.getThumbnailId(), serial) < 1) {
            return -1;
        }
        return serial;
    }

    @Override
    public long doQuitGroup(Long groupId, String account) {
        CheckParam.check(account, groupId);
        long memberSerial = IdGenUtil.getId(IdType.GROUP_MEMBER);
        // Quitting sets the member row to DELETE rather than removing it, which lets
        // addGroupMembers reactivate the row later. The cache changes only after the database row
        // has changed.
        if (groupMemberDao.updateGroupMemberStatus(account, groupId, memberSerial, Constants.DELETE) < 1) {
            return -1;
        }
        GroupCacheOperator.quitGroup(groupId, account, memberSerial);
        return memberSerial;
    }

    @Override
    public long doDismissGroup(long groupId) {
        long memberSerial = IdGenUtil.getId(IdType.GROUP_MEMBER);
        // The group status is updated first. If no group row changes, the method returns -1
        // without touching members or cache; otherwise both get the same serial.
        if (groupDao.updateGroupStatus(groupId, Constants.DELETE, memberSerial) < 1) {
            return -1;
        }
        groupMemberDao.deleteGroup(groupId, memberSerial);
        GroupCacheOperator.delGroup(groupId, memberSerial);
        return memberSerial;
    }

    @Override
    public List<Group> queryGroups(String account, long updateSerial) {
        CheckParam.check(account, updateSerial);
        return groupDao.queryGroups(account, updateSerial);
    }

    @Override
    public int getGroupMemberNum(long groupId) {
        // This is a cache count, not a database count. addGroupMembers relies on it for the member
        // limit.
        return GroupCacheOperator.getGroupMemberNum(groupId);
    }

    @Override
    public int getGroupNum(String account) {
        return GroupCacheOperator.getGroupNum(account);
    }

    @Override
    public void deleteGroupForever(long groupId) {
        // Unlike doDismissGroup, this removes rows and draws no serial, so there is nothing for
        // callers to sync on.
        groupDao.deleteGroup(groupId);
        groupMemberDao.delGroupMembersRecord(groupId);
        GroupCacheOperator.delGroup(groupId);
    }

    @Override
    public Group queryGroupDetail(long groupId) {
        Group group = groupDao.queryGroup(groupId);
        // Returns null when the group does not exist. Otherwise the member list comes from
        // queryNormalGroupMembers.
        if (group != null) {
            group.setMembers(groupMemberDao.queryNormalGroupMembers(groupId));
        }
        return group;
    }

    @Override
    public Group queryGroupInfoOnly(long groupId) {
        return groupDao.queryGroup(groupId);
    }

    @Override
    public List<Map<String, Object>> queryMembers(List<Map<String, Long>> groupIdAccounts) {
        List<Map<String, Object>> result = new ArrayList<>();
        // Each entry must carry groupId and seq keys. The results keep the input order, with one
        // map per entry.
        for (Map<String, Long> groupIdSeq : groupIdAccounts) {
            Long groupId = groupIdSeq.get("groupId");
            Long seq = groupIdSeq.get("seq");
            CheckParam.check(groupId, seq);
            Map<String, Object> map = new HashMap<>();
            map.put("groupId", groupId);
            map.put("members", groupMemberDao.queryGroupMembers(groupId, seq));
            result.add(map);
        }
        return result;
    }

    @Override
    public long removeGroupMembers(long groupId, List<String> memberAccounts) {
        CheckParam.check(memberAccounts);
        long memberSerial = IdGenUtil.getId(IdType.GROUP_MEMBER);
        // The serial is returned even if none of the accounts were members, because the DAO result
        // is not checked.
        groupMemberDao.deleteGroupMembers(groupId, memberAccounts, memberSerial);
        GroupCacheOperator.removeGroupMembers(groupId, memberAccounts, memberSerial);
        return memberSerial;
    }

    @Override
    public AddMembersResult addGroupMembers(long groupId, int type, String inviter, List<String> accounts) {
        AddMembersResult result = new AddMembersResult();
        List<String> added = new ArrayList<>();
        result.setSuceessAccounts(added);
        result.setRetFlag(AddMembersResult.RET_SUCCESS);
        // A null or empty list returns success with no accounts added, and no serial is drawn.
        if (accounts == null || accounts.isEmpty()) {
            return result;
        }
        List<String> already = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        // Existing rows are split in two. A DELETE status marks a former member who can rejoin
        // through a status update; any other status marks a current member.
        for (Map<String, Object> row : groupMemberDao.queryMemberStatus(groupId, accounts)) {
            String account = (String) row.get("account");
            if (((Number) row.get("status")).intValue() == Constants.DELETE) {
                deleted.add(account);
            } else {
                already.add(account);
            }
        }
        // Duplicates are dropped in order, and current members are removed. Former members stay as
        // candidates.
        List<String> candidates = new ArrayList<>(new LinkedHashSet<>(accounts));
        candidates.removeAll(already);
        // This check counts every candidate, including those later dropped for being in too many
        // groups, and a failure rejects the whole call. Example: limit 500, 498 members and 3
        // candidates gives 501 > 500, so nothing is added.
        if (getGroupMemberNum(groupId) + candidates.size() > memberLimit()) {
            result.setRetFlag(AddMembersResult.RET_FAIl_GROUP_MEMBER_EXCESS);
            return result;
        }
        List<String> exceeded = new ArrayList<>();
        for (String account : candidates) {
            // Same >= test as in createGroup: an account already at groupLimit goes into exceeded.
            if (GroupCacheOperator.getGroupNum(account) >= groupLimit()) {
                exceeded.add(account);
            } else {
                added.add(account);
            }
        }
        long memberSerial = IdGenUtil.getId(IdType.GROUP_MEMBER);
        List<String> inserts = new ArrayList<>();
        for (String account : added) {
            // Former members get their row set back to ADD with the new serial. All other accounts
            // are collected for one batch insert, which runs even when that list is empty.
            if (deleted.contains(account)) {
                groupMemberDao.updateGroupMemberStatus(account, groupId, memberSerial, Constants.ADD);
            } else {
                inserts.add(account);
            }
        }
        groupMemberDao.addGroupMembers(groupId, inviter, inserts, memberSerial);
        if (!added.isEmpty()) {
            // The cache receives every added account, reactivated and inserted alike, under the
            // same serial.
            GroupCacheOperator.addMembers(groupId, added, memberSerial);
        }
        // Both lists are put in errMap whenever either is non-empty, so one of them may be empty.
        if (!already.isEmpty() || !exceeded.isEmpty()) {
            Map<String, Object> errMap = new HashMap<>();
            errMap.put(AddMembersResult.GROUP_MEMBER_ALREADY_EXIST, already);
            errMap.put(AddMembersResult.GROUP_MEMBER_EXCEED, exceeded);
            result.setErrMap(errMap);
            result.setRetFlag(AddMembersResult.RET_PARTIAL_SUCCESS);
        }
        return result;
    }

    @Override
    public List<CacheMemberBean> queryDataForCache(long updateSerial, int size) {
        // Passes the DAO's batch read through, selected by serial and limited by size.
        return groupMemberDao.queryMembersBatch(updateSerial, size);
    }

    @Override
    public ModifyGroupNicknameResult modifyGroupNickname(long groupId, String account, String nickname) {
        CheckParam.check(account);
        String py = PinyinUtil.getCharactersPy(nickname);
        String pinyin = PinyinUtil.getCharactersPinyin(nickname);
        long memberSerial = IdGenUtil.getId(IdType.GROUP_MEMBER);
        // Returns null if no member row was updated. On success the cache only receives the new
        // member serial. Unlike account, the nickname is not checked.
        if (groupMemberDao.updateGroupNickName(groupId, account, nickname, py, pinyin, memberSerial) < 1) {
            return null;
        }
        GroupCacheOperator.updateGroupMemberSeq(memberSerial);
        ModifyGroupNicknameResult result = new ModifyGroupNicknameResult();
        result.setNickname(nickname);
        result.setNicknamePy(py);
        result.setNicknamePinyin(pinyin);
        result.setMemberSeq(memberSerial);
        return result;
    }

    @Override
    public Set<String> queryAllSameGroupMembers(String account) {
        return GroupCacheOperator.queryAllSameGroupMembers(account);
    }

    /**
     * Takes the group id as a String, unlike the long ids used elsewhere, and answers from the
     * cache alone, as queryAllSameGroupMembers does.
     */
    @Override
    public List<String> getGroupMembers(String groupId) {
        return GroupCacheOperator.getGroupAllMembers(groupId);
    }
}
