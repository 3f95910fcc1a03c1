/*
 * Serves the REST endpoints under /v1/groups: creating a group, renaming it, changing its avatar,
 * reading one group or all of the caller's groups, syncing members incrementally, quitting,
 * removing or adding members, dismissing, and setting a per-group nickname. Each handler takes the
 * caller's account from the login info in the Request bean and rejects bad input before calling
 * IGroupBusiness. Most mutating handlers then follow one order: load the group with
 * queryGroupDetail, check ownership or membership, call the business method, get an id from
 * IdGenUtil, submit PnMsgThread (and in some handlers ImMsgThread) tasks to the shared pool, and
 * write a GroupRecord entry whose failure is only logged. Errors are thrown as exception types
 * that carry the hostId and requestId of the bean.
 */
package com.ralvalor.cssp.group.web;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.account.exception.BadRequestException;
import com.ralvalor.cssp.account.exception.ForbiddenException;
import com.ralvalor.cssp.account.exception.InternalServerException;
import com.ralvalor.cssp.account.exception.ResourceNotFoundException;
import com.ralvalor.cssp.account.filter.annotation.RequestFilter;
import com.ralvalor.cssp.account.filter.pojo.Request;
import com.ralvalor.cssp.account.service.IAccountQueryService;
import com.ralvalor.cssp.group.bean.AddGroupRequest;
import com.ralvalor.cssp.group.bean.AddGroupResponse;
import com.ralvalor.cssp.group.bean.AddMembersResponse;
import com.ralvalor.cssp.group.bean.GroupMsg;
import com.ralvalor.cssp.group.business.IGroupBusiness;
import com.ralvalor.cssp.group.entity.AddMembersResult;
import com.ralvalor.cssp.group.entity.CreateGroupRequest;
import com.ralvalor.cssp.group.entity.CreateGroupResult;
import com.ralvalor.cssp.group.entity.Group;
import com.ralvalor.cssp.group.entity.GroupMember;
import com.ralvalor.cssp.group.entity.ModifyGroupNicknameResult;
import com.ralvalor.cssp.group.util.GroupNoticeMsg;
import com.ralvalor.cssp.group.util.ImMsgThread;
import com.ralvalor.cssp.group.util.MsgHandlerExecutePool;
import com.ralvalor.cssp.group.util.PnMsgThread;
import com.ralvalor.cssp.group.util.PropUtil;
import com.ralvalor.cssp.id.IdGenUtil;
import com.ralvalor.cssp.id.IdType;
import com.ralvalor.log.analysis.aop.annoation.AopLog;
import com.ralvalor.log.analysis.format.sdk.service.record.GroupRecord;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 群组业务接口类
 *
 */
@RestController
public class GroupAction {

    private Logger logger = LoggerFactory.getLogger(GroupAction.class);

    /**
     * Business layer that Spring injects; every group read and write in this controller goes
     * through it.
     */
    @Autowired
    private IGroupBusiness groupService;
    /**
     * Resolved through DefaultServiceRefer when the controller is built, not injected by Spring.
     * addGroup and addGroupMember use it to drop the accounts that checkAccountExist reports as
     * not existing.
     */
    private IAccountQueryService iAccountService = DefaultServiceRefer.getServiceRefer(IAccountQueryService.class);
    /**
     * One instance held by the controller and shared by all requests; every push and IM notice
     * task is handed to it through execute.
     */
    private MsgHandlerExecutePool singleExecute = new MsgHandlerExecutePool();
    /**
     * Source of the limits group.name.length and group.member.nickname.length, and of hostId.
     */
    private Prop prop = PropUtil.getProp();

    /**
     * Keys of the blockAccounts map returned to clients. -1 holds accounts listed under
     * GROUP_MEMBER_EXCEED, -2 holds accounts that checkAccountExist reported missing, and -3 holds
     * accounts already in the group. For example, creating with [a,b,c] when c does not exist
     * returns {-2:[c]}.
     */
    private final int GROUP_NUM_LIMIT = -1;
    private final int ACCOUNT_NOT_EXIST = -2;
    private final int MEMBER_ALREADY_EXIST = -3;
    /**
     * addGroup applies this minimum twice: once to the raw member list and once to the accounts
     * that exist.
     */
    private final int CREATE_GROUP_MIN_LIMIT = 2;

