package com.ralvalor.friend.service.interfaces;

import com.ralvalor.friend.service.model.Friend;
import com.ralvalor.friend.service.model.FriendReq;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

/**
 * The long-returning methods use the negative constants below as result codes, and callers compare
 * against them. Keep the values fixed and distinct; renumbering changes what existing callers
 * decode.
 */
@RemoteService(serviceCode = "friend")
public interface FriendService {
    /**===============================返回码 =====================================*/
    /** 已经是好友关系 */
    long ALREADY_FRIEND = -1;
    /** 没有找到对应的好友请求 */
    long NO_FRIEND_REQ = -2;
    /** 不能添加自己为好友 */
    long CANNOT_ADD_SELF = -3;
    /** 双方不是好友关系 */
    long NOT_FRIEND = -4;
    /** 双方 相互好友数达到上限 */
    long FRIEND_FRIENDS_LIMIT = -5;
    /** 自己的好友数达到上限了 */
    long FRIENDS_LIMIT = -6;

    /**===============================接口 =====================================*/
    /***
     * 批量更新好友信息
     * @param account 帐号id
     * @param updateSerial 更新序列号
     * */
    List<Friend> queryFriends(String account, long updateSerial);
    /**
     * 发送好友请求
     * */
    long friendRequest(FriendReq friendReq);
    /**
     * 添加好友
     * @param account 当前用户id
     * @param friendAccount 对方帐号id
     */
    long createFriend(String account,String friendAccount);

    /**
     * 设置好友备注
     * @param account 当前用户id
     * @param friendAccount 对方帐号id
     * @param remark 备注
     */
    long setRemark(String account,String friendAccount,String remark);

    /**
     * 删除好友
     * @param account 当前用户id
     * @param friendAccount 对方帐号id
     */
    long deleteFriend(String account,String friendAccount);

    /**
     * 批量更新好友请求
     * */
    List<FriendReq> queryFriendReq(String account, long updateSerial);
    /**
     * 检查好友
     */
    List<String> checkFriends(String account, List<String> idList);

    /**
     * 判断两个用户是否是好友
     * @param reqAccount 请求方帐号Id
     * @param recAccount 接收方帐号Id
     */
    boolean isFriend(String reqAccount, String recAccount);
}
