/*
 * Tells how many pages of queryBatchSize entries are needed to cover the acc_score entries whose
 * score is at least lastUpdateId.
 */
package com.ralvalor.cssp.account.service.jedis;

import com.ralvalor.cssp.account.service.Constants;
import com.ralvalor.platform.redis.core.action.JedisAction;

import redis.clients.jedis.Jedis;

public class TimesJedisAction implements JedisAction<Long>{

	private Long lastUpdateId = -1l;
	private int queryBatchSize = 10000;
	
	public TimesJedisAction(Long lastUpdateId, int queryBatchSize){
		this.lastUpdateId = lastUpdateId;
		this.queryBatchSize = queryBatchSize;
	}
	
	public Long action(Jedis jedis) {
		Long count = jedis.zcount(Constants.REDIS_KEY_ACCOUNT_SCORE, "" + lastUpdateId, "+inf");
		
		// Ceiling division: 20000 entries at 10000 per page give 2, 20001 give 3, and zero entries
		// give 0.
		long times = count / queryBatchSize;
		if(count % queryBatchSize > 0){
			times += 1;
		}
		return times;
	}

}
