/*
 * Issues and manages login tickets, device validate codes and login-fail counters kept in Redis
 * through a RedisClient. A ticket is the hex MD5 of the caller's id, a random UUID and
 * System.nanoTime, and it names a Redis hash of user fields. For account logins, a key
 * "ticket:<id>:<deviceType>" points at the current ticket, so issuing a new one first destroys the
 * old hash and pushes a destroy message through XPushClient. Validate codes live under
 * "VALIDATE_CODE:<deviceType>:<deviceId>" and are matched against an existing ticket before a
 * grant or check message is pushed.
 */
package com.ralvalor.cssp.was.ticket.impl;

import com.ralvalor.cssp.was.ticket.IAuthService;
import com.ralvalor.cssp.was.ticket.model.User;
import com.ralvalor.cssp.was.utils.Const;
import com.ralvalor.cssp.was.utils.exception.UserCheckFailException;
import com.ralvalor.cssp.was.utils.exception.ValidateCodeFailException;
import com.ralvalor.cssp.was.utils.pm.MessageUtils;
import com.ralvalor.cssp.was.utils.pm.XPushClient;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

public class AuthServiceImpl implements IAuthService {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	private String getClassName(){return "AuthServiceImpl";}

	/**
	 * Only create uses this prefix; every other method here addresses the ticket hash by the bare
	 * ticket string.
	 */
	private final String AUTHORCODE_PREFIX = "AUTH:CODE:";

	private RedisClient redisClient;
	
	public AuthServiceImpl(RedisClient redisClient) {
		this.redisClient = redisClient;
	}
		
	@Override
	public String create(String cardId, int expire, Map<String, String> extData) {
		final String logFlag = this.getClassName() + ".create";
		final String ticket = this.genTicket(cardId);
		
		redisClient.execute(new JedisActionNoResult() {
			public void action(Jedis jedis) {
				Pipeline p = jedis.pipelined();
				p.hmset(AUTHORCODE_PREFIX + ticket, extData);
				if (expire > 0) { 
					p.expire(AUTHORCODE_PREFIX + ticket, expire);
				}
				p.sync();
			}
		});
		
		return ticket;
	}
	
	@Override
	public String createByAccount(final XPushClient xPushClient, final String account, final String deviceType,final  int expire, final Map<String, String> extData, final List<User> users) {
		final String logFlag = this.getClassName() + ".createByAccount";
		final String ticket = this.genTicket(account);
		
		redisClient.execute(new JedisActionNoResult() {
			public void action(Jedis jedis) {
				String id = extData.get("id");
				String deviceId = extData.get("deviceId");
				if (null != id && !"".equals(id)) {
					String userTicketKey = "ticket:" + id + ":" + deviceType;
					removeTicketsByUserTicketKey(xPushClient,jedis, userTicketKey);
					if (null != users && users.size() > 0) {
						for (User user : users) {
							String userTicketKey1 = "ticket:" + user.getId() + ":" +deviceType;
							removeTicketsByUserTicketKey(xPushClient,jedis, userTicketKey1);
						}
					}
					resetUserTicket(jedis, userTicketKey, ticket, extData, expire);
				} else {
					logger.error("Create Tikect error:the user's id is null");
				}
			}
		});
		
		return ticket;
	}
	
