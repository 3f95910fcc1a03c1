package com.ralvalor.cssp.friend.server.dao;

import com.ralvalor.friend.service.model.Friend;
import com.ralvalor.friend.service.model.FriendReq;

import java.util.List;

/**
 * Data access for friend relations (t_friend) and friend requests (t_friend_req). Incremental
 * reads return rows whose update serial is above the caller's last serial.
 */
public interface IFriendDao {

    /**
     * 增量查询
     * @param account
     * @param lastQuerySerial
     * @return
     */
    List<Friend> queryFriends(String account, long lastQuerySerial);

    /**
     * Relations of this account whose state is not deleted.
     */
    List<Friend> queryNormalFriends(String account);
    /**
     * 保存好友请求
     * @param friendReq
     * @return
     */
    long saveFriendRequest(FriendReq friendReq);

    /**
     * 通过ID查询好有请求
     * @param id
     * @return
     */
    FriendReq queryFriendReqById(long id);

    /**
     * 保存好友关系
     * @param friend
     * @return
     */
    long saveFriend(Friend friend);

    /**
     * 通过ID查询好友
     * @param id
     * @return
     */
    Friend queryFriendById(long id);

    /**
     * 设置备注名
     * @param account
     * @param friendAccount
     * @param remark
     * @param remarkPy
     * @param remarkPinyin
     */
    int setRemark(String account, String friendAccount, String remark, String remarkPy, String remarkPinyin, long updateSerial);

    /**
     * 删除好友状态
     * @param account
     * @param friendAccount
     */
    void deleteFriend(String account, String friendAccount, long updateSerial);

    /**
     * 删除双方关系记录
     * @param account
     * @param friendAccount
     */
    void deleteFriendRecord(String account, String friendAccount);

    /**
     * 根据本人账号查询好友验证消息
     * @param account
     * @param lastQuerySerial
     * @return
     */
    List<FriendReq> queryFriendReq(String account, long lastQuerySerial);

    /**
     * Newest request from reqAccount to recAccount, or null if there is none.
     */
    FriendReq queryLastFriendReq(String reqAccount, String recAccount);

    Friend queryFriend(String account, String friendAccount);

    /**
     * Removes the requests in both directions between the two accounts.
     */
    void deleteFriendReq(String reqAccount, String recAccount);


    /**
     * 查询所有的好友关系
     * @return
     */
    List<Friend> queryAllNormalFriends();

    /**
     * One page of non-deleted relations with a serial above updateSerial, in ascending order.
     */
    List<Friend> queryNormalFriends(long updateSerial, int size);

    List<FriendReq> queryFriendReqs(long updateSerial, int size);
}
