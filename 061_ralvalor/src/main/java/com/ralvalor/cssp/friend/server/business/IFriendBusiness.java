package com.ralvalor.cssp.friend.server.business;

import com.ralvalor.friend.service.model.Friend;
import com.ralvalor.friend.service.model.FriendReq;

import java.util.List;
import java.util.Set;

public interface IFriendBusiness {
	
	/**
	 * SUCCESS is 0 and every failure code is negative, so a failure can share the long return
	 * value with a saved row id.
	 */
	public static final int SUCCESS = 0;
	public static final long ALREADY_FRIEND = -1;
	public static final long NO_FRIEND_REQ = -2;
	public static final long CANNOT_ADD_SELF = -3;
	public static final long NOT_FRIEND = -4;
	public static final long FRIEND_FRIENDS_LIMIT = -5;
	public static final long FRIENDS_LIMIT = -6;
	
	public static final long GET_ID_FAILED = -7;
	
	/**
	 * ERROR_ID has the same value as ALREADY_FRIEND, so the meaning of -1 depends on which call
	 * returned it.
	 */
	public static final long ERROR_ID = -1;
	
	/**
	 * 查询好友列表
	 * @param account
	 * @param lastUpdateSerial 联系人的最后更新序列号，小于0时查询全部
	 * @return
	 */
	public List<Friend> queryFriends(String account, long lastUpdateSerial);
	
	/**
	 * 好友请求
	 * @param friendReq
	 */
	public long doFriendRequest(FriendReq friendReq);
	
	/**
	 * 创建好友关系
	 * @param fromAccount
	 * @param toAccount
	 * @return
	 */
	public long createFriend(String fromAccount, String toAccount);
	
	/**
	 * 设置备注
	 * @param fromAccount
	 * @param toAccount
	 * @param remark
	 */
	public long updateRemark(String fromAccount, String toAccount, String remark);
	
	/**
	 * 删除好友
	 * @param fromAccount
	 * @param friendAccount
	 */
	public long deleteFriend(String fromAccount, String friendAccount);
	
	/**
	 * 查询好友请求
	 * @param account
	 * @param lastQuerySerial
	 * @return
	 */
	public List<FriendReq> queryFriendReq(String account, long lastQuerySerial);
	
	/**
	 * 把数据库中的好友信息和好友请求加载到缓存
	 */
	public void loadFriendToCache();
	public void loadFriendRequestToCache();

	/**
	 * Returns those groupAccounts that are also in the friend set of account.
	 */
	List<String> checkFriends(String account, List<String> groupAccounts);

    boolean isFriend(String account, String recAccount);

	Set<String> queryAllFriends(String account);
}
