/*
 * Fetches the raw server-config string stored under the serverConfig key, or null when the key is
 * absent.
 */
package com.ralvalor.cssp.account.service.jedis;

import com.ralvalor.cssp.account.service.Constants;
import com.ralvalor.platform.redis.core.action.JedisAction;

import redis.clients.jedis.Jedis;

public class GetServerConfigsAction implements JedisAction<String> {

	@Override
	public String action(Jedis jedis) {
		
		return jedis.get(Constants.REDIS_KEY_OMS_SERVER_CONFIG);
	}

}
