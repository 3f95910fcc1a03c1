/*
 * Static helpers over one shared RedisClient that keep login data in three structures: a hash from
 * ticket to LoginCacheBean, a hash from card number to a CardTicket naming that card's last saved
 * ticket, and a sorted set of tickets scored by expiry time. The client is created in
 * afterPropertiesSet when Spring initializes this bean, so no helper may run earlier; reload swaps
 * it at runtime. saveLoginCache writes all three structures, removeTicket undoes them, and
 * queryInvalidTicketsOrPnCodes reads the sorted set to find expired tickets. Hash helpers log
 * failures and rethrow them.
 */
package com.ralvalor.cssp.as.service.util;

import com.ralvalor.cssp.as.service.impl.bean.CardTicket;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.RedisClientConfig;
import com.ralvalor.platform.redis.core.RedisClientFactory;
import com.ralvalor.platform.redis.core.action.JedisAction;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import redis.clients.jedis.Jedis;

/**
 * 描述: 与Redis交互的工具类
 */
public final class RedisUtil implements InitializingBean {
    
    private static Logger logger = LoggerFactory.getLogger(RedisUtil.class);
    
    /**
     * Null until afterPropertiesSet or reload assigns it; every helper dereferences it.
     */
    private static RedisClient redisClient;

    private static final String REDIS_CONFIG_PATH = "system.properties";
    
    //缓存字段定义
    public static final String REDIS_KEY_TICKET="PCS_AS_TICKET_INFO";//票据缓存   field=票据   value=缓存数据
    public static final String REDIS_KEY_CARDID_TICKET="PCS_AS_CARDID_TICKET";//证件号与票据关系缓存   field=证件号   value=卡票据信息
    public static final String REDIS_KEY_TICKET_SCORE="PCS_AS_TICKET_SCORE";//票据分数缓存   member=票据   score=过期时间
    
    /**
     * 描述：获取Redis客户端
     * @return
     */
    public static RedisClient getRedisClient() {
	return redisClient;
    }
    
	/*
	 * (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
    @Override
    public void afterPropertiesSet() throws Exception {
	logger.info("开始初始化Redis缓存客户端");
	Prop redisProp = PropKit.use(REDIS_CONFIG_PATH);
	RedisClientConfig config = new RedisClientConfig();
	config.setHost(redisProp.get("redis.host"));
	// A non-numeric port or timeout makes parseInt throw, failing bean initialization.
	config.setPort(Integer.parseInt(redisProp.get("redis.port")));
	config.setTimeout(Integer.parseInt(redisProp.get("redis.timeout")));
	config.setMaxTotal(redisProp.get("redis.maxTotal"));
	config.setMaxIdle(redisProp.get("redis.maxIdle"));
	redisClient = RedisClientFactory.getClient(config);
	logger.info("初始化Redis缓存客户端成功");
    }
    
    /**
     * 描述: 当运行期间Redis连接信息更新时，调用此方法重新初始化Redis客户端
     * @param config
     */
    public static void reload(RedisClientConfig config){
	logger.info("重新初始化Redis缓存客户端");
	// Only the static reference changes; callers that already hold the previous client from
	// getRedisClient keep using it.
	redisClient = RedisClientFactory.getClient(config);
	logger.info("重新初始化Redis缓存客户端成功");
    }
    
