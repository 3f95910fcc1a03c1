/*
 * Declares developer-account operations keyed either by a numeric account id or by email. List,
 * check and verify calls report through ReturnCodeUtil, while lookups return a TAccountInfo or
 * UserSummaryInfo.
 */
package com.ralvalor.cssp.open.system.business;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.entity.UserSummaryInfo;
import com.ralvalor.cssp.open.system.util.DateQueryBean;

/** Developer accounts: sign-up, activation, password reset, admin list and state. */
public interface IAccountInfoBusiness {
	TAccountInfo getAccountInfoByAccountId(Long accountId);
	/**
	 * Overloaded: this one takes only an account id, while resetPwd(String, String) takes an email
	 * and a password and returns a ReturnCodeUtil.
	 */
	void resetPwd(Long accountId);
	void forbiddenUser(Long accoutId);
	void startoverUser(Long accountId);
	void deleteUser(Long accountId);
	ReturnCodeUtil checkEmailExist(String currEamil);
	void register(String currEmail,String encodePasswordSHA1,String requestUrl);
	ReturnCodeUtil getActiveNote(String email, String currActiveCode);
	/**
	 * Paging takes a Long page number and an int size, with a TAccountInfo as filter and a
	 * DateQueryBean.
	 */
	ReturnCodeUtil ajaxAccountInfoList(Long pageNum, int pageSize, TAccountInfo condition,DateQueryBean queryBean);
	TAccountInfo getAccountInfoByEmail(String email);
	ReturnCodeUtil sendVerifyEmail(String email,String requestUrl);
	ReturnCodeUtil resetPwd(String email, String password);
	ReturnCodeUtil verifyResetCode(String email, String resetCode);
	void resendActivateEmail(String email,String requestUrl);
	void delRedisAudit(Long id);
	TAccountInfo getPersonInfoByMail(String email);
	/**
	 * Returns an int count rather than a ReturnCodeUtil.
	 */
	int updateUnActiveEmail(String oldEmail, String newEmail);
	void addLoginErrorCache(String email);
	UserSummaryInfo getUserSummaryInfo(Long id);
}
