/*
 * Implements friend operations over a database DAO and the static FriendCacheOperatorV2 cache:
 * friend counts, request lookups and most friendship checks read the cache, while writes go to the
 * database first and are then mirrored into the cache. Each write obtains a fresh update serial
 * from IdGenUtil and stamps it on the affected records, so incremental queries by serial can pick
 * up the change. Negative return values are the status codes declared on the interface, and
 * non-negative values are record ids or SUCCESS. The two load methods copy database rows into the
 * cache page by page, resuming from the serial the cache last recorded.
 */
package com.ralvalor.cssp.friend.server.business.impl;

import com.ralvalor.cssp.contact.dao.DataSource;
import com.ralvalor.cssp.friend.server.business.FriendCacheOperatorV2;
import com.ralvalor.cssp.friend.server.business.IFriendBusiness;
import com.ralvalor.cssp.friend.server.cache.FriendRequestCacheBean;
import com.ralvalor.cssp.friend.server.common.Constants;
import com.ralvalor.cssp.friend.server.dao.IFriendDao;
import com.ralvalor.cssp.friend.server.util.PinyinUtil;
import com.ralvalor.cssp.id.IdGenUtil;
import com.ralvalor.cssp.id.IdType;
import com.ralvalor.friend.service.model.Friend;
import com.ralvalor.friend.service.model.FriendReq;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;

import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

@Service
public class FriendBusinessImpl implements IFriendBusiness{
	private Logger logger = LoggerFactory.getLogger(getClass());
	@Autowired
	private IFriendDao friendDao;
	
	/**
	 * Initiative flag: 1 marks the row owned by the account that calls createFriend, and 0 marks
	 * its mirror row.
	 */
	private static int INITIATIVE_TRUE = 1;
	private static int INITIATIVE_FALSE = 0;
	/**
	 * Page size for the cache loaders; a page shorter than this ends the loading loop.
	 */
	private static int CACHE_BATCH_SIZE = 10000;

	@Override
	@DataSource("slave")
	public List<Friend> queryFriends(String account, long lastQuerySerial) {
		// A negative serial means the full list: it is served from the cache with serial 0, and if
		// the cache throws, it falls back to the normal-state rows in the database.
		if(lastQuerySerial < 0){
			try{
				return  FriendCacheOperatorV2.queryFriends(account, 0);
			}catch(Exception e){
				logger.error("query friends from redis error. query from mysql", e);
				return friendDao.queryNormalFriends(account);
			}
		}
		// A non-negative serial is an incremental read of the rows changed after that serial,
		// taken directly from the database.
		return friendDao.queryFriends(account, lastQuerySerial);
	}

	@DataSource("master")
	@Override
	public long doFriendRequest(FriendReq friendReq) {
		String reqAccount = friendReq.getReqAccount();
		String recAccount = friendReq.getRecAccount();
		if (reqAccount.equals(recAccount)) {
			return CANNOT_ADD_SELF;
		}

		// Only the requester's friend count is checked here; the receiver's limit is enforced
		// later in createFriend.
		if (isFriend(reqAccount, recAccount)) {
			return ALREADY_FRIEND;
		}

		long reqfriendsCount = FriendCacheOperatorV2.getFriendsCount(reqAccount);

		if (reqfriendsCount >= getFriendsLimit()) {
			return FRIENDS_LIMIT;
		}
		long time = System.currentTimeMillis();
		long updateSerial = IdGenUtil.getId(IdType.FRIEND_REQ);
		// -1 is IdGenUtil's failure marker; in that case nothing has been written yet.
		if(updateSerial == -1){
			return GET_ID_FAILED;
		}
		friendReq.setTime(time);
		friendReq.setUpdateSerial(updateSerial);

		// The database insert comes first so that its generated id can be set on the request
		// before it is copied into the cache bean.
		long id = friendDao.saveFriendRequest(friendReq);
		friendReq.setId(id);
		FriendCacheOperatorV2.saveFriendRequest(convertCacheBean(friendReq));
		return id;
	}

	/**
	 * Copies the request field by field into the compact cache form; the id must already be set,
	 * as doFriendRequest does before calling.
	 */
	private FriendRequestCacheBean convertCacheBean(FriendReq friendReq){
		FriendRequestCacheBean bean = new FriendRequestCacheBean();
		bean.setId(friendReq.getId());
		bean.setRec(friendReq.getRecAccount());
		bean.setReq(friendReq.getReqAccount());
		bean.setSeq(friendReq.getUpdateSerial());
		bean.setT(friendReq.getTime());
		bean.setVef(friendReq.getVerification());
		return bean;
	}

