/*
 * Declares the user operations offered under the service code open: admin setup, lookups by card
 * id, name or id, paged listing, save and update, delete, password reset, suspend and restart, and
 * user certificate handling. Certificates are looked up by card id and card type, saved, paged,
 * and deleted either by id or by card id.
 */
package com.ralvalor.cssp.open.system.service;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.entity.TUserCert;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

@RemoteService(serviceCode = "open")
public interface IUserService {
	/**
	   * 初始化管理员的功能权限
	   *
	   */
	void initAdmin(String cardId);
	
	TUser getUserByCardId(String code);
	
	String getUserNameById(String userId);
	
	TUser getUserByUserName(String userName);
	
	boolean cardIdIsExist(String cardId, String id);
	
	LitePaging<TUser> queryAllUsers(TUser user, Integer pageNo, Integer pageSize, String sortField, String sortOrder);
	
	/**
	 * Role ids arrive as a Long array, so an element may be null, and the interface does not say
	 * whether an empty array is allowed.
	 */
	void saveUser(TUser user, Long[] roleIds);
	
	TUser findById(Long id);

	void deleteUser(Long id);

	void resetPwd(Long id);

	void suspendUser(Long id);

	void startUser(Long id);
	
	/**
	 * Returns an untyped Object array, so callers must know what each element is and cast it
	 * themselves.
	 */
	Object[] queryUserCertByCardId(String cardId, String cardType);
	
	void saveUserCert(TUserCert userCert);
	
	void deleteUserCertById(String id);
	
	LitePaging<TUserCert> queryAllUserCert(String cardId, Integer pageNo,
	                                       Integer pageSize, String sortField, String sortOrder);
	
	boolean isNameExist(String userName, Long id);
	
	void updateUser(TUser user);
	
	TUserCert queryUserCertById(Long userCertId);


	ReturnCodeUtil queryAllUsersList(Long userId, Integer type);

  TUser getUserInfoById(Long id);

	/**
	 * Unlike deleteUserCertById, which returns void, this delete returns an int result.
	 */
	int deleteUserCertByCardId(String cardId);
}