	@Override
	public String updateUserLoginCount(final long userId, final int expire, final List<User> users) {
		final String logFlag = this.getClassName() + ".updateUserLoginCount";
		final String loginFailCountKey = "sbox:loginfailcount:" + userId;
		final Map<String, String> extData = new HashMap<String, String>();
		redisClient.execute(new JedisActionNoResult() {
			public void action(Jedis jedis) {
				resetUserLoginCount(jedis, expire, loginFailCountKey);
				if (null != users && users.size() > 0) {
					for (User user : users) {
						String loginFailCountKey1 = "sbox:loginfailcount:" + user.getId();
						resetUserLoginCount(jedis, expire, loginFailCountKey1);
					}
				}
			}
		});
		return redisClient.get(loginFailCountKey);
	}
	
	
	@Override
	public void createByValidateCode(final XPushClient xPushClient, final String ticket, final String validateCode, final String deviceId, final String deviceType) {
		final String logFlag = this.getClassName() + ".createByValidateCode";
		
		String genTicket = null;
		final String validateCodeKey = "VALIDATE_CODE:" + deviceType + ":" + deviceId;
		String userId = redisClient.hget(ticket,"id");
		String email = redisClient.hget(ticket,"email");
		String pushId = redisClient.hget(ticket,"pushId");
		String managerDeviceType = redisClient.hget(ticket,"deviceType");
		if(redisClient.exists(validateCodeKey)){
			String code = redisClient.hget(validateCodeKey,"validateCode");
			String checkDeviceType = redisClient.hget(validateCodeKey,"deviceType");
			// The device that asked for the code must be of another type than the ticket holder; a
			// ticket with no deviceType field fails the check.
			if(null == managerDeviceType){
				throw new UserCheckFailException();
			}
			if(managerDeviceType.equals(checkDeviceType)){
				throw new ValidateCodeFailException("The deviceType cannot be same");
			}
			if(!code.equals(validateCode)){
				throw new ValidateCodeFailException("The validateCode not exsit");
			}else{  
				// Deleting the code before issuing the ticket makes each code usable only once.
				redisClient.execute(new JedisActionNoResult() {
					public void action(Jedis jedis) {
						jedis.del(validateCodeKey);
					}
				});
				final Map<String, String> extData = new HashMap<String, String>();
				extData.put("id",userId);
				extData.put("email",email);
				extData.put("deviceId",deviceId);
				extData.put("deviceType",deviceType);
				// The new ticket's pushId is the requesting device's id, not the holder's pushId.
				extData.put("pushId", deviceId);
				// The new ticket is filed under the requesting device's type, and a null users
				// list means only this user's ticket for that type is replaced.
				genTicket = createByAccount(xPushClient, email, checkDeviceType, Const.TICKET_PERIOD, extData, null);
				List<String> topics = new ArrayList<String>();
				// userId and pushId are joined with no separator, e.g. "12" and "ab" give
				// "xdja/d/12ab/sbox"; the holder's device receives the new ticket on this topic.
				topics.add("xdja/d/"+ userId + pushId + "/sbox");
				String msg = MessageUtils.getInstance().generateValidateCodeGrantedMessage(genTicket);
				// The message id is the negated current time in milliseconds, as in every push in
				// this class.
				xPushClient.sendMsg(-System.currentTimeMillis(), msg, true, topics);
			}	
		}else{
			throw new ValidateCodeFailException("The validateCode not exsit");
		}
	}
	
	
	@Override
	public String createTicketValidateCode(final String deviceId, final String deviceType, final int expire) {
		final String validateCode = this.genValidateCode(deviceId);
		final Map<String, String> extData = new HashMap<String, String>();
		extData.put("validateCode", validateCode);
		extData.put("deviceId", deviceId);
		extData.put("deviceType", deviceType);
		redisClient.execute(new JedisActionNoResult() {
			public void action(Jedis jedis) {
				String validateCodeKey = "VALIDATE_CODE:" + deviceType + ":" + deviceId;
				resetValidateCode(jedis, validateCodeKey, extData, expire);
			}
		});
		
		return validateCode;
	}
	
	@Override
	public String getAccountByTicket(String ticket) {
		if (redisClient.exists(ticket)) {
			// Phone wins when non-empty; otherwise the email field is returned, which may itself
			// be null.
			return !StringUtils.isEmpty(redisClient.hget(ticket, "phone")) ? redisClient.hget(ticket, "phone") : redisClient.hget(ticket, "email");
		}
		
		return null;
	}

	@Override
	public void remove(final String deviceType, final String removeTicket) {
		redisClient.execute(new JedisActionNoResult() {
			public void action(Jedis jedis) {
				if (jedis.exists(removeTicket)) {
					Pipeline p = jedis.pipelined();
					String id = jedis.hget(removeTicket, "id");
					String userTicketKey = "ticket:" + id + ":" + deviceType;
					if (jedis.exists(userTicketKey)) { 
						p.del(userTicketKey);
					}
					p.del(removeTicket);
					p.sync();
				}
			}
		});
		
	}
	@Override
	public void checkTicketValidateCode(final XPushClient xPushClient,final User user, String deviceId,final String deviceType, final String validateCode, final String ticket) {
		if(!redisClient.exists(ticket)){
			throw new UserCheckFailException();
		}
		final String validateCodeKey = "VALIDATE_CODE:" + deviceType + ":" + deviceId;
		String userId = redisClient.hget(ticket,"id");
		String pushId = redisClient.hget(ticket,"pushId");
		String managerDeviceType = redisClient.hget(ticket,"deviceType");
		if(redisClient.exists(validateCodeKey)){
			String code = redisClient.hget(validateCodeKey,"validateCode");
			String checkDeviceType = redisClient.hget(validateCodeKey,"deviceType");
			if(managerDeviceType.equals(checkDeviceType)){
				throw new ValidateCodeFailException("The deviceType cannot be same");
			}
			if(!code.equals(validateCode)){
				throw new ValidateCodeFailException("The validateCode not exsit");
			}else{
				List<String> topics = new ArrayList<String>();
				topics.add("xdja/d/"+ userId + pushId  + "/sbox");
				String msg = MessageUtils.getInstance().generateValidateCodeCheckedMessage(user.getName(),  user.getEmail());
				xPushClient.sendMsg(-System.currentTimeMillis(), msg, true, topics); 
			}
		}else{
			throw new ValidateCodeFailException("The validateCode not exsit");
		}
	}
	
