/*
 * Caches friend relations and friend requests in Redis. Each relation is stored in three places:
 * the plain set "friend:" plus account, a sorted set "friend:ss:" plus account scored by update
 * serial, and a hash "friend:h:account:friend" holding the Friend fields. queryFriends reads the
 * sorted set and the hashes through a Lua script loaded at injection, so it can return only the
 * friends changed after a client's serial. Friend requests are stored as JSON under "frd:r:" plus
 * id, indexed by sender and by receiver in sorted sets, and grouped in a "frd:r:req:rec" id set
 * that addFriend uses to purge the pair's requests. Two serials, "friend:update_serial" and
 * "frd:r:update_serial", record the last write of each kind.
 */
package com.ralvalor.cssp.friend.server.business;

import com.ralvalor.cssp.friend.server.cache.FriendRequestCacheBean;
import com.ralvalor.friend.service.model.Friend;
import com.ralvalor.friend.service.model.FriendReq;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisAction;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Component
public class FriendCacheOperatorV2 {

	/**
	 * Sorted set of one account's friend accounts, scored by the serial of each friend's last
	 * change; queryFriends filters on this score.
	 */
	private static String KEY_SORTEDSET_PREFIX = "friend:ss:";

	/**
	 * Followed by "account:friendAccount", this names the hash of one direction of a relation, so
	 * each pair has two hashes.
	 */
	private static String KEY_HASH_PREFIX = "friend:h:";

    private static String KEY_PREFIX = "friend:";

    private static String UPDATE_SERIAL = "update_serial";

    /**
     * Followed by a request id, this key holds the request JSON. Followed by "req:rec", it holds
     * the set of request ids sent from req to rec. Followed by UPDATE_SERIAL, it holds the request
     * serial.
     */
    private static String KEY_FRIEND_REQUEST = "frd:r:";
    
    private static String KEY_FRIEND_REQUEST_REQ = "frd:r:req:";
    
    private static String KEY_FRIEND_REQUEST_REC = "frd:r:rec:";

    private static Logger logger = LoggerFactory.getLogger(FriendCacheOperatorV2.class);

    private static RedisClient rc;
    
    /**
     * Takes four KEYS: the sorted-set key, the minimum and maximum scores, and the hash-key
     * prefix. It runs ZRANGEBYSCORE and then HGETALL on prefix plus each member, all in one server
     * call. The result is a list of flat field/value lists, and a member with no hash yields an
     * empty list.
     */
    private static String query_friends_script = 
    				" local r = {} \n"+
    	            "local res = redis.call('zrangebyscore', KEYS[1], KEYS[2], KEYS[3])\n"+
    	            "for _,key in ipairs(res) do\n"+
    	            "   table.insert(r, redis.call('hgetall', KEYS[4]..key)) \n"+
    	            "end\n"+
    	            "return r \n"
    	            ;

    public static String queryFriendsScriptSHA;
    
