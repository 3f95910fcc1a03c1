/*
 * Collects the members of every group the account belongs to: group:m:<account> lists its groups,
 * group:g:<group> lists each group's members, and all of them are merged into one set.
 */
package com.ralvalor.cssp.account.service.jedis;

import com.ralvalor.platform.redis.core.action.JedisAction;

import java.util.HashSet;
import java.util.Set;

import redis.clients.jedis.Jedis;

public class GroupMemberJedisAction implements JedisAction <Set<String>>{

    private String account = null;

    public GroupMemberJedisAction(String account){
        this.account = account;
    }

    public Set<String> action(Jedis jedis) {
        // 根据用户的账号获取群
        Set<String> groups  = jedis.smembers("group:m:" + account);
        Set<String> members = new HashSet<String>();
        // 根据每个群获取该群所有成员
        if(!groups.isEmpty()){
            for (String group : groups) {
                members.addAll(jedis.smembers("group:g:" + group));
            }
        }
        return members;
    }
}
