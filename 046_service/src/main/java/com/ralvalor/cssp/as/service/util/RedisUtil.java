/*
 * Static helpers over one RedisClient that keep the login session store. Each LoginCacheBean is
 * serialized under its ticket in hash AS_TICKET_INFO, and each account's ticket list lives in hash
 * AS_ACCOUNT_TICKET. Sorted set AS_TICKET_SCORE scores tickets for expiry scans, and
 * AS_ACCOUNT_LOGIN_RECORD keeps the latest login per client type. saveLoginCache and removeTicket
 * update these structures together, using WATCH/MULTI retries on the account list, while the
 * lookups go from account to tickets to beans.
 */
package com.ralvalor.cssp.as.service.util;

import com.ralvalor.cssp.as.service.impl.bean.AccountLoginRecord;
import com.ralvalor.cssp.as.service.impl.bean.AccountTicket;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisAction;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Transaction;

/**
 * <p>Title: RedisUtil</p>
 * <p>Description: redis工具类</p>
 */
public final class RedisUtil {
    private static Logger logger = LoggerFactory.getLogger(RedisUtil.class);
    /**
     * redis key: 票据信息（通过票据查询用户信息）
     */
    public static final String REDIS_KEY_TICKET = "AS_TICKET_INFO";
    /**
     * redis key: 用户票据列表（通过用户账号查询用户票据）
     */
    public static final String REDIS_KEY_ACCOUNT_TICKET = "AS_ACCOUNT_TICKET";
    /**
     * redis key: 票据过期时间（用于定期查询失效的票据）
     */
    public static final String REDIS_KEY_TICKET_SCORE = "AS_TICKET_SCORE";
    /**
     * 账号登录记录
     */
    public static final String REDIS_KEY_ACCOUNT_LOGIN_RECORD = "AS_ACCOUNT_LOGIN_RECORD";

    private static RedisClient redisClient;

    @Resource(name = "atRC")
    public void setRedisClient(RedisClient rc) {
        redisClient = rc;
    }


    /**
     * 向Redis中添加缓存数据
     *
     * @param key   key
     * @param field field
     * @param t     待缓存的对象
     * @param <T>   继承Serializable接口的类
     */
    public static final <T extends Serializable> void add(final String key, final String field, final T t) {
        // HSET replaces any earlier value for the field. A failure is logged and rethrown
        // unchanged; the rethrow compiles because only unchecked exceptions can reach it.
        try {
            redisClient.execute(new JedisActionNoResult() {
                @Override
                public void action(Jedis jedis) {
                    jedis.hset(key.getBytes(), field.getBytes(), BeanUtil.serialize(t));
                    logger.debug("保存缓存数据成功，key=[{}],field=[{}],value=[{}]", key, field, t.toString());
                }
            });
        } catch (Exception e) {
            logger.error(String.format("添加缓存数据失败，key=[%s],field=[%s],value=[%s]", key, field, t.toString()), e);
            throw e;
        }
    }

    /**
     * 从Redis中获取对象
     *
     * @param key   key
     * @param field field
     * @param <T>   继承Serializable接口的类
     * @return Redisd中存储的对象
     */
    public static final <T extends Serializable> T get(final String key, final String field) {
        T t = null;
        try {
            byte[] value = redisClient.execute(new JedisAction<byte[]>() {
                @Override
                public byte[] action(Jedis jedis) {
                    return jedis.hget(key.getBytes(), field.getBytes());
                }
            });
            // T is picked by the caller's assignment target, e.g. LoginCacheBean in getTicketInfo,
            // and nothing here checks the stored type.
            t = BeanUtil.deserialize(value);
            logger.debug("获取缓存数据成功，key={},field={},value={}", key, field, null == t ? null : t.toString());
        } catch (Exception e) {
            logger.error(String.format("获取缓存数据失败，key=%s,field=%s", key, field), e);
            throw e;
        }
        return t;
    }