	@DataSource("master")
	@Override
	public long createFriend(String account, String friendAccount) {
		Friend queryfriend = friendDao.queryFriend(account, friendAccount);
		boolean delRecordFlag = false;
		// A previous row in deleted state does not block re-adding: it is removed before the new
		// rows are inserted, and the new rows are set to STATE_NORMAL.
		if(queryfriend != null){
			if(queryfriend.getState() != Friend.STATE_DELETE){
				return ALREADY_FRIEND;
			}
			delRecordFlag = true;
		}

		long reqfriendsCount = FriendCacheOperatorV2.getFriendsCount(account);
		long friendFriendsCount = FriendCacheOperatorV2.getFriendsCount(friendAccount);
		int friendLimit = getFriendsLimit();
		// Both sides are checked, and the caller's limit is reported first; with a limit of 1000
		// and both accounts at 1000, the result is FRIENDS_LIMIT.
		if (reqfriendsCount >= friendLimit) {
			return FRIENDS_LIMIT;
		} else if (friendFriendsCount >= friendLimit) {
			return FRIEND_FRIENDS_LIMIT;
		}

		//缓存中查询是否曾添加过好友
		if(!FriendCacheOperatorV2.haveFriendRequest(friendAccount, account)){
			return NO_FRIEND_REQ;
		}
		// The old deleted record is removed only after every check has passed, so a rejected call
		// leaves it in place.
		if(delRecordFlag){
			friendDao.deleteFriendRecord(account, friendAccount);
		}
		//存储好友关系到数据库
		Friend friend1 = new Friend();
		friend1.setAccount(account);
		friend1.setFriendAccount(friendAccount);
		friend1.setInitiative(INITIATIVE_TRUE);
		long createTime = System.currentTimeMillis();
		friend1.setCreateTime(createTime);
		// One serial is shared by both directional rows and the cache update.
		Long genId = IdGenUtil.getId(IdType.FRIEND);
		if(genId.longValue() == -1){
			return GET_ID_FAILED;
		}
		friend1.setUpdateSerial(genId);
		if(delRecordFlag){
			friend1.setState(Friend.STATE_NORMAL);
		}

		long id;
		Friend friend2;
		// One row is written per direction; a DuplicateKeyException from either insert is reported
		// as ALREADY_FRIEND.
		try{
			id = friendDao.saveFriend(friend1);
			friend1.setId(id);

			friend2 = new Friend();
			friend2.setAccount(friendAccount);
			friend2.setFriendAccount(account);
			friend2.setInitiative(INITIATIVE_FALSE);
			friend2.setCreateTime(createTime);
			friend2.setUpdateSerial(genId);
			if(delRecordFlag){
				friend2.setState(Friend.STATE_NORMAL);
			}
			id = friendDao.saveFriend(friend2);
			friend2.setId(id);
		}catch (DuplicateKeyException e){
			logger.error("already friend", e);
			return ALREADY_FRIEND;
		}


		// The request is removed and the cache updated only after both inserts succeed; the
		// returned id is that of the mirror row.
		friendDao.deleteFriendReq(account, friendAccount);
		FriendCacheOperatorV2.addFriend(friend1, friend2, genId);
		return id;
	}

	@DataSource("master")
	@Override
	public long updateRemark(String account, String friendAccount, String remark) {
		// Friendship is checked in the cache, and an update that touches 0 rows is also reported
		// as NOT_FRIEND.
		boolean isFriend = FriendCacheOperatorV2.isFriend(account, friendAccount);
		if (!isFriend) {
			return NOT_FRIEND;
		}

		// The pinyin initials and the full pinyin of the remark are stored alongside it in both
		// the database and the cache.
		String remarkPy = PinyinUtil.getCharactersPy(remark);
		String remarkPinyin = PinyinUtil.getCharactersPinyin(remark);
		Long genId = IdGenUtil.getId(IdType.FRIEND);
		if(genId.longValue() == -1){
			return GET_ID_FAILED;
		}
		int ret = friendDao.setRemark(account, friendAccount, remark, remarkPy, remarkPinyin, genId);
		if(ret == 0){
			return NOT_FRIEND;
		}
		FriendCacheOperatorV2.updateRemark(account, friendAccount, remark, remarkPy, remarkPinyin, genId);
		return SUCCESS;
	}

