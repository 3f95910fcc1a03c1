/*
 * Keeps two Redis set indexes of group membership in step: "group:g:<groupId>" holds a group's
 * member accounts and "group:m:<account>" holds the group ids an account belongs to. Every
 * mutating method queues its changes on a pipeline, then flushes them with sync. Every mutator
 * except the one-argument delGroup also writes the caller's member serial under the key
 * "group:m:seq:", which getGroupMemberSeq reads back. Read methods call SCARD or SMEMBERS on one
 * side of the index, and queryAllSameGroupMembers walks from an account's groups to their members.
 * All methods are static and share the one injected client.
 */
package com.ralvalor.cssp.group.business;

import com.ralvalor.cssp.group.entity.GroupMember;
import com.ralvalor.cssp.group.scheduling.CacheMemberBean;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisAction;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

/**
 * 群redis缓存数据操作
 *
 */
@Component
public class GroupCacheOperator {

    // 群成员集合
    private final static String GROUP_PREFIX = "group:g:";
    // 成员所在群集合
    private final static String GROUP_MEMBER_PREFIX = "group:m:";
    // 群成员变化记录
    private final static String GROUP_MEMBER_SEQ_PREFIX = "group:m:seq:";


    /**
     * Shared by every static method; it stays null until Spring calls setRedisClient, so a static
     * call made before this bean is initialized has no client to use.
     */
    private static RedisClient rc;

    /**
     * Spring injects the bean named groupRedisClient through this instance setter, and the setter
     * copies it into the static field.
     */
    @Resource(name="groupRedisClient")
    public void setRedisClient(RedisClient rc) {
        GroupCacheOperator.rc = rc;
    }

    /**
     * 更新群成员变化的流水
     * @param groupMemberSerial
     * 传入待更改的流水号
     */
    public static void updateGroupMemberSeq(Long groupMemberSerial){
         // The serial is stored under the constant itself, with no suffix, so there is one global
         // serial for all groups.
         rc.set(GROUP_MEMBER_SEQ_PREFIX,groupMemberSerial+"");
    }

    /**
     * 获取群成员变化的流水
     * @return
     */
    public static Long getGroupMemberSeq(){
        String str = rc.get(GROUP_MEMBER_SEQ_PREFIX);
        // A missing, blank or non-digit value reads as 0. For example "-5" fails isNumeric because
        // of the minus sign, so it returns 0.
        if(StringUtils.isBlank(str)||!StringUtils.isNumeric(str))return 0l;
        return Long.parseLong(str);
    }

    /**
     * 根据账号获取群的个数
     *
     * @param account
     * @return
     */
    public static int getGroupNum(final String account) {

        Long ret = rc.execute(new JedisAction<Long>() {

            @Override
            public Long action(Jedis jedis) {

                // Counts the account's reverse-index set, so an account with no cached groups
                // gives 0.
                return jedis.scard(GROUP_MEMBER_PREFIX + account);
            }

        });

        return ret != null ? ret.intValue() : 0;
    }

    /**
     * 获取群所有成员账号
     *
     * @param groupId 群ID
     */
    public static List<String> getGroupAllMembers(final String groupId) {
        Set<String> groupMemberlist = rc.execute(new JedisAction<Set<String>>() {

            @Override
            public Set<String> action(Jedis jedis) {

                return jedis.smembers(GROUP_PREFIX + groupId);
            }
        });
        // Copies the unordered set into a list, so the order of members is not defined.
        return new ArrayList<>(groupMemberlist);
    }

    /**
     * 根据群id获取群的人数
     *
     * @param groupId
     * @return
     */
    public static int getGroupMemberNum(final long groupId) {

        Long ret = rc.execute(new JedisAction<Long>() {

            @Override
            public Long action(Jedis jedis) {

                // The group's member count is the size of its forward set; a group that is not
                // cached gives 0.
                return jedis.scard(GROUP_PREFIX + groupId);
            }

        });

        return ret != null ? ret.intValue() : 0;
    }