    /**
     * Loads the script once while the bean is being injected and keeps its SHA. queryFriends uses
     * EVALSHA, which needs the server's script cache to still hold the script.
     */
    @Resource(name = "friendRedisClient")
    public void setRedisClient(RedisClient rc) {
        FriendCacheOperatorV2.rc = rc;
        rc.execute(new JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				queryFriendsScriptSHA = jedis.scriptLoad(query_friends_script);
			}
		});
    }

    /**
     * friend1 is the relation seen from friend1's account and friend2 is the reverse. Both account
     * names are read from friend1 alone. If either argument is null, nothing is written.
     */
    public static void addFriend(final Friend friend1, final Friend friend2,final long updateSerial) {
    	if(friend1 == null || friend2 ==null) {
    		return;
    	}
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {
            	String account = friend1.getAccount();
                String friendAccount = friend1.getFriendAccount();
                // The request ids for both directions are read before the pipeline starts, because
                // pipelined replies only arrive at sync and the loop below needs these ids now.
                Set<String> set = jedis.smembers(KEY_FRIEND_REQUEST + account + ":" + friendAccount);
                set.addAll(jedis.smembers(KEY_FRIEND_REQUEST + friendAccount + ":" + account));
                Pipeline pl = jedis.pipelined();
                pl.sadd(KEY_PREFIX + account, friendAccount);
                pl.sadd(KEY_PREFIX + friendAccount, account);
                pl.set(KEY_PREFIX + UPDATE_SERIAL, String.valueOf(updateSerial));
                // Both sorted-set entries get updateSerial as their score, so the next
                // queryFriends call with an older serial returns the new friend on each side.
                pl.zadd(KEY_SORTEDSET_PREFIX + account, updateSerial, friendAccount);
                pl.zadd(KEY_SORTEDSET_PREFIX + friendAccount, updateSerial, account);
                pl.hmset(KEY_HASH_PREFIX + account +":" +friendAccount, convertMap(friend1));
                pl.hmset(KEY_HASH_PREFIX + friendAccount +":" +account, convertMap(friend2));
                // 删除两人之间的好友请求缓存
                for(String id : set) {
                	// Each id is removed from all four sender and receiver indexes, because either
                	// user may have sent it, and then its JSON is deleted. The request serial is
                	// not changed here.
                	pl.zrem(KEY_FRIEND_REQUEST_REQ + account, id);
                	pl.zrem(KEY_FRIEND_REQUEST_REQ + friendAccount, id);
                	pl.zrem(KEY_FRIEND_REQUEST_REC + account, id);
                	pl.zrem(KEY_FRIEND_REQUEST_REC + friendAccount, id);
                	pl.del(KEY_FRIEND_REQUEST + id);
                }
                // The two pair id sets are deleted last; after this, haveFriendRequest returns
                // false for both directions.
                pl.del(KEY_FRIEND_REQUEST + friendAccount + ":" + account);
                pl.del(KEY_FRIEND_REQUEST + account + ":" + friendAccount);
                pl.sync();
            }
        });
    }

    /**
     * Flattens a Friend into string fields for HMSET; numeric fields go through String.valueOf. A
     * null remark sets all three remark fields to "", whatever remarkPy and remarkPinyin held.
     */
    private static Map<String, String> convertMap(Friend friend) {
    	if(friend == null) {
    		return null;
    	}
    	logger.info("+++++++++++++ friend:{}",friend.toString());
    	Map<String, String> ret = new HashMap<String, String>();
    	ret.put("id", String.valueOf(friend.getId()));
    	ret.put("account", friend.getAccount());
    	ret.put("friendAccount", friend.getFriendAccount());
    	String remark = friend.getRemark();
    	String remarkPy = friend.getRemarkPy();
    	String remarkPinyin = friend.getRemarkPinyin();
    	if(remark == null) {
    		remark = "";
    		remarkPy = "";
    		remarkPinyin = "";
    	}
    	ret.put("remark", remark);
    	ret.put("remarkPy", remarkPy);
    	ret.put("remarkPinyin", remarkPinyin);
    	ret.put("createTime", String.valueOf(friend.getCreateTime()));
    	ret.put("updateSerial", String.valueOf(friend.getUpdateSerial()));
    	ret.put("state", String.valueOf(friend.getState()));
    	ret.put("initiative", String.valueOf(friend.getInitiative()));
		return ret;
	}

    /**
     * HGETALL on a missing key gives an empty map, so an uncached relation yields null rather than
     * an empty Friend. A JSON conversion error is rethrown unchecked.
     */
    private static Friend convertFriend(Map<String, String> map) {
		if(map == null || map.isEmpty()) {
			return null;
		}
		try {
			Friend friend = JSONUtil.toSimpleJavaBean(map, Friend.class);
			return friend;
		} catch (JSONException e) {
			logger.error("convert map to Friend error, map:{}.", map);
			throw new RuntimeException("convert map to Friend error",e);
		}
	}

	public static void setUpdateSerial(final long updateSerial) {
        rc.set(KEY_PREFIX + UPDATE_SERIAL, String.valueOf(updateSerial));
    }
	
	/**
	 * Reads the friend-request serial, which is separate from the friend serial that
	 * getUpdateSerial reads; -1 means it was never written.
	 */
	public static long getFriendRequestUpdateSerial() {
        String updateSerialStr = rc.get(KEY_FRIEND_REQUEST + UPDATE_SERIAL);
        if(StringUtils.isNotBlank(updateSerialStr)) {
            return Long.parseLong(updateSerialStr);
        }
        return -1;
    }

    public static long getUpdateSerial() {
        String updateSerialStr = rc.get(KEY_PREFIX + UPDATE_SERIAL);
        if(StringUtils.isNotBlank(updateSerialStr)) {
            return Long.parseLong(updateSerialStr);
        }
        return -1;
    }

    /**
     * Clears every trace of the pair in both directions: the sets, the sorted-set entries and the
     * hashes. It also sets the friend serial to seq.
     */
    public static void deleteFriend(final String account, final String friendAccount,final long seq) {
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {
                Pipeline pl = jedis.pipelined();
                pl.srem(KEY_PREFIX + account, friendAccount);
                pl.srem(KEY_PREFIX + friendAccount, account);
                pl.zrem(KEY_SORTEDSET_PREFIX + account, friendAccount);
                pl.zrem(KEY_SORTEDSET_PREFIX + friendAccount, account);
                pl.set(KEY_PREFIX + UPDATE_SERIAL, String.valueOf(seq));
                pl.del(KEY_HASH_PREFIX + account +":" +friendAccount);
                pl.del(KEY_HASH_PREFIX + friendAccount +":" +account);
                pl.sync();
            }
        });
        logger.info("Delete friend from redis , account:{}, friendAccount:{}", account, friendAccount);
    }

    /**
     * Writes only the plain sets and the serial, not the sorted sets or hashes, so queryFriends
     * and queryFriend do not see what is loaded here.
     */
    public static void loadFriends(final Map<String, Set<String>> friendMap, final long updateSerial) {
        if(friendMap == null || friendMap.isEmpty()) {
            logger.info("no friend data to cache .");
            return ;
        }
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {
                Pipeline pl = jedis.pipelined();
                for(Map.Entry<String, Set<String>> friendEntry : friendMap.entrySet()) {
                    String account = friendEntry.getKey();
                    Set<String> friendSet = friendEntry.getValue();
                    if(friendSet != null) {
                        String[] friendArray = new String[friendSet.size()];
                        friendSet.toArray(friendArray);
                        pl.sadd(KEY_PREFIX + account, friendArray);
                    }
                }
                pl.set(KEY_PREFIX + UPDATE_SERIAL, String.valueOf(updateSerial));
                pl.sync();
            }
        });
        logger.info("cache friend data success.");
    }

    public static long getFriendsCount(final String account) {
        return Long.valueOf(rc.execute(new JedisAction<Long>() {

            @Override
            public Long action(Jedis jedis) {
                return jedis.scard(KEY_PREFIX + account);
            }
        }));
    }

    public static Set<String> getFriendAccounts(final String account) {
        return rc.execute(new JedisAction<Set<String>>() {

            @Override
            public Set<String> action(Jedis jedis) {
                return jedis.smembers(KEY_PREFIX + account);
            }
        });
    }

    public static boolean isFriend(final String account, final String friendAccount) {
        return Boolean.valueOf(rc.execute(new JedisAction<Boolean>() {

            @Override
            public Boolean action(Jedis jedis) {
                return jedis.sismember(KEY_PREFIX + account, friendAccount);
            }
        }));
    }

	/**
	 * Reads one direction only, so queryFriend(a, b) returns a's view of b, including a's remark.
	 */
	public static Friend queryFriend(final String account, final String friendAccount) {
		Map<String, String> map = rc.hgetAll(KEY_HASH_PREFIX + account+ ":" +friendAccount);
		Friend friend = convertFriend(map);
		return friend;
	}

	/**
	 * Returns the friends of account whose sorted-set score is strictly greater than updateSerial;
	 * -1 is treated as 0. Example: serial 5 sends "(5" and "+inf", so a friend scored 5 is skipped
	 * and one scored 6 is returned.
	 */
	public static List<Friend> queryFriends(final String account,final long updateSerial) {
		return rc.execute(new JedisAction<List<Friend>>() {
			@Override
			public List<Friend> action(Jedis jedis) {
				long start = 0;
				if(updateSerial != -1) {
					start = updateSerial;
				}
				List<Friend> friends = new ArrayList<Friend>();
				// The script returns nested lists, so the cast to List<List<String>> relies on its
				// shape.
				@SuppressWarnings("unchecked")
				List<List<String>> lists = (List<List<String>>) jedis.evalsha(queryFriendsScriptSHA, 4, 
						new String[]{KEY_SORTEDSET_PREFIX+ account, "("+start,"+inf",KEY_HASH_PREFIX + account + ":"});
				Iterator<String> iterator = null;
				// 每个元素是 hgetall 返回的字段、值交替列表
				Map<String, String> map = new HashMap<String, String>();
				for(List<String> list : lists) {
					// One map is reused across entries; clearing it keeps fields of the previous
					// hash out of the next Friend.
					map.clear();
					iterator = list.iterator();
					while(iterator.hasNext()) {
						map.put(iterator.next(), iterator.next());
					}
					Friend friend = null;
					// An empty list, from a sorted-set member whose hash is gone, is skipped
					// instead of producing a Friend.
					if(!map.isEmpty()) {
						try {
							friend = JSONUtil.toSimpleJavaBean(map, Friend.class);
							// account is set from the argument so every returned Friend carries
							// the queried account.
							friend.setAccount(account);
							friends.add(friend);
						} catch (JSONException e) {
							logger.error("convert Map bean to Friend error, map:{}.", map);
							throw new RuntimeException("convert Map bean to Friend error",e);
						}
					}
				}
				return friends;
			}
		});
	}

	/**
	 * Indexes one request under its id, its sender, its receiver and its sender:receiver pair,
	 * with the request's seq as the score. The request serial is overwritten with this request's
	 * seq even if a larger one was written before.
	 */
	public static void saveFriendRequest(final FriendRequestCacheBean cacheBean) {
		rc.execute(new JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				String reqJson = null;
				try {
					reqJson = JSONUtil.toJSONString(cacheBean);
				} catch (JSONException e) {
					logger.error("转换json出错", e);
					throw new RuntimeException("转换json出错",e);
				}
				String req = cacheBean.getReq();
				String rec = cacheBean.getRec();
				double score = cacheBean.getSeq();
				long id = cacheBean.getId();
				Pipeline pl = jedis.pipelined();
				// 请求id -> 请求json
				pl.set(KEY_FRIEND_REQUEST + id, reqJson);
				// 发起方、接收方各自按序列号排序的请求id
				pl.zadd(KEY_FRIEND_REQUEST_REQ + req, score, String.valueOf(id));
				pl.zadd(KEY_FRIEND_REQUEST_REC + rec, score, String.valueOf(id));
				// 发起方:接收方 -> 请求id集合，加好友时用来索引删除
				pl.sadd(KEY_FRIEND_REQUEST + req + ":" + rec, String.valueOf(id));
				
				// 记录最后更新的序列号
				pl.set(KEY_FRIEND_REQUEST + UPDATE_SERIAL, String.valueOf(cacheBean.getSeq()));
				pl.sync();
			}
		});
	}
	
	/**
	 * Direction matters: a request from a to b does not make haveFriendRequest(b, a) true.
	 * addFriend deletes this key.
	 */
	public static boolean haveFriendRequest(String req, String rec) {
		return rc.exists(KEY_FRIEND_REQUEST + req + ":" + rec);
	}

	/**
	 * Writes the three remark fields and updateSerial into account's own hash, and sets the global
	 * friend serial. The reverse hash and the sorted-set score are left as they are.
	 */
	public static void updateRemark(final String account,final String friendAccount,final String remark
			,final String remarkPy,final String remarkPinyin,final long seq) {
		rc.execute(new JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				Pipeline pl = jedis.pipelined();
				
				pl.hset(KEY_HASH_PREFIX + account +":" +friendAccount, "remark", remark);
				pl.hset(KEY_HASH_PREFIX + account +":" +friendAccount, "remarkPinyin", remarkPinyin);
				pl.hset(KEY_HASH_PREFIX + account +":" +friendAccount, "remarkPy", remarkPy);
				pl.hset(KEY_HASH_PREFIX + account +":" +friendAccount, "updateSerial", String.valueOf(seq));
                pl.set(KEY_PREFIX + UPDATE_SERIAL, String.valueOf(seq));
                pl.sync();
			}
		});
		
	}

	/**
	 * Collects request ids with score above seq from both the sent and the received index. Because
	 * they are merged into one Set, a request found in both indexes is returned once. Each id's
	 * JSON is then read and converted.
	 */
	public static List<FriendReq> getFriendReqs(final String account,final long seq) {
		return rc.execute(new JedisAction<List<FriendReq>>() {
			@Override
			public List<FriendReq> action(Jedis jedis) {
				List<FriendReq> friendReqs = new ArrayList<FriendReq>();
				Set<String> set = jedis.zrangeByScore(KEY_FRIEND_REQUEST_REQ + account, "("+seq, "+inf");
				set.addAll(jedis.zrangeByScore(KEY_FRIEND_REQUEST_REC + account, "("+seq, "+inf"));
				FriendRequestCacheBean cacheBean = null;
				for(String id : set) {
					String reqJson = jedis.get(KEY_FRIEND_REQUEST + id);
					try {
						cacheBean = JSONUtil.toSimpleJavaBean(reqJson, FriendRequestCacheBean.class);
					} catch (JSONException e) {
						logger.error("从缓存获取好友请求失败，转换json出错，json:{}", reqJson);
						throw new RuntimeException("从缓存获取好友请求失败，转换json出错",e);
					}
					friendReqs.add(convertFriendReq(cacheBean));
				}
				return friendReqs;
			}
		});
	}

	/**
	 * Each Friend fills only its own direction: the set, the sorted set with the Friend's own
	 * updateSerial as score, and the hash. The global serial becomes seq. An empty list writes
	 * only the serial.
	 */
	public static void cacheFriends(final List<Friend> friends, final long seq) {
		 rc.execute(new JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				Pipeline pl = jedis.pipelined();
				for (Friend friend : friends) {
					String account = friend.getAccount();
					String friendAccount = friend.getFriendAccount();
					pl.sadd(KEY_PREFIX + account, friendAccount);
					pl.zadd(KEY_SORTEDSET_PREFIX + account, friend.getUpdateSerial(), friendAccount);
					pl.hmset(KEY_HASH_PREFIX + account +":" +friendAccount, convertMap(friend));
				}
				pl.set(KEY_PREFIX + UPDATE_SERIAL, String.valueOf(seq));
				pl.sync();
			}
		});
	}

	/**
	 * Indexes each request the same way saveFriendRequest does, but sets the request serial once,
	 * to seq, instead of to each request's own serial.
	 */
	public static void cacheFriendRequests(final List<FriendReq> friendReqs, final long seq) {
		rc.execute(new JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				Pipeline pl = jedis.pipelined();
				for (FriendReq reqBean : friendReqs) {
					FriendRequestCacheBean cacheBean = convertCacheBean(reqBean);
					String reqJson = null;
					try {
						reqJson = JSONUtil.toJSONString(cacheBean);
					} catch (JSONException e) {
						logger.error("转换json出错", e);
						throw new RuntimeException("转换json出错",e);
					}
					String req = cacheBean.getReq();
					String rec = cacheBean.getRec();
					double score = cacheBean.getSeq();
					long id = cacheBean.getId();
					// 请求id -> 请求json
					pl.set(KEY_FRIEND_REQUEST + id, reqJson);
					// 发起方、接收方各自按序列号排序的请求id
					pl.zadd(KEY_FRIEND_REQUEST_REQ + req, score, String.valueOf(id));
					pl.zadd(KEY_FRIEND_REQUEST_REC + rec, score, String.valueOf(id));
					// 发起方:接收方 -> 请求id集合，加好友时用来索引删除
					pl.sadd(KEY_FRIEND_REQUEST + req + ":" + rec, String.valueOf(id));
				}
				// 记录最后更新的序列号
				pl.set(KEY_FRIEND_REQUEST + UPDATE_SERIAL, String.valueOf(seq));
				pl.sync();
			}
		});
	}
	
	/**
	 * Inverse of convertCacheBean, so a round trip keeps id, both accounts, verification, time and
	 * serial.
	 */
	private static FriendReq convertFriendReq(FriendRequestCacheBean cacheBean) {
		FriendReq friendReq = new FriendReq();
		friendReq.setId(cacheBean.getId());
		friendReq.setRecAccount(cacheBean.getRec());
		friendReq.setReqAccount(cacheBean.getReq());
		friendReq.setVerification(cacheBean.getVef());
		friendReq.setTime(cacheBean.getT());
		friendReq.setUpdateSerial(cacheBean.getSeq());
		return friendReq;
	}
	
	private static FriendRequestCacheBean convertCacheBean(FriendReq friendReq) {
		FriendRequestCacheBean bean = new FriendRequestCacheBean();
		bean.setId(friendReq.getId());
		bean.setRec(friendReq.getRecAccount());
		bean.setReq(friendReq.getReqAccount());
		bean.setSeq(friendReq.getUpdateSerial());
		bean.setT(friendReq.getTime());
		bean.setVef(friendReq.getVerification());
		return bean;
	}
}
