/*
 * Declares the account operations offered under the service code open: email and identity lookups,
 * verification and activation codes, password reset, enabling, disabling and deleting users, paged
 * listing, and per-IP registration counts. The interface holds no code of its own, so every
 * behavior comes from its implementations. Several methods take an email or account id and return
 * either a ReturnCodeUtil result wrapper or void.
 */
package com.ralvalor.cssp.open.system.service;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.entity.UserSummaryInfo;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.platform.rpc.RemoteService;

@RemoteService(serviceCode = "open")
public interface IAccountInfoService {
	
	ReturnCodeUtil checkEmailExist(String email);

	TAccountInfo getAccountInfoByAccountId(Long accountId);

	ReturnCodeUtil sendVerifyEmail(String key, String type);

	void resetPwd(Long accountId);

	/**
	 * Overloads resetPwd: this form takes the account id as a String along with a password and
	 * returns a ReturnCodeUtil, while the Long form takes the id alone and returns nothing.
	 */
	ReturnCodeUtil resetPwd(String accountId, String password);

	void forbiddenUser(Long accountId);

	void startoverUser(Long accountId);

	void deleteUser(Long accountId);

	void register(String email, String activeCode, String pwd);

	ReturnCodeUtil getActiveNote(String email, String code);

	/**
	 * Takes pageNo as a primitive int, so it cannot be null, unlike the boxed paging arguments
	 * elsewhere in this package.
	 */
	ReturnCodeUtil ajaxAccountInfoList(Long accountId, int pageNo, TAccountInfo accountInfo, DateQueryBean dateQueryBean);
	
	TAccountInfo getAccountInfoByEmail(String email);

	ReturnCodeUtil verifyResetCode(String code, String locale);

	void resendActivateEmail(String email, String activeCode);
	
	ReturnCodeUtil queryAccountStatus(String email);

	void delRedisAudit(Long accountId);

	TAccountInfo getPersonInfoByMail(String mail);

	/**
	 * 重设邮箱后，未激活的数据更新其identifier
	 */
	int updateUnActiveEmail(String oldEmail, String newEmail);

	void addLoginErrorCache(String identifier);

	void addValiCodeCache(String email, String code, String locale);
	
	String getValiCodeCache(String email);

	int delValidateCodeCache(String email, String code);
	
	/**
	 * The time bounds are Strings, and the interface fixes no date format for them.
	 */
	int checkRegisterCountByIp(String ipAddress, String beginTime, String endTime);

	UserSummaryInfo getUserSummaryInfo(Long accountId);

}
