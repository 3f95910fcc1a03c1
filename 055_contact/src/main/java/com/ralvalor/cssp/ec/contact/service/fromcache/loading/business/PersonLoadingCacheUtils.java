/*
 * Writes changed person records into Redis in the same way as the dept loader. It also maintains
 * account lookups: a key from each account to its company code, and a per-company set of accounts.
 * accountUnbind removes the account part for one account and is called from EcModule when an
 * unbind message arrives. Like the dept loader, it stores and reads back a high-water update id.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.business;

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

    /**
     * When this value is absent or blank, getPersonLastUpdateId reports -1.
     */
    public static final String KEY_PERSON_LAST_UPDATE_ID = "ecContact:personLUID";

    /**
     * 获取人员的最新更新ID，缓存中没有该值时返回-1
     * @return personLastUpdateId 人员最新更新id
     */
    protected Long getPersonLastUpdateId() {
        String personLastUpdateId = rc.get(KEY_PERSON_LAST_UPDATE_ID);
        if (StrKit.isBlank(personLastUpdateId)) {
            return -1L;
        }

        // A stored "42" gives 42; a non-numeric value makes parseLong throw NumberFormatException.
        return Long.parseLong(personLastUpdateId);
    }

    /**
     * 将人员信息装载到R3中
     * @param cachedPersonSet 用于记录集团通讯录发生更改的集团集合
     * @param persons 需要更新的人员信息列表
     * @return personLastUpdateId 人员最新更新id
     */
    protected Long person2Cache(final Set<String> cachedPersonSet, final List<PersonBean> persons) {

        // persons must be non-empty, because an empty list throws IndexOutOfBoundsException before
        // Redis is touched. The mark comes from the last element, so it is the largest status only
        // when the list is ascending.
        final String personLastUpdateId = persons.get(persons.size() - 1).getLastUpdateStatus().toString();

        rc.execute(new JedisActionNoResult() {
            @Override
            public void action(Jedis jedis) {
                logger.debug("开始向redis中装载人员信息");
                Pipeline pl = jedis.pipelined();
                String personKey = null;
                for (PersonBean person : persons) {
                    personKey = new StringBuilder("ecContact:p:")
                            .append(person.getId()).toString();
                    // Same layout as depts: the score is the update status, and the member is the
                    // person's hash key ecContact:p:<id>.
                    pl.zadd(new StringBuilder("ecContact:ec:p:")
                                    .append(person.getEcCode()).toString(),
                            Double.parseDouble(person.getLastUpdateStatus().toString()),
                            personKey);
                    // A deleted person's hash and sorted-set entry are still written with the new
                    // status; only the account keys below are removed.
                    pl.hmset(personKey, convertMap(person.getParams()));

                    // account更新
                    if (StrKit.notBlank(person.getAccount())) {
                        // Persons with a blank account leave the account keys untouched. Otherwise
                        // both the account key and the set membership are removed for a deleted
                        // person, or both are written for a live one, so the two structures change
                        // together.
                        if (person.isDeleted()) {
                            pl.del(new StringBuilder("ecContact:").append(person.getAccount()).toString());
                            pl.srem(new StringBuilder("ecContact:ec:a:")
                                    .append(person.getEcCode()).toString(), person.getAccount());
                        } else {
                            pl.set(new StringBuilder("ecContact:").append(person.getAccount()).toString(),
                                    person.getEcCode());
                            pl.sadd(new StringBuilder("ecContact:ec:a:")
                                    .append(person.getEcCode()).toString(), person.getAccount());
                        }
                    }

                    // Records each company touched in the caller's set, including companies whose
                    // only changes were deletions.
                    cachedPersonSet.add(person.getEcCode());
                }

                // Queued after all entries so it is sent last in the batch; nothing reaches Redis
                // until sync().
                pl.set(KEY_PERSON_LAST_UPDATE_ID, personLastUpdateId);
                pl.sync();

                logger.debug("向redis中装载人员信息结束");
            }
        });
        return Long.parseLong(personLastUpdateId);
    }

    /**
     * 账户解绑事件消息的实现方法，需要对与之关联的信息进行删除
     * @param account 解绑的人员的account
     */
    public void accountUnbind(final String account) {

        // Only the account mapping and set membership are removed; the person hash and sorted-set
        // entries stay as they are.
        rc.execute(new JedisActionNoResult() {
            @Override
            public void action(Jedis jedis) {
                logger.debug("账号{}已解除与对应人员的绑定关系，清除相关缓存信息", account);

                // Read outside the pipeline because the company code is needed to build the set
                // key, and pipelined replies only arrive at sync().
                String ecCode = jedis.get(new StringBuilder("ecContact:").append(account).toString());

                Pipeline pl = jedis.pipelined();
                // del and srem go out together in one round trip at sync(). If the account had no
                // mapping, ecCode is null and the set key is built with the text "null".
                pl.del(new StringBuilder("ecContact:").append(account).toString());
                pl.srem(new StringBuilder("ecContact:ec:a:")
                                .append(ecCode).toString(), account);

                pl.sync();
            }
        });
    }


}