    /**
     * 新增群时，修改缓存
     *
     * @param groupId
     * @param groupMembers
     */
    public static void addGroup(final long groupId, final List<GroupMember> groupMembers,final long memberSerial) {
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {
                // Commands are buffered and sent together when sync runs, which is one round trip
                // instead of two per member.
                Pipeline pl = jedis.pipelined();

                for (GroupMember groupMember : groupMembers) {
                    String account = groupMember.getAccount();
                    // Both sides of the index are written for each member; skipping either would
                    // leave getGroupNum and getGroupMemberNum disagreeing.
                    pl.sadd(GROUP_MEMBER_PREFIX + account, String.valueOf(groupId));
                    pl.sadd(GROUP_PREFIX + groupId, account);
                }
                //记录群成员流水号
                pl.set(GROUP_MEMBER_SEQ_PREFIX,memberSerial+"");

                // Sends the buffered commands and waits for all replies; without it the queued
                // writes are not known to have reached Redis.
                pl.sync();

            }
        });
    }

    /**
     * 删除群（一次性物理删除）
     *
     * @param groupId
     */
    public static void delGroup(final Long groupId) {

        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {

                // Members are read before the pipeline opens, because pipelined replies are only
                // available after sync, and the loop below needs the accounts now.
                Set<String> members = jedis.smembers(GROUP_PREFIX + groupId);
                Pipeline pl = jedis.pipelined();

                for (String account : members) {
                    pl.srem(GROUP_MEMBER_PREFIX + account, String.valueOf(groupId));
                }

                // Removing the forward set after clearing each member's reverse entry drops the
                // whole group from both indexes; the serial key is left as it was.
                pl.del(GROUP_PREFIX + groupId);

                pl.sync();
            }
        });
    }

    /**
     * 主动退群,清缓存数据
     *
     * @param groupId 群id
     * @param account
     */
    public static void quitGroup(final long groupId, final String account,final long memberSerial) {
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {

                // Removes one account from both sides and records the new serial in the same
                // flush.
                Pipeline pl = jedis.pipelined();

                pl.srem(GROUP_MEMBER_PREFIX + account, String.valueOf(groupId));
                pl.srem(GROUP_PREFIX + groupId, account);
                //记录群成员流水号
                pl.set(GROUP_MEMBER_SEQ_PREFIX,memberSerial+"");

                pl.sync();

            }
        });

    }

    /**
     * 解散群
     *
     * @param groupId
     */
    public static void delGroup(final Long groupId,final long memberSerial) {

        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {
                // Same cleanup as the one-argument delGroup, but it also writes the member serial.
                Set<String> members = jedis.smembers(GROUP_PREFIX + groupId);
                Pipeline pl = jedis.pipelined();

                for (String account : members) {
                    pl.srem(GROUP_MEMBER_PREFIX + account, String.valueOf(groupId));
                }

                pl.del(GROUP_PREFIX + groupId);
                //记录群成员流水号
                pl.set(GROUP_MEMBER_SEQ_PREFIX,memberSerial+"");
                // The SMEMBERS read above ran outside the pipeline, so an account added between
                // that read and this flush keeps its reverse entry.
                pl.sync();
            }
        });

    }


    /**
     * 群主踢群成员
     *
     * @param groupId
     * @param memberAccounts
     */
    public static void removeGroupMembers(final long groupId, final List<String> memberAccounts,final long memberSerial) {
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {

                Pipeline pl = jedis.pipelined();

                for (String account : memberAccounts) {
                    pl.srem(GROUP_MEMBER_PREFIX + account, String.valueOf(groupId));
                }

                // All accounts go into one SREM call; the list must hold at least one account,
                // because SREM needs at least one member.
                pl.srem(GROUP_PREFIX + groupId,
                        memberAccounts.toArray(new String[memberAccounts.size()]));
                //记录群成员流水号
                pl.set(GROUP_MEMBER_SEQ_PREFIX,memberSerial+"");
                pl.sync();

            }
        });

    }

    /**
     * 加群成员,更新缓存
     *
     * @param groupId    群id
     * @param addMembers
     */
    public static void addMembers(final long groupId, final List<String> addMembers,final long memberSerial) {
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {

                Pipeline pl = jedis.pipelined();

                for (String account : addMembers) {
                    pl.sadd(GROUP_MEMBER_PREFIX + account, String.valueOf(groupId));
                    pl.sadd(GROUP_PREFIX + groupId, account);
                }
                //记录群成员流水号
                pl.set(GROUP_MEMBER_SEQ_PREFIX,memberSerial+"");
                pl.sync();

            }
        });

    }

    /**
     * 缓存群成员（全量缓存更新）
     *
     * @param cacheMemberBeans
     */
    public static void cacheGroupData(final List<CacheMemberBean> cacheMemberBeans,final long memberSerial) {
        rc.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {

                Pipeline pl = jedis.pipelined();

                // Only adds entries. Accounts already cached but absent from this batch keep their
                // entries, so this fills the cache and never prunes it.
                for (CacheMemberBean cacheBean : cacheMemberBeans) {
                    pl.sadd(GROUP_MEMBER_PREFIX + cacheBean.getAccount(), String.valueOf(cacheBean.getGroupId()));
                    pl.sadd(GROUP_PREFIX + cacheBean.getGroupId(), cacheBean.getAccount());
                }
                //记录群成员流水号
                pl.set(GROUP_MEMBER_SEQ_PREFIX,memberSerial+"");
                pl.sync();

            }
        });

    }

    /**
     * 查询所有可见的群成员-包括相同群的所有成员
     * @param account
     */
    public static Set<String> queryAllSameGroupMembers(final String account){
        // Each SMEMBERS below is a separate round trip, not pipelined, so the cost grows with the
        // number of groups the account is in.
        return rc.execute(new JedisAction<Set<String>>() {

            @Override
            public Set<String> action(Jedis jedis) {

                String GROUP_MEMBER_KEY = GROUP_MEMBER_PREFIX +account;
                String GROUP_PRE = GROUP_PREFIX;
                Set<String> accountSet = new HashSet<String>();
                // 取同一群的成员
                Set<String> groups = jedis.smembers(GROUP_MEMBER_KEY);
                // An account with no groups gets an empty set, never null.
                if(groups.isEmpty()){
                    return accountSet;
                }

                // Takes the union of every group's members, including the account itself. For
                // example, groups 1 {a,b} and 2 {a,c} give {a,b,c} for account a.
                for(String group : groups){
                    accountSet.addAll(jedis.smembers(GROUP_PRE + group));
                }
                return accountSet;
            }

        });

    }

}