	/**
	 * Acts only when the pointer names a ticket hash that still exists. The pointer key itself is
	 * left, since resetUserTicket overwrites it afterwards.
	 */
	private void removeTicketsByUserTicketKey(final XPushClient xPushClient,Jedis jedis, String userTicketKey) {
		String ticket = jedis.get(userTicketKey);
		Boolean isExists = false;
		if(null != ticket && !ticket.equals("")){
			isExists = jedis.exists(ticket);
		}
		if (isExists ) {
			//推送消息
			String id = jedis.hget(ticket, "id") ;
			String pushId = jedis.hget(ticket, "pushId") ; 
			Pipeline p = jedis.pipelined();
			p.del(ticket);
			List<String> topics = new ArrayList<String>();  
			topics.add("xdja/d/"+ id + pushId + "/sbox");
			String msg = MessageUtils.getInstance().generateTicketDestoryMessage(ticket);
			xPushClient.sendMsg(-System.currentTimeMillis(), msg, true, topics);
			// The destroy message goes out twice: once on the topic and once addressed to the user
			// by id plus pushId.
			xPushClient.sendASimpleMsgByUser(-System.currentTimeMillis(),id + pushId, msg, true, "sbox");
			p.sync();
		}
	}
	
	/**
	 * 重置用户Ticket
	 * @param jedis
	 * @param userTicketKey
	 * @param ticket
	 * @param extData
	 * @param expire
	 */
	private void resetUserTicket(Jedis jedis, String userTicketKey, String ticket, Map<String, String> extData, int expire) {
		// When expire is positive, pointer and ticket hash get the same TTL, so neither outlives
		// the other.
		Pipeline p = jedis.pipelined();
		Boolean isExists = jedis.exists(userTicketKey);
		if(isExists){
			p.del(userTicketKey);
		}
		p.set(userTicketKey, ticket);
		p.hmset(ticket, extData);
		if (expire > 0) { 
			p.expire(userTicketKey, expire);
			p.expire(ticket, expire);
		}
		p.sync();
	}

	/**
	 * Increments a counter stored as a decimal string and resets its TTL on each call, so the
	 * window runs from the latest failure.
	 */
	private void resetUserLoginCount(Jedis jedis, int expire, String loginFailCountKey) {
		Pipeline p = jedis.pipelined();
		Boolean isExists = jedis.exists(loginFailCountKey);
		int count = 0;
		if(isExists){
			// The value is read through redisClient rather than this jedis connection, and
			// parseInt throws NumberFormatException on a non-numeric value.
			count =  Integer.parseInt(redisClient.get(loginFailCountKey)) ;
		}
		++count;
		p.set(loginFailCountKey, String.valueOf(count));
		if ( expire > 0) {
			p.expire(loginFailCountKey, expire);
		}
		p.sync();
		
	}
	
	private void resetValidateCode(Jedis jedis, String validateCodeKey, Map<String, String> extData, int expire) {
		Boolean isExists = jedis.exists(validateCodeKey);
		Pipeline p = jedis.pipelined();
		if(isExists){
			// Deleting first keeps fields of an older hash from surviving the hmset.
			p.del(validateCodeKey);
		}
		p.hmset(validateCodeKey, extData);
		if (expire > 0) { 
			p.expire(validateCodeKey, expire);
		}
		p.sync(); 
	}

	/**
	 * 计算验证码
	 * @param deviceId
	 * @return
	 */
	private String genValidateCode(String deviceId) {
		//ID + UUID + 当前时间 
		String source = deviceId + ":" + UUID.randomUUID().toString();
		/** md5(原始数据 + "_" + (id + ":" + System.nanoTime())  ) */
		String salt = deviceId + ":" + System.nanoTime();
		String str = source + "_" + salt;
		
		try {
			return this.genMD5(str);
		} catch (NoSuchAlgorithmException e) {
			logger.error("生成ticket出错", e);
			return UUID.randomUUID().toString().replace("-", "");
		}		
	}
	
	 
	/**
	 * Mixing a random UUID with System.nanoTime makes two tickets for the same id differ even
	 * within one millisecond.
	 */
	private String genTicket(String cardId) {
		//ID + UUID + 当前时间 
		String source = cardId + ":" + UUID.randomUUID().toString();
		/** md5(原始数据 + "_" + (id + ":" + System.nanoTime())  ) */
		String salt = cardId + ":" + System.nanoTime();
		String str = source + "_" + salt;
		
		try {
			return genMD5(str);
		} catch (NoSuchAlgorithmException e) {
			logger.error("生成ticket出错", e);
			return UUID.randomUUID().toString().replace("-", "");
		}		
	}
	
	/**
	 * Hashes the default-charset bytes of source and renders the 16-byte digest as 32 hex
	 * characters.
	 */
	private String genMD5(String source) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(source.getBytes());
        byte[] hash = md5.digest();
        String d = "";
        int usbyte = 0;
        // Each pass handles two bytes, so the loop relies on the digest length being even, which
        // holds for MD5's 16 bytes.
        for (int i = 0; i < hash.length; i += 2) {
            usbyte = hash[i] & 0xFF;
            // Values below 0x10 get a leading zero so each byte takes exactly two characters, e.g.
            // 0x0a becomes "0a".
            if (usbyte < 0x10) {
                d += "0" + Integer.toHexString(usbyte);
            } else {
                d += Integer.toHexString(usbyte);
            }

            usbyte = hash[i + 1] & 0xFF;
            if (usbyte < 0x10) {
                d += "0" + Integer.toHexString(usbyte);
            } else {
                d += Integer.toHexString(usbyte);
            }
        }

        return d.trim().toLowerCase();	
	}

}