    static {
        // Runs once at class load, before any handler. It lets the alwaysMapper() instance, which
        // every manual parse in this class uses, accept raw control characters such as newlines
        // inside JSON strings instead of failing on them.
        JsonMapper.alwaysMapper().getMapper().getFactory().enable(
                JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
    }

    /**
     * 建群
     *
     * @param addRequest
     * @return
     */
    @RequestMapping(value = "/v1/groups", method = RequestMethod.POST)
    @AopLog(hideArgs = 1)
    @RequestFilter(ticketAllowEmpty = false)
    public Object addGroup(Request bean, @RequestBody String addRequest) {
        // The caller becomes the owner of the new group. The card number is passed on unchanged as
        // the pnToken of the push task.
        String account = bean.getLoginfo().getAccount();
        String pnToken = bean.getCardNo();

        AddGroupRequest request;
        logger.debug("create group,account:{},request data:{}", account, addRequest);
        // The body arrives as a raw String, so a blank body and malformed JSON both end in the
        // same 400 request_params_error.
        if (StringUtils.isBlank(addRequest)) {
            logger.error("addRequest is null or empty, addRequest: {}", addRequest);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }

        try {
            request = JsonMapper.alwaysMapper().fromJson(addRequest, AddGroupRequest.class);
        } catch (Exception e) {
            logger.error("JSON转换失败：", e);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }
        // A null members list or a blank group name is rejected here. An empty list passes this
        // check and fails the size check below.
        if (request == null || request.getMembers() == null || StringUtils.isBlank(request.getGroupName())) {
            logger.error("request or request.members or request.groupName is null");
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }

        logger.info("request.getMembers:{}",request.getMembers().toString());
        logger.info("getGroupName():{}",request.getGroupName().toString());

        // The size is counted on the list as sent, so duplicates count. ["a","a"] passes the
        // minimum of 2.
        List<String> members = request.getMembers();
        //群成员数量判断
        int memberSize = members.size();
        if (memberSize < CREATE_GROUP_MIN_LIMIT) {
            logger.error("群成员个数不满足创建群组条件!!!!!!!!!!!!!!");
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "group_member_not_enough", "群成员个数不满足创建群组条件");
        }
        //群成员帐号有效性判断处理
        List<String> notExistsAccouts;
        List<String> existsAccouts;
        try {
            // checkAccountExist takes an array, so the list is copied into one of the same length.
            String[] memberArr = new String[members.size()];
            members.toArray(memberArr);
            notExistsAccouts = iAccountService.checkAccountExist(memberArr);
            // subtract keeps the order of members and removes one occurrence for each missing
            // account. Example: members [a,b,c] with notExists [c] gives [a,b], which passes the
            // minimum of 2.
            existsAccouts = (List<String>) CollectionUtils.subtract(members,
                    notExistsAccouts);
            logger.debug("members:{}, notExistsAccouts:{}, existsAccouts:{}", members, notExistsAccouts,
                    existsAccouts);
        } catch (Exception e) {
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "批量查询账户是否存在失败", e);
        }
        // This is the second minimum check, on valid accounts only. [a,b,c] with [b,c] missing
        // leaves [a], so the request fails with 400 group_member_not_enough even though three
        // accounts were sent.
        if (existsAccouts == null || existsAccouts.size() < CREATE_GROUP_MIN_LIMIT) {
            logger.error("有效群成员不足，无法创建群！");
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "group_member_not_enough", "有效群成员不足");
        }

        // Only existing accounts are sent to createGroup, with the caller as owner.
        CreateGroupRequest createGroupRequest = new CreateGroupRequest();
        createGroupRequest.setGroupName(request.getGroupName());
        createGroupRequest.setMemberAccounts(existsAccouts);
        createGroupRequest.setOwner(account);

        // 创建群组
        CreateGroupResult groupResult;
        // Any exception from createGroup becomes a 500 with no cause attached. A null result also
        // becomes a 500 just below.
        try {
            groupResult = groupService.createGroup(createGroupRequest);
        } catch (Exception e) {
            logger.error("save group data failed! Exception:{}", e);
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "保存群组数据失败");
        }
        if (groupResult == null) {
            logger.error("Id生成器产生错误的Id");
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部错误");
        }

        // 完成群创建
        Group group = groupResult.getGroup();

        List<String> groupCountLimitList = null;

        // The flag picks the outcome. RET_OWNER_EXCESS gives 403 group_max_num_limit and
        // RET_MEMBER_COUNT_EXCESS gives 403 group_member_max_num_limit. RET_PARTIAL_SUCCESS
        // continues with the rejected accounts taken from the GROUP_MEMBER_EXCEED list in errMap,
        // and any other flag continues as plain success.
        int retFlag = groupResult.getRetFlag();
        // 创建返回异常
        if (retFlag == CreateGroupResult.RET_OWNER_EXCESS) {
            logger.info("Create group error, for owner's group count is excess, owner account:{}.",
                    account);
            throw new ForbiddenException(bean.getHostId(),
                    bean.getRequestId(), "group_max_num_limit", "你所在群数量已经超过上限");
        } else if (retFlag == CreateGroupResult.RET_MEMBER_COUNT_EXCESS) {
            logger.info("Create group error for, group member count is excess, owner account:{}.",
                    account);
            throw new ForbiddenException(bean.getHostId(),
                    bean.getRequestId(), "group_member_max_num_limit", "添加群成员已达上限");
        } else if (retFlag == CreateGroupResult.RET_PARTIAL_SUCCESS) {
            // 存在失败群成员
            groupCountLimitList = (List<String>) groupResult.getErrMap().get(
                    CreateGroupResult.GROUP_MEMBER_EXCEED);
            logger.info("Create group success, but some members was not added into group. groupId:{}, fail members:{}",
                    group.getId(), groupCountLimitList);
        }
        // 过程完成，返回成功
        AddGroupResponse response = new AddGroupResponse();
        response.setGroupId(group.getId());
        // memberSeq is the updateSerial of the first entry in the member list of the group that
        // createGroup returned.
        long groupMemberSerial = group.getMembers().get(0).getUpdateSerial();
        response.setMemberSeq(groupMemberSerial);
        response.setGroupNamePy(group.getNamePy());
        response.setGroupNamePinyin(group.getNamePinyin());
        response.setCreateTime(group.getCreateTime());
        // A list is added only when it is non-empty, so an empty map means every account sent was
        // accepted.
        Map<Integer, List<String>> blockAccounts = new HashMap<>();
        if (notExistsAccouts != null && notExistsAccouts.size() > 0) {
            blockAccounts.put(ACCOUNT_NOT_EXIST, notExistsAccouts);
        }
        if (groupCountLimitList != null && groupCountLimitList.size() > 0) {
            blockAccounts.put(GROUP_NUM_LIMIT, groupCountLimitList);
        }
        response.setBlockAccounts(blockAccounts);

        List<GroupMember> memberInGroups = group.getMembers();
        // The recipients are the members of the created group as returned, so accounts rejected by
        // the count limit or as missing are not notified.
        List<String> memberAccounts = getGroupMemberAccounts(memberInGroups);
        // The id is fetched after createGroup has run. A negative id ends the request with 500
        // even though the group was already created, and no notices or record follow.
        long idGen = IdGenUtil.getId(IdType.FRIEND_REQ);
        if (idGen < 0) {
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "服务器内部异常");
        }

        if (!memberAccounts.isEmpty()) {
            // The push task is skipped when there are no recipients. The IM notice below is
            // submitted in either case.
            singleExecute.execute(new PnMsgThread("createGroup", memberAccounts, pnToken, idGen));
        }

        // 发送建群即时消息
        GroupNoticeMsg groupNoticeMsg = new GroupNoticeMsg();
        // Action codes used in this class: 1 for create, 2 for add members, 3 for rename, 4 for
        // avatar. For create, the value carries the group name and the full member list.
        groupNoticeMsg.setAction(1);
        Map<String, Object> valMap = new HashMap<>();
        valMap.put("groupName", group.getName());
        valMap.put("members", memberAccounts);
        groupNoticeMsg.setValue(valMap);
        groupNoticeMsg.setOperator(account);
        groupNoticeMsg.setGroupId(group.getId());
        singleExecute.execute(new ImMsgThread(group.getId(), groupNoticeMsg));

        //保存日志
        try {
            // The record is written after the notices are submitted, and any failure is only
            // logged, so the response is still returned.
            GroupRecord.CreateGroup(account, group.getId() + "", group.getName(), memberAccounts);
        } catch (Exception e) {
            logger.error("Create group success, but log error! Exception:{}", e);
        }
        logger.info("Create group success,  groupId：{}.", group.getId());
        return response;
    }

    /**
     * 修改群名称
     *
     * @param groupName {groupName:xxx}
     * @return
     */
    @RequestMapping(value = "/v1/groups/{groupId}/name", method = RequestMethod.PUT)
    @AopLog(hideArgs = 1)
    @RequestFilter(ticketAllowEmpty = false)
    public Object updateGroupName(Request bean, @PathVariable Long groupId,
                                  @RequestBody String groupName) {
        // The group id must be 1 or more, and the body must be a JSON object such as
        // {"groupName":"xxx"}.
        String account = bean.getLoginfo().getAccount();
        String pnToken = bean.getCardNo();

        if (groupId == null || groupId < 1) {
            logger.error("paramaters error groupId:{}", groupId);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }
        logger.info("updateGroupName parameter groupName:{}", groupName);
        if (StringUtils.isBlank(groupName)) {
            logger.error("groupName is null or empty, groupName: {}", groupName);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }
        String newGroupName = null;
        try {
            // The parse uses a raw Map, so a non-string groupName fails the String cast on the
            // next line. That failure, like a parse error, is caught and becomes 400.
            Map<String, String> mg = JsonMapper.alwaysMapper().fromJson(groupName, Map.class);
            newGroupName = mg.get("groupName");
            logger.debug("更新群组昵称，昵称为：-----" + newGroupName);
        } catch (Exception e) {
            logger.error("修改群组名称JSON格式转换失败", e);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }
        // The length limit is read from the property on each call. For example, with
        // group.name.length at 20, a 21-character name gives 400.
        if (StringUtils.isBlank(newGroupName) || (StringUtils.isNotBlank(newGroupName)
                && newGroupName.length() > prop.getInt("group.name.length"))) {
            logger.error("群组名称不合法......{}", newGroupName);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }

        //查询群组存不存在
        Group oldGroupInfo;
        try {
            // The group is loaded first, both to check that it exists and to keep its old name and
            // member list for the steps after the rename.
            oldGroupInfo = groupService.queryGroupDetail(groupId);
        } catch (Exception e) {
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "查询群组信息失败", e);
        }

        // A status of 3 is handled the same as a missing group: 404 group_not_exist.
        if (oldGroupInfo == null || oldGroupInfo.getStatus() == 3) {
            logger.error("Modify group name failed, for group is not exist! groupId:{}.", groupId);
            throw new ResourceNotFoundException(bean.getHostId(), bean.getRequestId(),
                    "group_not_exist", "群组信息不存在");
        }

        // Only the owner may rename; any other member gets 403.
        if (!account.equals(oldGroupInfo.getOwner())) {
            logger.error("安通账号{}无权修改群组群组id：{}昵称", account, groupId);
            throw new ForbiddenException(bean.getHostId(), bean.getRequestId(),
                    "no_power_modify_group_name", "无权限修改群组名称");
        }

        //修改群组名称
        Map<String, String> pinyinMap;
        try {
            // The map that modifyGroupName returns is also the response body. An empty map is
            // treated as failure by the check below.
            pinyinMap = groupService.modifyGroupName(groupId, newGroupName);
            if (!pinyinMap.isEmpty()) {
                logger.info("更新群组名称成功！");
            }
        } catch (Exception e) {
            logger.error("更新群昵称出错", e);
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "服务器内部异常");
        }
        // An empty map gives 500 even though modifyGroupName returned without an exception.
        if (pinyinMap.size() == 0) {
            logger.error("Id生成器产生错误的id");
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "服务器内部异常");
        }

        //派发推送
        long idGen = IdGenUtil.getId(IdType.FRIEND_REQ);
        if (idGen < 0) {
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "服务器内部异常");
        }
        // The recipients come from the member list loaded before the rename, owner included.
        List<String> memberAccounts = getGroupMemberAccounts(oldGroupInfo.getMembers());
        if (memberAccounts.size() > 0) {
            singleExecute.execute(new PnMsgThread("updateGroupName", memberAccounts, pnToken, idGen));
        }

        //发送即时消息
        GroupNoticeMsg groupNoticeMsg = new GroupNoticeMsg();
        // Action 3 carries only the new name. The old name goes only into the GroupRecord entry
        // below.
        groupNoticeMsg.setAction(3);
        Map<String, Object> valMap = new HashMap<>();
        valMap.put("groupName", newGroupName);
        groupNoticeMsg.setValue(valMap);
        groupNoticeMsg.setOperator(account);
        groupNoticeMsg.setGroupId(groupId);
        singleExecute.execute(new ImMsgThread(groupId, groupNoticeMsg));

        //记录修改群群昵称log
        try {
            GroupRecord.ChangeGroupNickname(account, groupId + "", oldGroupInfo.getName(), newGroupName);
        } catch (Exception e) {
            logger.error("修改群群昵称，日志记录出错：", e);
        }
        // The body is the map from modifyGroupName, not a fixed success message.
        return pinyinMap;
    }

    /**
     * 根据groupId查询群详细信息
     *
     * @param groupId
     * @return
     */
    @RequestFilter(ticketAllowEmpty = false)
    @RequestMapping(value = "/v1/groups/{groupId}", method = RequestMethod.GET)
    @AopLog(hideArgs = 1)
    public Object queryGroupDetail(Request bean, @PathVariable Long groupId) {
        String account = bean.getLoginfo().getAccount();
        // The response always has the keys group and members. They are null when the caller cannot
        // see the group.
        Map<String, Object> response = new HashMap<>();
        logger.info("用户{}查看群组{}详情........开始......", account, groupId);
        // Ids below 1 give 400 before any lookup.
        if (groupId == null || groupId < 1) {
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }
        // 查群数据
        Group group;
        try {
            // A lookup failure becomes 500 and the cause is not attached.
            group = groupService.queryGroupDetail(groupId);
        } catch (Exception e) {
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "查询群组信息失败");
        }
        // A missing group and a group the caller is not in give the same null response, not an
        // error. Status is not checked here, so a member still gets a status-3 group together with
        // its status field.
        if (group != null && isGroupMember(group, account)) {
            // 封装view
            GroupMsg groupMsg = wrapGroupMsgInfo(group);
            response.put("group", groupMsg);
            // The member entities are returned as the service provided them, next to the GroupMsg
            // view, which has no members.
            response.put("members", group.getMembers());
        } else {
            response.put("group", null);
            response.put("members", null);
        }
        logger.info("用户{}查看群组{}详情........结束......", account, groupId);
        return response;
    }

    /**
     * 修改群头像
     *
     * @param paramMap 群头像Id
     */
    @RequestFilter(ticketAllowEmpty = false)
    @RequestMapping(value = "/v1/groups/{groupId}/avatar", method = RequestMethod.PUT)
    @AopLog(hideArgs = 1)
    public void updateGroupAvtar(Request bean, @PathVariable Long groupId,
                                 @RequestBody Map<String, String> paramMap) {
        // hostId and requestId are read once and reused by the early 400 responses.
        String account = bean.getLoginfo().getAccount();
        String hostId = bean.getHostId();
        String requestId = bean.getRequestId();
        String pnToken = bean.getCardNo();

        // A null body is rejected before any key is read.
        if (paramMap == null) {
            throw new BadRequestException(hostId, requestId, "request_params_error",
                    "请求参数非法");
        }
        String avatarId = paramMap.get("avatarId");
        String thumbnailId = paramMap.get("thumbnailId");
        // Both avatarId and thumbnailId are required, and either one being blank gives 400.
        if (groupId == null || groupId < 1 || StringUtils.isBlank(avatarId) || StringUtils.isBlank(thumbnailId)) {
            logger.error("paramaters error, groupId{}, avatarId:{}, thumbnailId{}",
                    groupId, avatarId, thumbnailId);
            throw new BadRequestException(hostId, requestId, "request_params_error",
                    "请求参数非法");
        }
        // This lookup has no try block, so an exception from queryGroupDetail leaves the method as
        // thrown, not as InternalServerException.
        Group group = groupService.queryGroupDetail(groupId);
        if (group == null || group.getStatus() == 3) {
            logger.error("群组{}信息不存在......", groupId);
            throw new ResourceNotFoundException(bean.getHostId(),
                    bean.getRequestId(), "group_not_exist", "群组信息不存在");
        }
        // Only the owner may change the avatar.
        if (!account.equals(group.getOwner())) {
            logger.error("安通账号{}无权修改群组群组id：{}头像", account, groupId);
            throw new ForbiddenException(bean.getHostId(), bean.getRequestId(),
                    "no_power_modify_group_avtar", "无权限修改群组头像");
        }

        // The new ids are set on the loaded Group object, which is then passed whole to
        // modifyGroupAvatar.
        group.setAvatarId(avatarId);
        group.setThumbnailId(thumbnailId);
        // 修改群头像
        long result;
        try {
            result = groupService.modifyGroupAvatar(group);
        } catch (Exception e) {
            logger.error("更新群组头像出错", e);
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error", "更新群组头像出错");
        }
        // Only -1 counts as failure here; any other returned value goes on to the notices.
        if (result == -1) {
            logger.error("Id生成器产生错误的id");
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部异常");
        }

        //派发推送
        long idGen = IdGenUtil.getId(IdType.FRIEND_REQ);
        if (idGen < 0) {
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "服务器内部异常");
        }
        // All members of the loaded group are notified, owner included.
        List<String> noticeAccounts = getGroupMemberAccounts(group.getMembers());
        if (!noticeAccounts.isEmpty()) {
            singleExecute.execute(new PnMsgThread("updateGroupAvatar", noticeAccounts, pnToken, idGen));
        }
        //发送即时消息
        GroupNoticeMsg groupNoticeMsg = new GroupNoticeMsg();
        // Action 4 sends an empty value map, so the notice carries only the operator and the group
        // id.
        groupNoticeMsg.setAction(4);
        Map<String, Object> valMap = new HashMap<>();
        groupNoticeMsg.setValue(valMap);
        groupNoticeMsg.setOperator(account);
        groupNoticeMsg.setGroupId(groupId);
        singleExecute.execute(new ImMsgThread(groupId, groupNoticeMsg));

        // 记录修改群头像log
        try {
            GroupRecord.ChangeGroupAvatar(account, groupId + "");
        } catch (Exception e) {
            logger.error("修改群头像，日志记录出错：", e);
        }

        logger.info("Modify group avtar sucess.groupId:{}, avatarId:{}, thumbnailId:{}.", groupId,
                avatarId, thumbnailId);
        // The method returns void, so success has no body.
        return;
    }

    /**
     * 根据安通账号查询用户所有的群，即所在的和所创建的群
     *
     * @param seq 更新序列
     * @return
     */
    @RequestMapping(value = "/v1/groups/generate", method = RequestMethod.GET)
    @AopLog(hideArgs = 1)
    @RequestFilter(ticketAllowEmpty = false)
    public Object queryGroup(Request bean, @RequestParam(required = true) Long seq) {
        // seq must be present and 0 or more; the service receives it unchanged.
        String account = bean.getLoginfo().getAccount();

        if (seq == null || seq < 0l) {
            logger.error("请求的更新序列{}不合法", seq);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数有误");
        }

        List<GroupMsg> listGroupMsgs = new ArrayList<>();
        logger.info("根据安通帐号查询用户所有的群，即所在的和所创建的群........");
        List<Group> listGroup;
        // 查询用户所有的群数据
        try {
            // Any failure is wrapped as 500, with the cause kept.
            listGroup = groupService.queryGroups(account, seq);
        } catch (Exception e) {
            logger.error("服务器内部异常", e);
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "服务器内部异常", e);
        }

        // 封装群消息视图数据
        for (Group group : listGroup) {
            // wrapGroupMsgInfo always returns a new object, so every group is mapped and kept in
            // the order the service returned.
            GroupMsg groupMsg = wrapGroupMsgInfo(group);
            if (groupMsg != null) {
                listGroupMsgs.add(groupMsg);
            }
        }
        logger.info("Account {} query groups success. ", account);
        logger.debug("Account {} query groups success. ret:{}", account, listGroupMsgs);
        return listGroupMsgs;
    }

    /**
     * 群成员增量更新接口
     *
     * @param request [{"groupId":10635536234,"seq":1444288313209},
     *                {"groupId":10635536233,"seq":1444288313209}]
     * @return
     */
    @RequestMapping(value = "/v1/groups/members/generate", method = RequestMethod.POST)
    @AopLog(hideArgs = 1)
    @RequestFilter(ticketAllowEmpty = false)
    public Object queryMember(Request bean, @RequestBody String request) {
        // The body is a JSON array of objects with the keys groupId and seq, shown in the method
        // Javadoc.
        String account = bean.getLoginfo().getAccount();
        logger.info("--------------群成员{}增量更新开始---------------", account);
        logger.debug("请求参数为：{}", request);
        if (StringUtils.isBlank(request)) {
            logger.error("请求参数非法,{}", request);
            throw new BadRequestException(bean.getHostId(),
                    bean.getRequestId(), "request_params_error", "请求参数非法");
        }
        List<Map<String, Long>> paramMapList;

        try {
            // The TypeReference makes Jackson read the values as Long, so a value it cannot
            // convert to Long fails the parse and gives 400.
            paramMapList = JsonMapper.alwaysMapper().fromJson(request,
                    new TypeReference<List<Map<String, Long>>>() {
                    });
        } catch (Exception e) {
            throw new BadRequestException(bean.getHostId(),
                    bean.getRequestId(), "request_params_error", "请求参数非法");
        }
        // An empty array gives 400, not an empty result.
        if (null == paramMapList || paramMapList.size() == 0) {
            throw new BadRequestException(bean.getHostId(),
                    bean.getRequestId(), "request_params_error", "请求参数非法");
        }

        List<Map<String, Object>> groupMaps;
        try {
            // Each entry is kept only if its group exists and the caller is in it. Null entries,
            // entries without groupId, and groups the caller is not in are dropped without error,
            // and each entry costs one queryGroupDetail call. Example:
            // [{groupId:1,seq:5},{groupId:2,seq:0}] from a member of group 1 only sends just the
            // first entry to queryMembers.
            List<Map<String, Long>> allowedParams = new ArrayList<>();
            for (Map<String, Long> paramMap : paramMapList) {
                // seq is not checked; the entry map is passed through as it is.
                Long paramGroupId = paramMap == null ? null : paramMap.get("groupId");
                Group group = paramGroupId == null ? null : groupService.queryGroupDetail(paramGroupId);
                if (group != null && isGroupMember(group, account)) {
                    allowedParams.add(paramMap);
                }
            }
            // paramMapList中key为groupId、seq
            groupMaps = allowedParams.isEmpty() ? new ArrayList<Map<String, Object>>()
                    : groupService.queryMembers(allowedParams);
        } catch (Exception e) {
            // Lookup and query failures both end here as 500 with the cause attached.
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "Query group members error.", e);
        }
        logger.info("群成员增量更新完成---------------", account);
        return groupMaps;
    }

    /**
     * 退出群组
     *
     * @param groupId 群id
     */
    @RequestMapping(value = "/v1/groups/{groupId}/members", method = RequestMethod.DELETE)
    @AopLog(hideArgs = 1)
    @RequestFilter(ticketAllowEmpty = false)
    public void quitGroup(Request bean, @PathVariable Long groupId) {
        // The push task receives the card number as pnToken.
        String account = bean.getLoginfo().getAccount();
        String pnToken = bean.getCardNo();

        logger.info("安通账号{}退出群组开始-------------------", account);
        logger.debug("群组ID为：{}-------", groupId);
        if (groupId == null || groupId < 1) {
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }

        //判断群信息是否存在
        Group group;
        try {
            // The group is loaded to check that it exists, to reject the owner, and to confirm
            // that the caller is a member.
            group = groupService.queryGroupDetail(groupId);
        } catch (Exception e) {
            logger.error("查询群信息失败", e);
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error", "查询群信息失败", e);
        }

        // Missing and status-3 groups give 404.
        if (group == null || group.getStatus() == 3) {
            throw new ResourceNotFoundException(bean.getHostId(),
                    bean.getRequestId(), "group_not_exist", "群组信息不存在");
        }

        //管理员不能退群
        if (account.equals(group.getOwner())) {
            // The owner check runs before the membership check, so an owner always gets 400
            // admin_can_not_quit_group.
            logger.error("管理员不能退出群组!!!!!!!!!");
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "admin_can_not_quit_group", "管理员不能退出群");
        }

        List<GroupMember> members;
        // This scan is the same as isGroupMember but leads to 400 account_not_exist_group instead
        // of a null response.
        boolean isGroupMember = false;
        members = group.getMembers();
        for (GroupMember groupMember : members) {
            if (account.equals(groupMember.getAccount())) {
                isGroupMember = true;
                break;
            }
        }
        if (isGroupMember == false) {
            logger.error("account is not group member,account:{}", account);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "account_not_exist_group", "成员非群组成员，无法退出群组");
        }
        long result;
        try {
            // Only -1 counts as failure; other values go on to the notices.
            result = groupService.doQuitGroup(groupId, account);
        } catch (Exception e) {
            logger.error("Quit group error.account:{}, groupId:{}.", account, groupId);
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error", "移出群组成员失败", e);
        }
        if (result == -1) {
            logger.error("id生成器产生错误的id");
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部异常");
        }
        long idGen = IdGenUtil.getId(IdType.FRIEND_REQ);
        if (idGen < 0) {
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "服务器内部异常");
        }

        //给群所有群成员派发消息内容
        List<GroupMember> groupMembers = group.getMembers();
        // The recipients come from the member list loaded before the quit, so the account that
        // quit is notified too. This handler sends no IM notice.
        List<String> memberAccounts = getGroupMemberAccounts(groupMembers);
        if (!memberAccounts.isEmpty()) {
            singleExecute.execute(new PnMsgThread("quitGroup", memberAccounts, pnToken, idGen));
        }

        //退出群组，记录log
        try {
            // A failed record write is only logged.
            GroupRecord.QuitGroup(account, groupId + "");
        } catch (Exception e) {
            logger.error("退出群组，日志记录出错：", e);
        }
        logger.info("退出群组操作完成.............");
        return;
    }

    /**
     * 移除群成员
     *
     * @param groupId 群id
     * @param members 所有移除的群成员
     */
    @RequestMapping(value = "/v1/groups/{groupId}/members", method = RequestMethod.PUT)
    @AopLog(hideArgs = 1)
    @RequestFilter(ticketAllowEmpty = false)
    public void removeGroupMember(Request bean, @PathVariable Long groupId,
                                  @RequestBody List<String> members) {
        logger.info("移除群成员开始--------------------");
        logger.debug("请求参数为：" + members);
        // Login account and card number are read before validation; the card number is used as
        // pnToken.
        String account = bean.getLoginfo().getAccount();
        String pnToken = bean.getCardNo();

        logger.debug("安通账号{}移除群组成员开始-------", account);
        if (groupId == null || groupId < 1) {
            logger.error("群组ID{}，不合法", groupId);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }
        // This check runs before blanks are removed, so [" "] passes here. It ends empty after
        // retainAll and gets 403 there.
        if (members == null || members.size() < 1) {
            throw new BadRequestException(bean.getHostId(),
                    bean.getRequestId(), "request_params_error", "请求参数非法");
        }

        // Blank entries are removed in place, and i-- makes the loop check the element that
        // shifted into slot i. For [a,"",b], i=1 removes "", i drops to 0, and the next pass
        // checks b at index 1.
        for (int i = 0; i < members.size(); i++) {
            String strTemp = members.get(i);
            if (StringUtils.isBlank(strTemp)) {
                logger.warn("member is blank! member:{}", strTemp);
                members.remove(i--);
            }
        }

        // This lookup has no try block, so service exceptions leave the method as thrown.
        Group group = groupService.queryGroupDetail(groupId);
        if (group == null || group.getStatus() == 3) {
            logger.error("群组{}信息不存在...........", groupId);
            throw new ResourceNotFoundException(bean.getHostId(),
                    bean.getRequestId(), "group_not_exist", "群组信息不存在");
        }

        // Only the owner may remove members.
        if (!account.equals(group.getOwner())) {
            logger.error("安通账号{}无权移除群组群组id：{}成员", account, groupId);
            throw new ForbiddenException(bean.getHostId(), bean.getRequestId(),
                    "no_power_remove_group_member", "无权限移除群成员");
        }

        // The owner cannot be in the list, which stops the group from losing its owner here.
        if (members.contains(account)) {
            logger.error("管理员安通账号{}无权移除群组群组id：{}中的自己", account, groupId);
            throw new ForbiddenException(bean.getHostId(), bean.getRequestId(),
                    "admin_can_not_remove_self", "管理员不能移除自己");
        }

        //判断待移除成员为群成员列表中的哪些成员
        List<GroupMember> groupMembers = group.getMembers();
        List<String> maccounts = new ArrayList<>();
        for (GroupMember groupMember : groupMembers) {
            maccounts.add(groupMember.getAccount());
        }

        // retainAll keeps only accounts that are current members, so unknown accounts are dropped
        // without error. For example, [x,y] where only x is a member leaves [x]. If nothing
        // remains, the result is 403.
        members.retainAll(maccounts);
        if (members == null || members.isEmpty()) {
            logger.error("群：{}，需要移除的成员不在群成员列表中，移除成员列表：{}", groupId, group.getMembers());
            throw new ForbiddenException(bean.getHostId(), bean.getRequestId(),
                    "account_not_exist_group", "移除成员非群组成员");
        }

        // 移除群成员
        long result;
        try {
            // The service receives the filtered list; -1 becomes 500 below.
            result = groupService.removeGroupMembers(groupId, members);
        } catch (Exception e) {
            logger.error("服务器内部异常", e);
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(), "internal_server_error",
                    "服务器内部异常", e);
        }
        if (result == -1) {
            logger.error("Id生成器产生错误的id");
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部异常");
        }

        long idGen = IdGenUtil.getId(IdType.FRIEND_REQ);
        if (idGen < 0) {
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "服务器内部异常");
        }

        //给群成员派发推送消息
        try {
            // The recipients come from the member list loaded before removal, so removed accounts
            // are notified as well. An InternalServerException here is thrown again with the same
            // hostId, requestId, code and message.
            List<String> memberAccounts = getGroupMemberAccounts(group.getMembers());
            if (!memberAccounts.isEmpty()) {
                singleExecute.execute(new PnMsgThread("removeGroupMember", memberAccounts, pnToken, idGen));
            }
        } catch (InternalServerException e) {
            throw new InternalServerException(e.getHostId(), e.getRequestId(),
                    e.getErrCode(), e.getMessage());
        }

        //记录移除群成员log
        try {
            // The record lists only the accounts that passed the filter.
            GroupRecord.RemoveGroupMember(account, groupId + "", members);
        } catch (Exception e) {
            logger.error("移除群组成员，日志记录出错：", e);
        }
        logger.info("移除群组成员操作完成.............");
        return;
    }

    /**
     * 解散群组
     *
     * @param groupId 群id
     */
    @RequestMapping(value = "/v1/groups/{groupId}", method = RequestMethod.DELETE)
    @AopLog(hideArgs = 1)
    @RequestFilter(ticketAllowEmpty = false)
    public void dismissGroup(Request bean, @PathVariable Long groupId) {
        // group starts as null, so it is defined when the lookup below throws.
        String account = bean.getLoginfo().getAccount();
        String pnToken = bean.getCardNo();
        Group group = null;
        logger.debug("安通账号{}解散群组开始，群组id为：{}-------", account, groupId);
        if (groupId == null || groupId < 1) {
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }

        // 查询群数据
        try {
            group = groupService.queryGroupDetail(groupId);
        } catch (Exception e) {
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部异常", e);
        }

        logger.debug("判断群组是否存在...............");
        // A group already at status 3 gives 404, so a second dismissal of the same group fails.
        if (group == null || group.getStatus() == 3) {
            logger.error("群组不存在或者群组已经解散,安通账号:{},群组id:{}", account, groupId);
            throw new ResourceNotFoundException(bean.getHostId(),
                    bean.getRequestId(), "group_not_exist", "群组信息不存在");
        }

        logger.debug("判断安通账号{}是否为群组群组id：{}的群主..............", account, groupId);
        // Only the owner may dismiss.
        if (!account.equals(group.getOwner())) {
            logger.error("安通账号{}无权解散群组群组id：{}", account, groupId);
            throw new ForbiddenException(bean.getHostId(),
                    bean.getRequestId(), "no_power_dismiss_group", "无权解散群");
        }

        long result;
        try {
            // A -1 result from doDismissGroup gives 500.
            result = groupService.doDismissGroup(groupId);
        } catch (Exception e) {
            logger.error("Dismiss group error.", e);
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部异常", e);
        }
        if (result == -1) {
            logger.error("解散群组是Id生成器产生错误的id");
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部异常");
        }

        long idGen = IdGenUtil.getId(IdType.FRIEND_REQ);
        if (idGen < 0) {
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部异常");
        }

        //给群成员派发消息
        List<GroupMember> groupMembers = group.getMembers();
        // The recipients come from the group loaded before dismissal. This handler sends no IM
        // notice.
        List<String> memberAccounts = getGroupMemberAccounts(groupMembers);
        if (!memberAccounts.isEmpty()) {
            singleExecute.execute(new PnMsgThread("deleteGroup", memberAccounts, pnToken, idGen));
        }
        //记录解散群组log
        try {
            // A failed record write is only logged; the dismissal stands.
            GroupRecord.DeleteGroup(account, groupId + "");
        } catch (Exception e) {
            logger.error("解散群组，日志记录出错：", e);
        }
        logger.info("解散群组操作完成.............");
        return;
    }

    /**
     * 封装群信息
     *
     * @param group
     * @return
     */
    private GroupMsg wrapGroupMsgInfo(Group group) {
        // Copies ten scalar fields into the client view and leaves members out. queryGroupDetail
        // adds members separately, and queryGroup returns views without them.
        GroupMsg groupMsg = new GroupMsg();
        groupMsg.setGroupId(group.getId());
        groupMsg.setGroupName(group.getName());
        groupMsg.setAvatarId(group.getAvatarId());
        groupMsg.setThumbnailId(group.getThumbnailId());
        groupMsg.setGroupNamePy(group.getNamePy());
        groupMsg.setGroupNamePinyin(group.getNamePinyin());
        groupMsg.setOwner(group.getOwner());
        groupMsg.setStatus(group.getStatus());
        groupMsg.setCreateTime(group.getCreateTime());
        groupMsg.setUpdateSerial(group.getUpdateSerial());
        return groupMsg;
    }

    /**
     * 添加群成员
     *
     * @param members 待添加群成员列表 ["1234","1293","0970]
     * @return
     */
    @RequestMapping(value = "/v1/groups/{groupId}/members", method = RequestMethod.POST)
    @AopLog(hideArgs = 1)
    @RequestFilter(ticketAllowEmpty = false)
    public AddMembersResponse addGroupMember(Request bean, @PathVariable Long groupId,
                                             @RequestBody List<String> members) {
        String account = bean.getLoginfo().getAccount();
        String pnToken = bean.getCardNo();

        // Both checks use the same log text; each one rejects with 400.
        if (groupId == null || groupId < 1) {
            logger.error("群ID{}不合法.........", groupId);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }
        if (members == null || members.size() == 0) {
            logger.error("群ID{}不合法.........", groupId);
            throw new BadRequestException(bean.getHostId(),
                    bean.getRequestId(), "request_params_error", "请求参数非法");
        }

        // Blank entries are removed in place, the same way as in removeGroupMember. Jackson's List
        // body is mutable, so remove works.
        for (int i = 0; i < members.size(); i++) {
            String strTemp = members.get(i);
            if (StringUtils.isBlank(strTemp)) {
                logger.warn("member is blank! member:{}", strTemp);
                members.remove(i--);
            }
        }

        //判断群信息是否存在
        Group group;
        try {
            // Unlike removeGroupMember, this lookup is wrapped and fails as 500.
            group = groupService.queryGroupDetail(groupId);
        } catch (Exception e2) {
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "查询群组详情失败", e2);
        }

        // Missing and status-3 groups give 404.
        if (group == null || group.getStatus() == 3) {
            logger.error("群组{}信息不存在.........", groupId);
            throw new ResourceNotFoundException(bean.getHostId(),
                    bean.getRequestId(), "group_not_exist", "群组信息不存在");
        }

        //判断添加群成员的操作者是否在群中
        List<GroupMember> groupMembers = group.getMembers();
        // Any member may add members, not only the owner. The same loop collects all current
        // accounts for the push below.
        boolean isOperatorInGroup = false;
        List<String> memberAccounts = new ArrayList<>();
        for (GroupMember groupMember : groupMembers) {
            String memberAccount = groupMember.getAccount();
            if (account.equals(memberAccount)) {
                isOperatorInGroup = true;
            }
            memberAccounts.add(memberAccount);
        }

        if (isOperatorInGroup == false) {
            logger.error("安通账号{}不在群组群组id：{}中，无权添加群成员", account, groupId);
            throw new ForbiddenException(bean.getHostId(),
                    bean.getRequestId(), "no_power_add_group_member", "不在群中，没有权限添加群成员");
        }

        //判断待加入群成员的有效性
        List<String> notExistsAccouts;
        try {
            // removeAll deletes every occurrence of each missing account. [x,y,z] with [z] missing
            // leaves [x,y], while notExistsAccouts keeps [z] for the response.
            String[] memberArr = new String[members.size()];
            members.toArray(memberArr);
            notExistsAccouts = iAccountService.checkAccountExist(memberArr);
            members.removeAll(notExistsAccouts);
        } catch (Exception e) {
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "批量查询账户是否存在失败", e);
        }

        AddMembersResult addMembersResult;

        try {
            // The current member count and the operator are passed along, and the service decides
            // which accounts are rejected.
            addMembersResult = groupService.addGroupMembers(groupId,
                    groupMembers.size(), account, members);
        } catch (Exception e1) {
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "添加群成员失败");
        }
        // A null result gives 500.
        if (addMembersResult == null) {
            logger.error("添加群成员时Id生成器产生错误id");
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error", "服务器内部错误");
        }
        // 拼装异常账户列表
        Map<Integer, List<String>> blockAccounts = new HashMap<>();
        int retFlag = addMembersResult.getRetFlag();

        // The -2 key is added without any condition, so it is present even when every account
        // exists.
        blockAccounts.put(ACCOUNT_NOT_EXIST, notExistsAccouts);

        // A member count limit fails the whole request with 400. Any other flag that is not
        // success collects the per-account rejections from errMap.
        if (retFlag == AddMembersResult.RET_FAIl_GROUP_MEMBER_EXCESS) {
            logger.error("群成员数量已经达到上限，无法添加新成员！groupId:{}.", groupId);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "group_member_max_num_limit", "添加群成员已达上限");
        } else if (retFlag != AddMembersResult.RET_SUCCESS) {
            // Each list from errMap is added only when it is non-empty. They go under -1 for the
            // group count limit and -3 for accounts already in the group.
            List<String> groupNumExceedAccounts = (List<String>) addMembersResult.getErrMap().get(
                    AddMembersResult.GROUP_MEMBER_EXCEED);
            List<String> alreadyInGroups = (List<String>) addMembersResult.getErrMap().get(
                    AddMembersResult.GROUP_MEMBER_ALREADY_EXIST);

            if (groupNumExceedAccounts != null && groupNumExceedAccounts.size() > 0) {
                blockAccounts.put(GROUP_NUM_LIMIT, groupNumExceedAccounts);
            }
            if (alreadyInGroups != null && alreadyInGroups.size() > 0) {
                blockAccounts.put(MEMBER_ALREADY_EXIST, alreadyInGroups);
            }
        }

        //给群成员派发消息
        memberAccounts.addAll(addMembersResult.getSuceessAccounts());
        // Recipients are the current members plus the newly added accounts. The list always
        // contains the operator, so no emptiness check is made before submitting.
        AddMembersResponse addMembersResponse = new AddMembersResponse();
        addMembersResponse.setBlockAccounts(blockAccounts);

        // A negative id gives 500 after the members were already added.
        long idGen = IdGenUtil.getId(IdType.FRIEND_REQ);
        if (idGen < 0) {
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部异常");
        }
        singleExecute.execute(new PnMsgThread("addGroupMember", memberAccounts, pnToken, idGen));

        //发送即时消息
        GroupNoticeMsg groupNoticeMsg = new GroupNoticeMsg();
        // Action 2 carries only the accounts that were added successfully.
        groupNoticeMsg.setAction(2);
        Map<String, Object> valMap = new HashMap<>();
        valMap.put("members", addMembersResult.getSuceessAccounts());
        groupNoticeMsg.setValue(valMap);
        groupNoticeMsg.setOperator(account);
        groupNoticeMsg.setGroupId(groupId);
        singleExecute.execute(new ImMsgThread(groupId, groupNoticeMsg));

        //记录添加群成员户log
        try {
            // The record uses the accounts that were added, not the list that was sent.
            GroupRecord.AddGroupMember(account, groupId + "", addMembersResult.getSuceessAccounts());
        } catch (Exception e) {
            logger.error("添加群成员，日志记录出错：", e);
        }
        logger.info("添加群组成员操作完成.............");
        return addMembersResponse;
    }

    /**
     * 修改群内昵称
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/v1/groups/{groupId}/members/nickname", method = RequestMethod.PUT)
    @AopLog(hideArgs = 1)
    @RequestFilter(ticketAllowEmpty = false)
    public Object updateGroupNickname(Request bean, @PathVariable Long groupId, @RequestBody String request) {
        String account = bean.getLoginfo().getAccount();
        String pnToken = bean.getCardNo();

        // A blank body or a group id below 1 gives 400 before any parse.
        if (StringUtils.isBlank(request) || groupId == null || groupId < 1) {
            throw new BadRequestException(bean.getHostId(),
                    bean.getRequestId(), "request_params_error", "请求参数非法");
        }
        String newNickname;
        try {
            // The body is {"nickname":"..."}. A non-string value fails the String cast and is
            // caught as 400.
            Map<String, String> mg = JsonMapper.alwaysMapper().fromJson(request, Map.class);
            newNickname = mg.get("nickname");
            logger.info("newNickname:{}", newNickname);
        } catch (Exception e) {
            logger.error("更新群组个人昵称出错：", e);
            throw new BadRequestException(bean.getHostId(), bean.getRequestId(),
                    "request_params_error", "请求参数非法");
        }
        // The double negative is a blank check; a missing key gives null here and is rejected.
        if (!StringUtils.isNotBlank(newNickname)) {
            logger.error("请求参数非法! nickname:{}", newNickname);
            throw new BadRequestException(bean.getHostId(),
                    bean.getRequestId(), "request_params_error", "请求参数非法");
        }
        // The limit is read from the property on each call. With 10, for example, an 11-character
        // nickname gives 400.
        if (newNickname.length() > prop.getInt("group.member.nickname.length")) {
            logger.error("nickname is too long! nickname:{}", newNickname);
            throw new BadRequestException(bean.getHostId(),
                    bean.getRequestId(), "request_params_error", "请求参数非法");
        }

        //群详情
        Group group;
        try {
            group = groupService.queryGroupDetail(groupId);
        } catch (Exception e) {
            logger.error("query group detail service error.", e);
            throw new InternalServerException(bean.getHostId(), bean.getRequestId(),
                    "internal_server_error", "查询群组详情失败", e);
        }

        // Missing and status-3 groups give 404.
        if (group == null || group.getStatus() == 3) {
            logger.error("群组{}信息不存在.........", groupId);
            throw new ResourceNotFoundException(bean.getHostId(),
                    bean.getRequestId(), "group_not_exist", "群组信息不存在");
        }

        List<GroupMember> groupMembers = group.getMembers();
        List<String> memberAccounts = new ArrayList<>();
        boolean isInGroup = false;
        // The loop splits the members: everyone else becomes a push recipient, and finding the
        // caller sets isInGroup. So any member may set their own nickname, and the caller is not
        // notified.
        for (GroupMember groupMember : groupMembers) {
            if (!account.equals(groupMember.getAccount())) {
                memberAccounts.add(groupMember.getAccount());
            } else {
                isInGroup = true;
            }
        }

        if (!isInGroup) {
            logger.error("修改群昵称失败,账号{}已不在群{}中。", account, groupId);
            throw new ForbiddenException(bean.getHostId(),
                    bean.getRequestId(), "no_power_modify_owner_nickname",
                    "无权限修改群昵称");
        }

        //修改群内账户的昵称
        ModifyGroupNicknameResult ret;
        try {
            // The result object is also the response body. A null result gives 500.
            ret = groupService.modifyGroupNickname(groupId, account, newNickname);
        } catch (Exception e) {
            logger.error("更新群组昵称失败", e);
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error", "更新群组昵称失败");
        }
        if (ret == null) {
            logger.error("Id生成器产生错误的id");
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部异常");
        }

        //派发消息
        long idGen = IdGenUtil.getId(IdType.FRIEND_REQ);
        if (idGen < 0) {
            throw new InternalServerException(bean.getHostId(),
                    bean.getRequestId(), "internal_server_error",
                    "服务器内部异常");
        }
        // When the caller is the only member, no push is sent.
        if (!memberAccounts.isEmpty()) {
            singleExecute.execute(new PnMsgThread("updateGroupNickname", memberAccounts, pnToken, idGen));
        }

        //记录修改个人昵称log
        try {
            // The caller is passed as both the operator and the account whose nickname changed.
            GroupRecord.ChangeUserGroupNickname(account, groupId + "", account, newNickname);
        } catch (Exception e) {
            logger.error("修改个人昵称，记录日志出错", e);
        }
        logger.info("Modify groupNickname success. account:{}.", account);
        return ret;
    }

    /**
     * Keeps the member order, with duplicates and null accounts as they are. Push recipient lists
     * are built from this.
     */
    private List<String> getGroupMemberAccounts(List<GroupMember> groupMembers) {
        List<String> memberAccounts = new ArrayList<>();
        for (GroupMember groupMember : groupMembers) {
            memberAccounts.add(groupMember.getAccount());
        }
        return memberAccounts;
    }

    /**
     * A null member list means not a member. The check calls equals on the login account, so the
     * caller must pass a non-null account.
     */
    private boolean isGroupMember(Group group, String account) {
        if (group.getMembers() == null) {
            return false;
        }
        for (GroupMember groupMember : group.getMembers()) {
            if (account.equals(groupMember.getAccount())) {
                return true;
            }
        }
        return false;
    }

    public String getHostId() {
        // Returns the hostId property, or "contact-server" when the property is not set.
        return prop.get("hostId","contact-server");
    }

    public String getRequestId() {
        // Each call builds a new random UUID, so two calls never return the same id for one
        // request.
        return UUID.randomUUID().toString();
    }
}