    /**
     * 描述：添加缓存数据
     * @param key
     * @param field
     * @param t
     */
    public static final <T extends Serializable> void add(final String key, final String field, final T t) {
	try {
	    redisClient.execute(new JedisActionNoResult() {
	        public void action(Jedis jedis) {
	            // Key and field are encoded with the platform default charset; HSET overwrites any
	            // existing value for the field.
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
     * 描述：获取缓存数据
     * @param key
     * @param field
     * @return
     */
    @SuppressWarnings("unchecked")
    public static final <T extends Serializable> T get(final String key, final String field) {
	T t = null;
	try {
	    byte[] value = redisClient.execute(new JedisAction<byte[]>() {
	        @Override
	        public byte[] action(Jedis jedis) {
	            return jedis.hget(key.getBytes(), field.getBytes());
	        }
	    });
	    // The cast is unchecked, so a stored object of another type surfaces as ClassCastException
	    // where the caller assigns the result.
	    t = (T) BeanUtil.deserialize(value);
	    logger.debug("获取缓存数据成功，key={},field={},value={}", key, field, null==t?null:t.toString());
	    return t;
	} catch (Exception e) {
	    logger.error(String.format("获取缓存数据失败，key=%s,field=%s", key, field), e);
	    throw e;
	}
    }
    
    /**
     * 描述：删除缓存数据
     * @param key
     * @param field
     */
    public static final void del(final String key, final String field) {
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
     * 描述:将ticket及过期时间加入到缓存中 
     * @param member
     * @param score
     */
    public static final void zaddOrUpdateScore(String member, long score) {
	// The long is converted to a double score; an existing member keeps its place in the set but
	// gets the new score.
	redisClient.zaddOrUpdate(REDIS_KEY_TICKET_SCORE, member, new BigDecimal(score).doubleValue());
    }
    
    /**
     * 描述:删除Ticket缓存分数记录
     * @param members 
     */
    public static final void removeScore(final String ... members) {
    	redisClient.execute(new JedisActionNoResult() {
			@Override
			public void action(Jedis jedis) {
				jedis.zrem(REDIS_KEY_TICKET_SCORE, members);
			}
		});
    }
    
    /**
     * 描述：根据票据取得缓存的票据信息
     * @param ticket
     * @return
     */
    public static final LoginCacheBean getTicketInfo(String ticket) {
	return get(REDIS_KEY_TICKET, ticket);
    }
    
    /**
     * 描述：根据证件号取得PN码信息
     * @param cardNo
     * @return
     */
    public static final String getPnTokensByCardId(String cardNo) {
	CardTicket accountTicket = get(REDIS_KEY_CARDID_TICKET, cardNo);
	// Returns null when the card has no mapping, the mapping has an empty ticket, or the ticket's
	// login entry is gone.
	if(null != accountTicket && null != accountTicket.getTicket() && !accountTicket.getTicket().isEmpty()){
	    LoginCacheBean loginInfo = getTicketInfo(accountTicket.getTicket());
	    return null == loginInfo ? null : loginInfo.getPnCode();
	}
	return null;
    }
    
    /**
     * 描述：根据证件号获取登录信息
     * @param cardNo
     * @return
     */
    public static final LoginCacheBean getOnlineLoginfosByCardNo(String cardNo) {
	CardTicket accountTicket = get(REDIS_KEY_CARDID_TICKET, cardNo);
	// isNoneBlank rejects null, empty and whitespace-only tickets.
	if(null != accountTicket && StringUtils.isNoneBlank(accountTicket.getTicket())) {
	    return getTicketInfo(accountTicket.getTicket());
	}
	return null;
    }
    
    /**
     * 描述：根据证件号码和终端类型获取登录信息
     * @param cardNo
     * @param terminalCode
     * @param type
     * @return
     */
    public static final LoginCacheBean getLoginCache(String cardNo, String terminalCode, LoginCacheBean.Type type) {
	LoginCacheBean loginCacheBean = null;
	CardTicket accountTicket = get(REDIS_KEY_CARDID_TICKET, cardNo);
	if(null != accountTicket && null != accountTicket.getTicket()) {
	    loginCacheBean = get(REDIS_KEY_TICKET, accountTicket.getTicket());
	    // A blank terminal code matches on type alone; otherwise the stored terminal code must
	    // equal it exactly as well.
	    if(StringUtils.isBlank(terminalCode)) {
		if(null != loginCacheBean && loginCacheBean.getType() == type) {
		    return loginCacheBean;
		}
	    }else {
		if(null != loginCacheBean && loginCacheBean.getTerminalCode().equals(terminalCode) && loginCacheBean.getType() == type) {
		    return loginCacheBean;
		}
	    }
	}
	return null;
    }
    
	/**
	 * 描述: 根据证件号和终端类型获取登录信息（包含类型）
	 * @param cardNo
	 * @param clientType
	 * @return
	 */
	public static final LoginCacheBean getLoginCache(String cardNo, int clientType) {
		LoginCacheBean loginCacheBean = null;
		CardTicket cardNoTicket = get(REDIS_KEY_CARDID_TICKET, cardNo);
		if(null != cardNoTicket && null != cardNoTicket.getTicket()) {
			loginCacheBean = get(REDIS_KEY_TICKET, cardNoTicket.getTicket());
			// Only the client type is compared; terminal code is ignored here.
			if(null != loginCacheBean && loginCacheBean.getClientType() == clientType) {
				return loginCacheBean;
			}
		}
		return null;
	}
    
    /**
     * 描述：保存登录信息缓存
     * @param bean
     */
    public static final void saveLoginCache(LoginCacheBean bean) {
	// 添加缓存
	RedisUtil.add(REDIS_KEY_TICKET, bean.getTicket(), bean);
	// queryInvalidTicketsOrPnCodes compares this score with System.currentTimeMillis(), so the
	// ticket period is treated as an absolute expiry time in milliseconds.
	RedisUtil.zaddOrUpdateScore(bean.getTicket(),bean.getTicketPeriod());
	CardTicket accountTicket = new CardTicket();
	accountTicket.setCardNo(bean.getCardNo());
	accountTicket.setTicket(bean.getTicket());
	// Overwrites the card's mapping, so an earlier ticket for the same card stays in the ticket
	// hash and score set but is no longer reachable by card number.
	RedisUtil.add(REDIS_KEY_CARDID_TICKET, bean.getCardNo(), accountTicket);
    }
    
    /**
     * 描述：根据票据删除登录信息缓存
     * @param tickets
     */
    public static final void removeTicket(String ... tickets) {
    	// Null or empty input is a no-op.
    	if(tickets==null || tickets.length ==0){
    		logger.debug("没有ticket,不处理删除ticket操作");
    		return;
    	}
    	for (int i = 0; i < tickets.length; i++) {
			// Read before deleting because the card number needed below comes from the stored
			// bean.
			LoginCacheBean loginCacheBean = get(REDIS_KEY_TICKET, tickets[i]);
			del(REDIS_KEY_TICKET, tickets[i]);
			removeScore(tickets[i]);
			if (null != loginCacheBean) {
				CardTicket cardTicket = get(REDIS_KEY_CARDID_TICKET, loginCacheBean.getCardNo());
				// The card mapping is removed only if it still names this ticket, so removing an
				// older ticket never unlinks a newer login for the same card.
				if (null != cardTicket && tickets[i].equals(cardTicket.getTicket()))
					del(REDIS_KEY_CARDID_TICKET, loginCacheBean.getCardNo());
			}
		}
    }
    
    /**
     * 描述: 根据CardNO获取登录信息
     * @param cardNo
     * @return
     */
    public static final LoginCacheBean getLoginCacheByCardNo(String cardNo) {
    	CardTicket accountTicket = get(REDIS_KEY_CARDID_TICKET, cardNo);
    	if(null != accountTicket && !accountTicket.getTicket().isEmpty()){
    		LoginCacheBean loginInfo = getTicketInfo(accountTicket.getTicket());
    		return loginInfo;
    	}
    	return null;
    }
    
	/**
	 * 描述:查询redis中失效的Tickets及其持有的pnCode信息 
	 * @return
	 */
	public static final Map<String, List<String>> queryInvalidTicketsOrPnCodes() {
		
		Map<String, List<String>> result = new HashMap<>();
		
		// 失效的ticket列表
		List<String> tickets = new ArrayList<>();
		
		// pnCode列表
		List<String> pnCodes = new ArrayList<>();
		
		// Both lists are registered before filling, so the keys "tickets" and "pnCodes" are always
		// present, holding empty lists when nothing has expired.
		result.put("tickets", tickets);
		
		result.put("pnCodes", pnCodes);
		
		long nowTime = System.currentTimeMillis();
		
		// Fetches tickets from the score set using the current time as the bound.
		Set<String> ticketList = redisClient.zrangeLteScore(REDIS_KEY_TICKET_SCORE, new BigDecimal(nowTime).doubleValue());
		
		if(!ticketList.isEmpty()){
			
			LoginCacheBean bean = null;
			
			// Tickets whose login entry is missing or has a blank pnCode add nothing to pnCodes,
			// so the two lists need not line up, and tickets sharing a pnCode add it more than
			// once.
			for (String ticket : ticketList) {
				
				// 依次从缓存中取出登录信息
				bean = getTicketInfo(ticket);
				
				// 逐个添加登录信息中的pnCode到集合中
				if(null != bean && StringUtils.isNotBlank(bean.getPnCode())){
					pnCodes.add(bean.getPnCode());
				}
			}
			
			// Every fetched ticket is returned, found or not; nothing is deleted here, so removal
			// is left to the caller.
			tickets.addAll(ticketList);
		}
		
		return result;
	}
    
}