	@DataSource("master")
	@Override
	public long deleteFriend(String account, String friendAccount) {
		boolean isFriend = FriendCacheOperatorV2.isFriend(account, friendAccount);
		if (!isFriend) {
			return NOT_FRIEND;
		}

		// Both directional rows are updated with the same fresh serial before the cache is
		// changed.
		Long genId = IdGenUtil.getId(IdType.FRIEND);
		if(genId.longValue() == -1){
			return GET_ID_FAILED;
		}
		friendDao.deleteFriend(friendAccount, account, genId);
		friendDao.deleteFriend(account, friendAccount, genId);
		FriendCacheOperatorV2.deleteFriend(account, friendAccount, genId);	
		return SUCCESS;
	}

	@Override
	public List<FriendReq> queryFriendReq(String account, long lastQuerySerial){
		// Served only from the cache, with no database fallback.
		return FriendCacheOperatorV2.getFriendReqs(account, lastQuerySerial);
	}

	@Override
	public boolean isFriend(String account, String friendAccount) {
		return FriendCacheOperatorV2.isFriend(account, friendAccount);
	}

	@Override
	@DataSource("slave")
	public void loadFriendRequestToCache(){
		// Resumes from the cache's stored serial; the last row of each page gives the next start
		// serial, which relies on the DAO returning rows in ascending serial order.
		long friendRequestSeq = FriendCacheOperatorV2.getFriendRequestUpdateSerial();
		List<FriendReq> reqs = friendDao.queryFriendReqs(friendRequestSeq, CACHE_BATCH_SIZE);
		while(reqs != null && !reqs.isEmpty()){
			int size = reqs.size();
			FriendReq req = reqs.get(size - 1);
			friendRequestSeq = req.getUpdateSerial();
			logger.info("find {} data to cache. friendRequestSeq:{}.", size, friendRequestSeq);
			FriendCacheOperatorV2.cacheFriendRequests(reqs, friendRequestSeq);

			// A short page means no rows remain: 25000 pending rows load as pages of 10000, 10000
			// and 5000, and then the loop stops without an extra query.
			if(size < CACHE_BATCH_SIZE){
				break;
			}
			reqs = friendDao.queryFriendReqs(friendRequestSeq, CACHE_BATCH_SIZE);
		}
		logger.info("friend request data cached success.");
	}

	@Override
	@DataSource("slave")
	public void loadFriendToCache(){
		// Same paging pattern as for requests, applied to normal-state friend rows.
		long friendSeq = FriendCacheOperatorV2.getUpdateSerial();
		List<Friend> friends = friendDao.queryNormalFriends(friendSeq, CACHE_BATCH_SIZE);
		while(friends != null && !friends.isEmpty()){
			int size = friends.size();
			Friend friend = friends.get(size - 1);
			friendSeq = friend.getUpdateSerial();

			logger.info("find {} friend data to cache. friendSeq:{}.", size, friendSeq);
			FriendCacheOperatorV2.cacheFriends(friends, friendSeq);
			if(size < CACHE_BATCH_SIZE){
				break;
			}
			friends = friendDao.queryNormalFriends(friendSeq, CACHE_BATCH_SIZE);
		}
		logger.info("friend data cached success.");
	}

	private int getFriendsLimit(){
		// system.properties is read on every call, and friend.limit falls back to the default of
		// 1000 when it is absent.
		Prop props = PropKit.use("system.properties");
		return props.getInt("friend.limit", Constants.FRIEND_LIMIT_DEFAULT);
	}

	@Override
	public List<String> checkFriends(String account, List<String> groupAccounts) {
		Set<String> friendAccounts = FriendCacheOperatorV2.getFriendAccounts(account);
		// Returns the caller's friend accounts that also appear in groupAccounts;
		// CollectionUtils.retainAll builds a new list, which is why the cast holds.
		return (List<String>) CollectionUtils.retainAll(friendAccounts, groupAccounts);
	}

	@Override
	public Set<String> queryAllFriends(String account) {
		return FriendCacheOperatorV2.getFriendAccounts(account);
	}

}
