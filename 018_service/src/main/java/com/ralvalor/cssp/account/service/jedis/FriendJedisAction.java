/*
 * Returns the members of the Redis set friend:<account>, the accounts linked to the given one by
 * friendship; if the key is absent, Redis returns an empty set.
 */
package com.ralvalor.cssp.account.service.jedis;

import com.ralvalor.platform.redis.core.action.JedisAction;

import java.util.Set;

import redis.clients.jedis.Jedis;

public class FriendJedisAction implements JedisAction<Set<String>>{

	private String account = null;

	public FriendJedisAction(String account){
		this.account = account;
	}

	public Set<String> action(Jedis jedis) {
		return jedis.smembers("friend:" + account);
	}

}
