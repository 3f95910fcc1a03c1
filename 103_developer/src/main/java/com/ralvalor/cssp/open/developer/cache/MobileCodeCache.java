/*
 * Keeps SMS verification codes in Redis as two hashes per send: one keyed by user id, holding the
 * send count, next allowed wait, code, mobile and user id, and one keyed by the code, holding the
 * mobile and a wrong-entry count. addMobileCode applies the send and error limits before storing a
 * new code. getMobileCodeInfo checks an entered code against both hashes and calls addErrorTimes
 * on a failed check. delMobileCode removes both hashes once they are no longer needed.
 */
package com.ralvalor.cssp.open.developer.cache;

import com.ralvalor.cssp.open.utils.Constants;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;

@Component
public class MobileCodeCache {

	/**
	 * Every read and write below goes through this client; the pipelined steps use its execute
	 * callback.
	 */
	@Resource
    private RedisClient redisClient;
	
	/**
	 * redis: key前缀
	 */
    private static final  String APPINFO_PREFIX = "open_mobile_";
	
    /**
     * 缓存验证码
     *
     * @param userId : 用户id
     * @param mobile : 用户手机号
     * @param code : 验证码
     *
     * @return 返回结果：错误时间 或者 错误信息
     */
    public Map<String, Object> addMobileCode(final Long userId,final String mobile, final String code){
    	// These are the results when a limit blocks the send; the numeric message is the wait in
    	// seconds.
    	Map<String, Object> resultMap = new HashMap<String, Object>();
    	resultMap.put("result", "error");
    	resultMap.put("message", 60);
    	final Map<String, String> cacheUser = redisClient.hgetAll((APPINFO_PREFIX + "user_") + userId);
    	final Map<String, String> newCacheCode = new HashMap<String, String>();
    	
    	String message = "success";
    	final Map<String, String> newCacheUser = new HashMap<String, String>();
    	newCacheUser.put("nextTime", "60");
    	newCacheUser.put("times", String.valueOf(1));
    	newCacheUser.put("code", code);
    	newCacheUser.put("mobile", mobile);
    	newCacheUser.put("userId", String.valueOf(userId));
    	// A non-empty user hash means a code was already sent within the 24-hour window.
    	if(null != cacheUser && !cacheUser.isEmpty()){
    		int times = Integer.parseInt(cacheUser.get("times"));
    		if(times >= Constants.PHONE_CODE_LIMIT){
    			message = "你发送验证码次数过多，请24小时之后再试";
    			resultMap.put("message",message);
    			return resultMap;
    		}
    		
    		String oldCode = cacheUser.get("code");
    		// The wrong-entry count lives in the hash of the last code sent, so it is looked up by
    		// that code.
    		final Map<String, String> cacheCode = redisClient.hgetAll((APPINFO_PREFIX + "code_") + oldCode);
    		if(null != cacheCode && !cacheCode.isEmpty()){
    			int errorTimes = Integer.parseInt(cacheCode.get("errorTimes"));
    			if(errorTimes >= Constants.PHONE_CODE_ERROR){
    				message = "验证码错误次数达到"+Constants.PHONE_CODE_ERROR+"次，请稍后再试";
    				resultMap.put("message", message);
    				String delayTime = cacheCode.get("delayTime");
    				// The blank check means the 600-second lock is set only once, so repeated
    				// blocked sends do not keep pushing the expiry back.
    				if(StringUtils.isBlank(delayTime)){
    					cacheCode.put("delayTime", "true");
    					newCacheCode.put("delayTime", "true");
    					redisClient.execute (new JedisActionNoResult() {
        		            @Override
        		            public void action(Jedis jedis) {
        		                Pipeline p = jedis.pipelined();
        		                p.hmset((APPINFO_PREFIX + "code_") + oldCode, cacheCode);
        		                p.expire((APPINFO_PREFIX + "code_") + oldCode, 600);
        		                p.sync();
        		            }
        		        });
    				}
    				return resultMap;
    			}
    		}
    		
    		// The stored count includes the current send: the first and second sends allow a
    		// 60-second wait, and from the third on it is 300 seconds.
    		if(times >= 2){
    			newCacheUser.put("nextTime", "300");
    		}
    		newCacheUser.put("times", String.valueOf(times + 1));
    		resultMap.put("message", newCacheUser.get("nextTime"));
    	}
    	
    	newCacheCode.put("mobile", mobile);
    	newCacheCode.put("errorTimes", String.valueOf(0));
    	if(message.equals("success")){
    		redisClient.execute (new JedisActionNoResult() {
    			@Override
    			public void action(Jedis jedis) {
    				Pipeline p = jedis.pipelined();
    				p.hmset((APPINFO_PREFIX + "user_") + userId, newCacheUser);
    				// the send counter lives for 24 hours from the first send
    				if(null == cacheUser || cacheUser.isEmpty()){
    					p.expire((APPINFO_PREFIX + "user_") + userId, 24 * 3600);
    				}
    				// A new code starts with zero wrong entries and stays valid for 300 seconds.
    				p.hmset((APPINFO_PREFIX + "code_") + code, newCacheCode);
    				p.expire((APPINFO_PREFIX + "code_") + code, 300);
    				// The previous code's hash is deleted, so only the newest code can be checked.
    				if(StringUtils.isNotBlank(cacheUser.get("code"))){
    					p.del((APPINFO_PREFIX + "code_") + cacheUser.get("code"));
    				}
    				p.sync();
    			}
    		});
    	}
    	resultMap.put("result", "success");
    	return resultMap;
    }
    
