/*
 * Builds batches of changed accounts for one target account and looks up account details by device
 * card number. queryAccounts first gathers the accounts related to the target through friend,
 * group and enterprise-contact sets read on atRC. It then pages through the acc_score sorted set
 * on baseRC in slices of QUERY_BATCH_SIZE, keeps only related accounts, and reads each one's JSON
 * from field v of its hash. getAccountByCardNo calls the remote IAccountService and maps the
 * returned info map onto an AccountInfo, adding download URLs and the company code.
 */
package com.ralvalor.cssp.account.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.account.service.api.AccountService;
import com.ralvalor.cssp.account.service.api.bean.Account;
import com.ralvalor.cssp.account.service.api.bean.AccountInfo;
import com.ralvalor.cssp.account.service.api.bean.UpdateResult;
import com.ralvalor.cssp.account.service.api.exception.RescourceNotFoundException;
import com.ralvalor.cssp.account.service.jedis.AccountScoreJedisAction;
import com.ralvalor.cssp.account.service.jedis.EcContactJedisAction;
import com.ralvalor.cssp.account.service.jedis.FriendJedisAction;
import com.ralvalor.cssp.account.service.jedis.GroupMemberJedisAction;
import com.ralvalor.cssp.account.service.jedis.TimesJedisAction;
import com.ralvalor.cssp.ums.model.Result;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.common.lite.kit.json.JSONException;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Tuple;

@Component
public class AccountServiceImpl implements AccountService{

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Resource
	private RedisClient baseRC;
	@Resource
	private RedisClient atRC;
	
	/**
	 * Number of sorted-set entries read per Redis round trip; TimesJedisAction also divides by it
	 * to work out how many round trips to make.
	 */
	private static int QUERY_BATCH_SIZE = 10000;
	
	/**
	 * Remote service reference obtained once, when the instance is built; only getAccountByCardNo
	 * uses it.
	 */
	IAccountService accountService = (IAccountService)DefaultServiceRefer.getServiceRefer(IAccountService.class);
	