    /**
     * 从Redis中删除缓存数据
     *
     * @param key   key
     * @param field field
     */
    public static final void del(final String key, final String field) {
        // HDEL on a missing field changes nothing; failures are logged and rethrown.
        try {
            redisClient.execute(new JedisActionNoResult() {
                @Override
                public void action(Jedis jedis) {
                    jedis.hdel(key.getBytes(), field.getBytes());
                    logger.debug("删除缓存数据成功，key={},field={}", key, field);
                }
            });
        } catch (Exception e) {
            logger.error(String.format("删除缓存数据失败，key=%s,field=%s", key, field), e);
            throw e;
        }
    }


    /**
     * 添加或更新有序set中的数据
     *
     * @param member member
     * @param score  score
     */
    public static final void zaddOrUpdateScore(String member, long score) {

        // queryInvalidTicketsOrPnCodes reads this score as an expiry time in epoch milliseconds,
        // so members must be scored that way.
        redisClient.zaddOrUpdate(REDIS_KEY_TICKET_SCORE, member, new BigDecimal(score).doubleValue());
    }

    /**
     * 删除有序set中的member
     *
     * @param members members
     */
    public static final void removeScore(final String... members) {
        redisClient.execute(new JedisActionNoResult() {
            @Override
            public void action(Jedis jedis) {
                // ZREM removes all given tickets in one command and ignores those not in the set.
                jedis.zrem(REDIS_KEY_TICKET_SCORE, members);
            }
        });
    }

    /**
     * 根据票据标识获取登录信息
     *
     * @param ticket 票据标识
     * @return {@link LoginCacheBean}
     */
    public static final LoginCacheBean getTicketInfo(String ticket) {
        return get(REDIS_KEY_TICKET, ticket);
    }

    /**
     * 根据账号查询在线的pnToken
     *
     * @param account 账号
     * @return {@link List<String>}
     */
    public static final List<String> getPnTokensByAccount(String account) {
        // Goes from the account's ticket list to each ticket's bean, skipping tickets whose bean
        // is gone. Repeated pnCodes collapse, so two tickets on one device yield one token.
        AccountTicket accountTicket = get(REDIS_KEY_ACCOUNT_TICKET, account);
        List<String> pnTokens = new ArrayList<>();
        if (null != accountTicket && null != accountTicket.getTickets() && !accountTicket.getTickets().isEmpty()) {
            LoginCacheBean bean = null;
            for (String ticket : accountTicket.getTickets()) {
                bean = getTicketInfo(ticket);
                if (null != bean && !pnTokens.contains(bean.getPnCode())) {
                    pnTokens.add(bean.getPnCode());
                }
            }
        }
        return pnTokens;
    }

    /**
     * 获取所有的在线的记录的pnToken
     *
     * @return {@link List<String>}
     */
    public static final List<String> getAllPnTokens() {
        return redisClient.execute(new JedisAction<List<String>>() {
            @Override
            public List<String> action(Jedis jedis) {
                List<String> result = new ArrayList<>();
                // One HGETALL loads every logged-in session, so cost grows with the whole store;
                // unlike getPnTokensByAccount, repeated pnCodes are kept.
                Map<byte[], byte[]> data = jedis.hgetAll(REDIS_KEY_TICKET.getBytes());
                LoginCacheBean cacheBean = null;
                if (null != data && !data.isEmpty()) {
                    for (byte[] item : data.keySet()) {
                        cacheBean = BeanUtil.deserialize(data.get(item));
                        if (null != cacheBean) {
                            result.add(cacheBean.getPnCode());
                        }
                    }
                }
                return result;
            }
        });
    }


    /**
     * 根据账号获取当前所有在线的登录信息
     *
     * @param account 账号
     * @return {@link List<LoginCacheBean>}
     */
    public static final List<LoginCacheBean> getOnlineLoginfosByAccount(String account) {
        // Repeats are filtered with contains, which relies on LoginCacheBean's equals.
        AccountTicket accountTicket = get(REDIS_KEY_ACCOUNT_TICKET, account);
        List<LoginCacheBean> loginfos = new ArrayList<>();
        if (null != accountTicket && null != accountTicket.getTickets() && !accountTicket.getTickets().isEmpty()) {
            LoginCacheBean bean = null;
            for (String ticket : accountTicket.getTickets()) {
                bean = getTicketInfo(ticket);
                if (null != bean && !loginfos.contains(bean)) {
                    loginfos.add(bean);
                }
            }
        }
        return loginfos;
    }