    /**
     * Returns 0 on a match, 2 on a mismatch, 3 once three wrong entries are stored, and 4 when
     * either hash is missing or has expired.
     */
    public int getMobileCodeInfo(final Long userId,final String mobile, final String code){
    	Map<String, String> cacheUser = redisClient.hgetAll((APPINFO_PREFIX + "user_") + userId);
    	if(null == cacheUser || cacheUser.isEmpty()){
    		return 4;
    	}
		
		String oldCode = cacheUser.get("code");
		Map<String, String> cacheCode = redisClient.hgetAll((APPINFO_PREFIX + "code_") + oldCode);
		if(null == cacheCode || cacheCode.isEmpty()){
			return 4;
		}
		
		Integer errorTimes = Integer.parseInt(cacheCode.get("errorTimes"));
		// A blocked check still adds to the count.
		if(errorTimes >=3){
			addErrorTimes(cacheCode,oldCode);
			return 3;
		}
		
		// The code is compared ignoring case, and the stored user id and mobile must also match.
		if(code.equalsIgnoreCase(oldCode) && (userId == Integer.parseInt(cacheUser.get("userId"))) && mobile.equals(cacheUser.get("mobile"))){
			return 0;
		}else{
			addErrorTimes(cacheCode,oldCode);
			return 2;
		}
    }
    
    public void addErrorTimes(Map<String, String> cacheCode,String code){
    	if(null == cacheCode || cacheCode.isEmpty() || StringUtils.isBlank(code)){
    		return;
    	}else{
    		// HMSET on an existing key keeps its TTL, so adding to the count does not extend the
    		// code's lifetime.
    		cacheCode.put("errorTimes", String.valueOf(Integer.parseInt(cacheCode.get("errorTimes"))+1));
    		redisClient.hmset((APPINFO_PREFIX + "code_") + code, cacheCode);
    	}
    }
    
    /**
     * Deleting the user hash also resets the send count and its 24-hour window.
     */
    public void delMobileCode(final Long userId, final String code){
    	redisClient.del((APPINFO_PREFIX + "user_") + String.valueOf(userId));
    	redisClient.del((APPINFO_PREFIX + "code_") + code);
    }
}
