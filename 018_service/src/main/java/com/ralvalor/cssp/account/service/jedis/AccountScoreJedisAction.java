/*
 * Reads one page of the acc_score sorted set: up to queryBatchSize members whose scores are
 * strictly above lastUpdateId, lowest score first, each paired with its score.
 */
package com.ralvalor.cssp.account.service.jedis;

import com.ralvalor.cssp.account.service.Constants;
import com.ralvalor.platform.redis.core.action.JedisAction;

import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Tuple;

public class AccountScoreJedisAction implements JedisAction<Set<Tuple>>{

	private Long lastUpdateId = -1l;
	private int queryBatchSize = 10000;
	
	public AccountScoreJedisAction(Long lastUpdateId, int queryBatchSize){
		this.lastUpdateId = lastUpdateId;
		this.queryBatchSize = queryBatchSize;
	}
	
	public Set<Tuple> action(Jedis jedis) {
		// The ( prefix makes the lower bound exclusive, so the entry at the cursor itself is not
		// returned again.
		return jedis.zrangeByScoreWithScores(Constants.REDIS_KEY_ACCOUNT_SCORE, "(" + lastUpdateId, "+inf", 0, queryBatchSize);
	}

}
