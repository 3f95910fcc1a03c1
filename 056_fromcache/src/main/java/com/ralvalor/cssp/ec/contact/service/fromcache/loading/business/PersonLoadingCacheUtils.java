/*
 * Writes person batches to Redis through one pipeline per batch and keeps the load cursor under
 * personLUID. getPersonLastUpdateId returns the stored cursor, or -1 when none is set.
 * person2Cache stores the batch together with the new cursor and returns that cursor for the next
 * query.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.business;

import com.ralvalor.cssp.ec.contact.service.fromcache.Config;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean.PersonBean;
import com.ralvalor.cssp.ec.contact.service.fromcache.utils.AbstractCacheUtils;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

/**
 * 人员信息缓存装载
 */
@Component
public class PersonLoadingCacheUtils extends AbstractCacheUtils {
	
	// 人员最后更新标识的缓存键
	public static final String KEY_PERSON_LAST_UPDATE_ID = Config.SERVICE_KEY + "personLUID";
	
	protected Long getPersonLastUpdateId() {
		String personLastUpdateId = rc.get(KEY_PERSON_LAST_UPDATE_ID);
		if(StrKit.isBlank(personLastUpdateId)) {
			// With -1 the first query selects every row whose status is above -1.
			return -1L;
		}
		return Long.parseLong(personLastUpdateId);
	}
	
	protected Long person2Cache(Set<String> cachedPersonSet, List<PersonBean> persons) {
		// The batch is sorted by status ascending, so the last row holds the highest status, e.g.
		// 150 for statuses 101 to 150. The list must be non-empty.
		final String personLastUpdateId = persons.get(persons.size()-1).getLastUpdateStatus().toString();
		
		rc.execute(new JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				logger.debug("开始向redis中装载人员信息");
				Pipeline pl = jedis.pipelined();
				String personKey = null;
				for(PersonBean person : persons) {
					// Per person, this writes the hash ecContact:p:<id> and a member of
					// ecContact:ec:p:<ecCode> scored by status. A non-blank account also adds an
					// account-to-ecCode key and an entry in ecContact:ec:a:<ecCode>.
					personKey = new StringBuilder().append(Config.SERVICE_KEY).append("p:").append(person.getId()).toString();
					pl.zadd(new StringBuilder().append(Config.SERVICE_KEY).append("ec:p:").append(person.getEcCode()).toString(),
							Double.parseDouble(person.getLastUpdateStatus().toString()), 
							personKey);
					pl.hmset(personKey, convertMap(person.getParams()));
					if (StrKit.notBlank(person.getAccount())) {
						// 保存 account <---> ecCode 映射
						pl.set(new StringBuilder().append(Config.SERVICE_KEY).append(person.getAccount()).toString(), person.getEcCode());
						// 添加账号集合,用于判断是否是重复账户
						pl.sadd(new StringBuilder().append(Config.SERVICE_KEY).append("ec:a:").append(person.getEcCode()).toString(), person.getAccount());
					}
					cachedPersonSet.add(person.getEcCode());
				}
				// The cursor is queued after the batch writes in the same pipeline, and sync sends
				// them together.
				pl.set(KEY_PERSON_LAST_UPDATE_ID, personLastUpdateId);
				pl.sync();
				logger.debug("向redis中装载人员信息结束");
			}
		});
		return Long.parseLong(personLastUpdateId);
	}
}
