/*
 * Exposes the ticket endpoints of the open API. A client asks for a challenge under its appID
 * header, proves it holds the app's secret key by signing that challenge, and then receives a
 * ticket it can later refresh or destroy. Challenges and tickets live in services built over the
 * Spring RedisClient, while app records come from the Redis cache kept by
 * OpenAppInfoCacheOperator. A blank appID gets the APPID_NOT_EXIST status and message. Other
 * outcomes are JSON maps whose numeric code field is 0 on success and negative otherwise.
 */
package com.ralvalor.cssp.was.open.auth.action;

import com.ralvalor.cssp.sm2cipher.sm2.cipher.Base64Util;
import com.ralvalor.cssp.sm2cipher.sm2.cipher.SM3Digest;
import com.ralvalor.cssp.was.open.auth.scheduling.OpenAppInfoCacheOperator;
import com.ralvalor.cssp.was.open.auth.util.Const;
import com.ralvalor.cssp.was.ticket.IChallengeService;
import com.ralvalor.cssp.was.ticket.ITicketService;
import com.ralvalor.cssp.was.ticket.impl.ChallengeServiceImpl;
import com.ralvalor.cssp.was.ticket.impl.TicketServiceImpl;
import com.ralvalor.cssp.was.utils.Func;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.redis.core.RedisClient;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TicketAction extends BaseAction {
	
    /**
     * Hides the inherited logger field; both are created from getClass(), so they log under the
     * same name.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    /**
     * Both services are built when the controller instance is created, so RedisClient must already
     * be obtainable from SpringBeanUtil at that point.
     */
    private ITicketService ticketService = new TicketServiceImpl(SpringBeanUtil.getBean(RedisClient.class));
	
    private IChallengeService challengeService = new ChallengeServiceImpl(SpringBeanUtil.getBean(RedisClient.class));
    
    @RequestMapping(method = RequestMethod.GET, value = "/open/api/v1/ticket/getChallenge")
    @ResponseBody
    public Object getChallenge(@RequestHeader("appID") String appId, HttpServletResponse response) {
    	if(StringUtils.isBlank(appId)) {
    		return HttpError.APPID_NOT_EXIST.handle(response);
    	}
    	// The challenge is created for Const.CHALLENGE_PERIOD and returned as the whole response
    	// body; how it is stored and indexed is left to ChallengeServiceImpl.
    	return challengeService.create(appId, Const.CHALLENGE_PERIOD);
    }
    
    @RequestMapping(method = RequestMethod.POST, value = "/open/api/v1/ticket/verifyChallenge", consumes = "application/json")
    @ResponseBody
    public Object verifySignForAppSecretKey(@RequestHeader HttpHeaders headers, @RequestBody Map<String, String> reqBody, HttpServletResponse response) {
    	String appId = headers.getFirst("appID");
    	if(StringUtils.isBlank(appId)) {
    		return HttpError.APPID_NOT_EXIST.handle(response);
    	}
    	
    	Map<String, Object> result = new HashMap<String, Object>();
    	
    	// index selects which stored challenge to check and signature is the client's Base64
    	// string; either is null when absent from the body.
    	String index = reqBody.get("index");
    	String signature = reqBody.get("signature");
    	
    	//得到挑战码
    	String challengeStr = challengeService.get(appId, index);
    	// Code -2 means no challenge was found for this appId and index, for instance an index
    	// that was never issued.
    	if (StrKit.isBlank(challengeStr)) {
    		result.put("code", -2);	//挑战码不存在
    		return result;
    	}
    	
    	//根据appId获取应用AppSecretKey
    	final Map<String, String> map = OpenAppInfoCacheOperator.getAppInfo(appId);
        if (null != map && !map.isEmpty()) { 	
        	//计算参数挑战码的摘要值
        	SM3Digest sm3 = new SM3Digest();
            // The challenge text is hashed with SM3 first, so the HMAC below runs over the digest,
            // not over the raw challenge.
            sm3.update(challengeStr.getBytes()); 
        	
    		//sign 在base64之前做hmac_sm3运算
            if (!signMatches( 
                    new String( 
                            Base64Util.encode( 
                                    Func.hmac_sm3(map.get("secretkey").getBytes(), sm3.doFinal()))), signature) ) { 
                		
                		result.put("code", -1);//挑战码签名非法 
                		return result;
            }
            
            //生成票据
            LinkedHashMap<String, String> extData = new LinkedHashMap<String, String>();
            extData.put("appId", appId);
            
            result.put("code", 0);
            result.put("ticket", ticketService.create(appId, Const.TICKET_PERIOD, extData));
            // period is TICKET_PERIOD times 1000, so a TICKET_PERIOD of 60 is returned as 60000.
            result.put("period", Const.TICKET_PERIOD * 1000);
            return result;
        } else {
        	logger.error("根据appId【{}】无法查询到相应的应用信息", appId);
        	result.put("code", -1);//挑战码签名非法
        	return result;
        }
    }
        
    /**
     * Checks that a client's package name and signature equal the values cached for its app. It
     * returns 0 when both match, -1 otherwise, and -2 when no app record is found, which is not
     * what -2 means in verifyChallenge.
     */
    @RequestMapping(method = RequestMethod.POST, value = "/open/api/v1/ticket/checkPackage", consumes = "application/json")
    @ResponseBody
    public Object verifyPackage(
    		@RequestHeader("appID") String appId, @RequestBody Map<String, String> reqBody, 
    		HttpServletResponse response) {
    	if(StringUtils.isBlank(appId)) {
    		return HttpError.APPID_NOT_EXIST.handle(response);
    	}
    	
    	Map<String, Object> result = new HashMap<String, Object>();
    	
    	final Map<String, String> map = OpenAppInfoCacheOperator.getAppInfo(appId);
    	if (null != map && !map.isEmpty()) {
			// The cached values are the receivers of equals, so a missing pkgName or sign in the
			// body simply fails the match.
			if (map.get("packageName").equals(reqBody.get("pkgName")) && map.get("packageSign").equals(reqBody.get("sign"))) {
				result.put("code", 0);
			} else {
				result.put("code", -1);
			}
			return result;
		} else {
			logger.error("根据appId【{}】无法查询到相应的应用信息", appId);
			result.put("code", -2);//根据appId找不到相应的应用信息
			return result;
		}
    }
    
    /**
     * The ticket header is required, so Spring rejects a request without it before this method
     * runs.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/open/api/v1/ticket/refeshTicket")
    @ResponseBody
    public Map<String, Object> refeshTicket(
    		@RequestHeader(value = "ticket", required = true) String ticket) {
		Map<String, Object> response = new HashMap<String, Object>();
		response.put("code", 0);
		Long result = ticketService.refresh(ticket, Const.TICKET_PERIOD);
		// A refresh result of 0 from the service is reported as code -1; any other value leaves
		// code 0.
		if (result == 0L) {
			response.put("code", -1);
		}
		return response;
    }
    
    /**
     * A null client signature is rejected first. Otherwise MessageDigest.isEqual compares the
     * UTF-8 bytes of both strings, with a running time that does not depend on where they first
     * differ.
     */
    private static boolean signMatches(String expected, String actual) {
        return actual != null && MessageDigest.isEqual(
                expected.getBytes(StandardCharsets.UTF_8), actual.getBytes(StandardCharsets.UTF_8));
    }
    
    @RequestMapping(method = RequestMethod.DELETE, value = "/open/api/v1/ticket/destroyTicket")
    @ResponseBody
    public Map<String, Object> destroyTicket(
    		@RequestHeader(value = "ticket", required = true) String ticket) {
    	Map<String, Object> response = new HashMap<String, Object>();
		response.put("code", 0);
		Long result = ticketService.destroy(ticket);
		// As with refresh, a destroy result of 0 becomes code -1.
		if (result == 0L) {
			response.put("code", -1);
		}
		return response;
    }
}
