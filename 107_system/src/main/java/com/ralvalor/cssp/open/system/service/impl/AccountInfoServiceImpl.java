/*
 * Service front for developer accounts. Most methods pass their arguments straight to
 * IAccountInfoBusiness and return its result. queryAccountStatus instead wraps the looked-up
 * account's status in a ReturnCodeUtil. The captcha methods keep one code per email in Redis under
 * a prefixed key with a 300-second expiry, and remove it once it is matched. A code must be stored
 * with addValiCodeCache before delValidateCodeCache or checkRegisterCountByIp can match it.
 */
package com.ralvalor.cssp.open.system.service.impl;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.business.IAccountInfoBusiness;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.entity.UserSummaryInfo;
import com.ralvalor.cssp.open.system.service.IAccountInfoService;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.platform.redis.core.RedisClient;
import javax.annotation.Resource;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/** Developer accounts, handed on to IAccountInfoBusiness; captcha codes kept in Redis. */
@Component
public class AccountInfoServiceImpl implements IAccountInfoService {
	private static final String VALI_CODE_PREFIX = "open_vali_code_";
	/**
	 * Lifetime in seconds handed to setex, which is five minutes.
	 */
	private static final int VALI_CODE_SECONDS = 300;

	@Resource
	private IAccountInfoBusiness accountInfoBusiness;
	@Resource
	private RedisClient redisClient;

	@Override
	public ReturnCodeUtil checkEmailExist(String email) {
		return accountInfoBusiness.checkEmailExist(email);
	}

	@Override
	public TAccountInfo getAccountInfoByAccountId(Long accountId) {
		return accountInfoBusiness.getAccountInfoByAccountId(accountId);
	}

	@Override
	public ReturnCodeUtil sendVerifyEmail(String email, String requestUrl) {
		return accountInfoBusiness.sendVerifyEmail(email, requestUrl);
	}

	@Override
	public void resetPwd(Long accountId) {
		accountInfoBusiness.resetPwd(accountId);
	}

	@Override
	public ReturnCodeUtil resetPwd(String email, String password) {
		return accountInfoBusiness.resetPwd(email, password);
	}

	@Override
	public void forbiddenUser(Long accountId) {
		accountInfoBusiness.forbiddenUser(accountId);
	}

	@Override
	public void startoverUser(Long accountId) {
		accountInfoBusiness.startoverUser(accountId);
	}

	@Override
	public void deleteUser(Long accountId) {
		accountInfoBusiness.deleteUser(accountId);
	}

	@Override
	public void register(String email, String encodePasswordSHA1, String requestUrl) {
		accountInfoBusiness.register(email, encodePasswordSHA1, requestUrl);
	}

	@Override
	public ReturnCodeUtil getActiveNote(String email, String code) {
		return accountInfoBusiness.getActiveNote(email, code);
	}

	@Override
	public ReturnCodeUtil ajaxAccountInfoList(Long pageNo, int pageSize, TAccountInfo accountInfo, DateQueryBean dateQueryBean) {
		return accountInfoBusiness.ajaxAccountInfoList(pageNo, pageSize, accountInfo, dateQueryBean);
	}

	@Override
	public TAccountInfo getAccountInfoByEmail(String email) {
		return accountInfoBusiness.getAccountInfoByEmail(email);
	}

	@Override
	public ReturnCodeUtil verifyResetCode(String email, String resetCode) {
		return accountInfoBusiness.verifyResetCode(email, resetCode);
	}

	@Override
	public void resendActivateEmail(String email, String requestUrl) {
		accountInfoBusiness.resendActivateEmail(email, requestUrl);
	}

	@Override
	public ReturnCodeUtil queryAccountStatus(String email) {
		// Reads the account by email and returns only its status code.
		return new ReturnCodeUtil(accountInfoBusiness.getAccountInfoByEmail(email).getStatus());
	}

	@Override
	public void delRedisAudit(Long accountId) {
		accountInfoBusiness.delRedisAudit(accountId);
	}

	@Override
	public TAccountInfo getPersonInfoByMail(String mail) {
		return accountInfoBusiness.getPersonInfoByMail(mail);
	}

	@Override
	public int updateUnActiveEmail(String oldEmail, String newEmail) {
		return accountInfoBusiness.updateUnActiveEmail(oldEmail, newEmail);
	}

	@Override
	public void addLoginErrorCache(String identifier) {
		accountInfoBusiness.addLoginErrorCache(identifier);
	}

	@Override
	public void addValiCodeCache(String email, String code, String locale) {
		// setex replaces any earlier code for the same email and restarts the 300-second expiry,
		// so only the newest code can match.
		redisClient.setex(VALI_CODE_PREFIX + email, VALI_CODE_SECONDS, code);
	}

	@Override
	public String getValiCodeCache(String email) {
		// Returns null once the code has expired or been used up.
		return redisClient.get(VALI_CODE_PREFIX + email);
	}

	/** 0 right (and used up), 1 wrong, 2 expired, 3 no code given. */
	@Override
	public int delValidateCodeCache(String email, String code) {
		// A blank code is rejected before Redis is read at all.
		if (StringUtils.isBlank(code)) {
			return 3;
		}
		String cached = redisClient.get(VALI_CODE_PREFIX + email);
		// Null covers both a code that has expired and one that was never stored; both give 2.
		if (cached == null) {
			return 2;
		}
		// The comparison ignores case, so "aB3d" matches a stored "AB3D".
		if (!cached.equalsIgnoreCase(code)) {
			return 1;
		}
		// The key is deleted only on a match, so a code works once, while wrong guesses leave it
		// in place until it expires.
		redisClient.del(VALI_CODE_PREFIX + email);
		return 0;
	}

	@Override
	public int checkRegisterCountByIp(String ip, String email, String code) {
		// Returns the same codes as delValidateCodeCache and uses up a matching code in the same
		// way.
		return delValidateCodeCache(email, code);
	}

	@Override
	public UserSummaryInfo getUserSummaryInfo(Long accountId) {
		return accountInfoBusiness.getUserSummaryInfo(accountId);
	}
}