    /**
     * 根据账号，终端号，登录类型获取缓存在Redis中的信息
     *
     * @param account      账号
     * @param terminalCode 终端号
     * @param type         登录类型
     * @return {@link LoginCacheBean}
     */
    public static final LoginCacheBean getLoginCache(String account, String terminalCode, LoginCacheBean.Type type) {
        LoginCacheBean result = null;
        AccountTicket accountTicket = get(REDIS_KEY_ACCOUNT_TICKET, account);
        if (null != accountTicket && null != accountTicket.getTickets()) {
            LoginCacheBean loginCacheBean = null;
            for (String ticket : accountTicket.getTickets()) {
                loginCacheBean = get(REDIS_KEY_TICKET, ticket);
                // A blank terminal code matches any terminal, so the first ticket of the requested
                // type in list order wins; otherwise terminal code and type must both match.
                // Returns null when nothing matches.
                if (StringUtils.isBlank(terminalCode)) {
                    if (null != loginCacheBean && loginCacheBean.getType() == type) {
                        result = loginCacheBean;
                        break;
                    }
                } else {
                    if (null != loginCacheBean && loginCacheBean.getTerminalCode().equals(terminalCode) && loginCacheBean.getType() == type) {
                        result = loginCacheBean;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据账号获取登录终端信息
     *
     * @param account    账号
     * @param clientType 终端类型
     * @return {@link LoginCacheBean}
     */
    public static final LoginCacheBean getLoginCache(String account, int clientType) {
        // Returns the first bean in ticket-list order whose client type equals clientType, or
        // null.
        LoginCacheBean result = null;
        AccountTicket accountTicket = get(REDIS_KEY_ACCOUNT_TICKET, account);
        if (null != accountTicket && null != accountTicket.getTickets()) {
            LoginCacheBean loginCacheBean = null;
            for (String ticket : accountTicket.getTickets()) {
                loginCacheBean = get(REDIS_KEY_TICKET, ticket);
                if (null != loginCacheBean && loginCacheBean.getClientType() == clientType) {
                    result = loginCacheBean;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 根据账号查询当前账号已经登录的其他类型的终端PnCode
     *
     * @param account    账号
     * @param clientType 客户端类型
     * @return {@link List<String>}
     */
    public static final List<String> getPnTokenByAccount(String account, int clientType) {
        List<String> pnToken = new ArrayList<>();
        AccountTicket accountTicket = get(REDIS_KEY_ACCOUNT_TICKET, account);
        if (null != accountTicket && null != accountTicket.getTickets()) {
            LoginCacheBean bean = null;
            for (String ticket : accountTicket.getTickets()) {
                bean = get(REDIS_KEY_TICKET, ticket);
                // Collects pnCodes of MULTI sessions on other client types, leaving out the
                // caller's own type; repeated codes are not removed.
                if (null != bean && bean.getType() == LoginCacheBean.Type.MULTI && bean.getClientType() != clientType) {
                    pnToken.add(bean.getPnCode());
                }
            }
        }
        return pnToken;
    }

    /**
     * 保存登录信息至Redis中
     *
     * @param bean 登录信息
     */
    public static final void saveLoginCache(LoginCacheBean bean) {
        //以ticket为key，保存在Redis中的缓存
        add(REDIS_KEY_TICKET, bean.getTicket(), bean);
        //维护票据过期有序集合
        zaddOrUpdateScore(bean.getTicket(), bean.getTicketPeriod());


        //查询已有的缓存中的票据列表
        //以account为key，保存其下所有的缓存
        final String account = bean.getAccount();
        final String ticket = bean.getTicket();
        // The ticket hash entry and the sorted set above are written outside this transaction;
        // only the account's ticket list is guarded.
        redisClient.execute(new JedisActionNoResult() {
            @Override
            public void action(Jedis jedis) {
                byte[] key = REDIS_KEY_ACCOUNT_TICKET.getBytes();
                byte[] field = account.getBytes();
                // WATCH covers the whole AS_ACCOUNT_TICKET hash, so a change to any account's
                // field, not just this one, aborts EXEC and the list is reread and rebuilt.
                while (true) {
                    // WATCH makes the write fail and retry when another client changed the list.
                    jedis.watch(key);
                    AccountTicket accountTicket = BeanUtil.deserialize(jedis.hget(key, field));
                    if (null == accountTicket) {
                        accountTicket = new AccountTicket();
                        accountTicket.setAccount(account);
                    }
                    List<String> tickets = accountTicket.getTickets();
                    if (null == tickets) {
                        tickets = new ArrayList<>();
                        accountTicket.setTickets(tickets);
                    }
                    // A ticket already listed is left alone; UNWATCH releases the watch because no
                    // transaction follows.
                    if (tickets.contains(ticket)) {
                        jedis.unwatch();
                        return;
                    }
                    tickets.add(ticket);
                    Transaction transaction = jedis.multi();
                    transaction.hset(key, field, BeanUtil.serialize(accountTicket));
                    List<Object> result = transaction.exec();
                    // A successful EXEC returns one reply per queued command, here one; a null or
                    // empty result means the watch aborted it.
                    if (null != result && !result.isEmpty()) {
                        return;
                    }
                }
            }
        });

    }

    /**
     * 删除Redis中缓存的登录票据，包含以下步骤：
     * 1、删除以ticket为key缓存的用户信息
     * 2、删除有序set中的失效时间信息
     * 3、从以account为key的票据列表中移除该ticket（列表为空时删除该缓存）
     *
     * @param ticket ticket
     */
    public static final void removeTicket(String ticket) {
        // The bean is read before its deletion because its account is needed to find the list; if
        // the ticket is already gone, only HDEL and ZREM run.
        LoginCacheBean loginCacheBean = get(REDIS_KEY_TICKET, ticket);
        del(REDIS_KEY_TICKET, ticket);
        removeScore(ticket);
        if (null != loginCacheBean) {
            final String account = loginCacheBean.getAccount();
            redisClient.execute(new JedisActionNoResult() {
                @Override
                public void action(Jedis jedis) {
                    byte[] key = REDIS_KEY_ACCOUNT_TICKET.getBytes();
                    byte[] field = account.getBytes();
                    while (true) {
                        // WATCH makes the write fail and retry when another client changed the list.
                        jedis.watch(key);
                        AccountTicket accountTicket = BeanUtil.deserialize(jedis.hget(key, field));
                        if (null == accountTicket) {
                            jedis.unwatch();
                            return;
                        }
                        Transaction transaction = jedis.multi();
                        // A non-empty list has the ticket removed and is rewritten even if it
                        // becomes empty; HDEL runs only when the stored list was already null or
                        // empty, e.g. [t] becomes [] now and is deleted on a later call.
                        if (null != accountTicket.getTickets() && !accountTicket.getTickets().isEmpty()) {
                            accountTicket.getTickets().remove(ticket);
                            transaction.hset(key, field, BeanUtil.serialize(accountTicket));
                        } else {
                            transaction.hdel(key, field);
                        }
                        List<Object> result = transaction.exec();
                        if (null != result && !result.isEmpty()) {
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * 通过账号和卡号获取登录在线的用户
     *
     * @param account 账号
     * @param cardNo  卡号
     * @return {@link List< LoginCacheBean >}
     */
    public static final List<LoginCacheBean> getLoginCacheByAccountAndCardNo(String account, String cardNo) {
        // Card numbers compare case-insensitively, and every matching session of the account is
        // returned.
        AccountTicket accountTicket = get(REDIS_KEY_ACCOUNT_TICKET, account);
        List<LoginCacheBean> cacheBeans = new ArrayList<>();
        if (null != accountTicket && !accountTicket.getTickets().isEmpty()) {
            LoginCacheBean cacheBean = null;
            for (String ticket : accountTicket.getTickets()) {
                cacheBean = getTicketInfo(ticket);
                if (null != cacheBean && cacheBean.getCardNo().equalsIgnoreCase(cardNo)) {
                    cacheBeans.add(cacheBean);
                }
            }
        }
        return cacheBeans;
    }

    /**
     * 通过卡号查询当前登录中的用户
     *
     * @param cardNos cardNo
     * @return {@link List<LoginCacheBean>}
     */
    public static final List<LoginCacheBean> getLoginCacheByCardNo(final List<String> cardNos) {
        return redisClient.execute(new JedisAction<List<LoginCacheBean>>() {
            @Override
            public List<LoginCacheBean> action(Jedis jedis) {
                // For each card, every ticket value is deserialized until the first match, so at
                // most one bean per card is returned; 3 cards against 1,000 sessions can
                // deserialize 3,000 values.
                Map<byte[], byte[]> data = jedis.hgetAll(REDIS_KEY_TICKET.getBytes());
                List<LoginCacheBean> result = new ArrayList<>();
                LoginCacheBean bean = null;
                for (String cardNo : cardNos) {
                    for (byte[] item : data.values()) {
                        bean = BeanUtil.deserialize(item);
                        if (null != bean && bean.getCardNo().equalsIgnoreCase(cardNo)) {
                            result.add(bean);
                            break;
                        }
                    }

                }
                return result;
            }
        });
    }

    /**
     * 查询失效ticket及对应的pnCode
     *
     * @return {@link Map<String, List<String>>} key=tickets,pnCodes
     */
    public static final Map<String, List<String>> queryInvalidTicketsOrPnCodes() {
        // Both lists are always present, even when empty, under the keys tickets and pnCodes.
        Map<String, List<String>> result = new HashMap<>();
        List<String> tickets = new ArrayList<>();
        List<String> pnCodes = new ArrayList<>();
        result.put("tickets", tickets);
        result.put("pnCodes", pnCodes);
        long nowTime = System.currentTimeMillis();

        //查询已经失效的ticket
        Set<String> ticketList = redisClient.zrangeLteScore(REDIS_KEY_TICKET_SCORE, new BigDecimal(nowTime).doubleValue());

        // Tickets scored at or below now count as expired. All of them go into tickets, but
        // pnCodes only gets codes whose bean still exists, so the two lists can differ in length
        // and are not index-aligned.
        if (!ticketList.isEmpty()) {
            LoginCacheBean bean = null;

            for (String ticket : ticketList) {
                bean = getTicketInfo(ticket);
                if (null != bean) {
                    pnCodes.add(bean.getPnCode());
                }
            }

            tickets.addAll(ticketList);
        }


        return result;
    }

    /**
     * 添加或更新登录历史信息
     *
     * @param bean 本次登录的登录信息
     */
    public static final void addOrUpdateLoginRecord(LoginCacheBean bean) {
        // Unlike saveLoginCache, this is a plain HGET followed by HSET, without WATCH.
        AccountLoginRecord accountRecord = get(REDIS_KEY_ACCOUNT_LOGIN_RECORD, bean.getAccount());
        if (null == accountRecord) {
            accountRecord = new AccountLoginRecord();
            accountRecord.setAccount(bean.getAccount());
        }

        Map<Integer, LoginCacheBean> records = accountRecord.getRecords();
        if (null == records) {
            records = new HashMap<>();
            accountRecord.setRecords(records);
        }
        // Keyed by client type, so a new login replaces the earlier one of the same type; a second
        // login with client type 2 overwrites the first.
        records.put(bean.getClientType(), bean);
        add(REDIS_KEY_ACCOUNT_LOGIN_RECORD, bean.getAccount(), accountRecord);

    }

    /**
     * 获取历史登录信息
     *
     * @param account 账号
     * @return key=clientType,value={@link LoginCacheBean}
     */
    public static final Map<Integer, LoginCacheBean> getLoginRecord(String account) {
        // Returns a fresh map, empty when nothing is stored, so callers can change it without
        // touching the cached record.
        Map<Integer, LoginCacheBean> records = new HashMap<>();
        AccountLoginRecord accountRecord = get(REDIS_KEY_ACCOUNT_LOGIN_RECORD, account);
        if (null != accountRecord) {
            Map<Integer, LoginCacheBean> temp = accountRecord.getRecords();
            if (null != temp && !temp.isEmpty()) {
                records.putAll(temp);
            }
        }
        return records;
    }
}