	@Override
	public UpdateResult queryAccounts(String account, Long lastUpdateId, Integer batchSize) {
		// A null or zero batchSize means 10 accounts per call.
		if(null == batchSize || batchSize == 0){
			batchSize = 10;
		}
		if(null == lastUpdateId){
			// A cursor of -1 makes the first page start with the lowest scores above -1.
			lastUpdateId = -1l;
		}
		
		// 获取集合中的所有账号，准备在下一步进行过滤
		Set<String> relationalAccounts = new HashSet<String>();
		// 根据好友关系获取与目标账号相关的所有账号
		relationalAccounts.addAll(getFriendAccounts(account));
		// 根据群关系获取与目标账号相关的所有账号
		relationalAccounts.addAll(getGroupAccounts(account));
		// 根据企业号获取与目标账号相关的所有账号
		relationalAccounts.addAll(getEcContactAccounts(account));
		
		UpdateResult result = new UpdateResult();
		result.setLastUpdateId(lastUpdateId);
		result.setAccounts(new ArrayList<Account>());
		
		// Number of pages to read, computed once before paging, from the count of scores from
		// lastUpdateId upward; for example, 25000 such entries with 10000 per page give 3 pages.
		Long times = baseRC.execute(new TimesJedisAction(lastUpdateId, QUERY_BATCH_SIZE));
		
		for(int i=0; i<times; i++){
			Set<Tuple> tupleSet = baseRC.execute(new AccountScoreJedisAction(lastUpdateId, QUERY_BATCH_SIZE));
			for(Tuple t : tupleSet){
				// The local cursor moves past every entry seen, related or not, so the next page
				// request starts after the last score of this page.
				lastUpdateId = Double.valueOf(t.getScore()).longValue();
				
				//判断key中的账号是否为与目标账号相关的账号
				if(!relationalAccounts.contains(t.getElement().replaceFirst("acc_", ""))){
					continue;
				}
				
				// The returned cursor moves only to the score of an account that passed the
				// filter, so callers resume right after the last related entry.
				result.setLastUpdateId(lastUpdateId);
				
				try {
					// A failed JSON parse is logged and that account is skipped, but the cursor
					// already points past it.
					result.addAccount(JsonMapper.alwaysMapper().fromJson(baseRC.hget(t.getElement(), "v"), new TypeReference<Account>() {}));
				} catch (JSONException e) {
					logger.error("从缓存中获取账户信息出现异常", e);
				} 
				
				// Stops once exactly batchSize accounts are collected; the matching check after
				// the inner loop also ends the paging.
				if(result.getAccountSize() == batchSize){
					break;
				}
			}
			
			if(result.getAccountSize() == batchSize){
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * 利用jedis操作器，根据好友关系获取与目标账号相关的所有账号
	 * @param account 目标账号
	 * @return 与目标账号相关的所有账号
	 */
	@SuppressWarnings("unchecked")
	private Set<String> getFriendAccounts(String account){
		return (Set<String>)atRC.execute(new FriendJedisAction(account));
	}
	
	/**
     * 利用jedis操作器，根据群关系获取与目标账号相关的所有账号
     * @param account 目标账号
     * @return 与目标账号相关的所有账号
     */
    @SuppressWarnings("unchecked")
    private Set<String> getGroupAccounts(String account){
        return (Set<String>)atRC.execute(new GroupMemberJedisAction(account));
    }
    
    /**
     * 利用jedis操作器，根据企业号获取与目标账号相关的所有账号
     * @param account 目标账号
     * @return 与目标账号相关的所有账号
     */
    @SuppressWarnings("unchecked")
    private Set<String> getEcContactAccounts(String account){
        return (Set<String>)atRC.execute(new EcContactJedisAction(account));
    }

    /**
     * Reads the enterprise code stored under ecContact:<account>; Jedis returns null when the key
     * is absent.
     */
    public String getEcCodeByAccount(String account) {
        return atRC.get("ecContact:" + account);
    }
    
    /**
     * 根据设备卡号获取账户信息
     * @param cardNo 设备卡号
     */
    public AccountInfo getAccountByCardNo(String cardNo){
		// Blank card numbers are rejected before any remote call is made.
		if (StringUtils.isBlank(cardNo)) {
			logger.error("获取账户时，输入参数错误");
			throw new IllegalArgumentException("参数错误");
		}
		Result result = accountService.getUserInfo(cardNo);
		// Status 1 carries the account map, status 2 means the device is not registered and raises
		// RescourceNotFoundException, and any other status returns null.
		switch (result.getResultStatus()) {
		case 1:
			Map<String, Object> accountMap = (Map<String, Object>)result.getInfo();
			AccountInfo account = new AccountInfo();
			account.setAccount((String) accountMap.get("account"));
			account.setDeviceName((String) accountMap.get("deviceName"));
			account.setNickname((String) accountMap.get("nickName"));
			account.setNicknamePy((String) accountMap.get("simpleSpell"));
			account.setNicknamePinyin((String) accountMap.get("spell"));
			account.setMail((String) accountMap.get("mail"));
			account.setMobile((String) accountMap.get("mobile"));
			account.setAvatar((String) accountMap.get("avatarFileName"));
			account.setThumbnail((String) accountMap.get("thumbnailName"));
			// File paths become full URLs through getDownloadUrl; a blank or missing path gives
			// null.
			account.setAvatarDownloadUrl(getDownloadUrl((String) accountMap.get("avatarFilePath")));
			account.setThumbnailDownloadUrl(getDownloadUrl((String) accountMap.get("thumbnailPath")));
			// The company code comes from the same ecContact:<account> key that getEcCodeByAccount
			// reads.
			account.setCompanyCode(atRC.get("ecContact:" + (String) accountMap.get("account")));
			return account;
		case 2:
			logger.error("设备未注册,设备卡号为：" + cardNo);
			throw new RescourceNotFoundException("设备未注册");
		default:
			return null;
		}
	}
	
	/**
	 * 获取文件下载Url
	 * @param fileId 文件id
	 * @return String 文件下载Url
	 */
	private static String getDownloadUrl(String fileId) {
		// system.properties is read on each call with a non-blank id; a base of B and an id of abc
		// give B/abc.
		if (StringUtils.isNotBlank(fileId)) {
			Prop prop = PropKit.use("system.properties");
			return prop.get("fileagent.downloadUrl") + "/" + fileId;
		}
		return null;
	}
}
