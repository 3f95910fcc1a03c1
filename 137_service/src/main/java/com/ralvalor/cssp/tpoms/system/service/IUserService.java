/*
 * Declares the user-management operations that the platform's RPC layer publishes under service
 * code "tpoms". Callers can look users up, check whether names or card ids are already taken, page
 * through users, save users together with role ids, start or pause them, and manage their
 * certificates.
 */
package com.ralvalor.cssp.tpoms.system.service;

import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

@RemoteService(serviceCode = "tpoms")
public interface IUserService {
	public TUser getUserByUserName(String userName);
	public TUser getUserByCardId(String cardId);
	public boolean cardIdIsExist(String cardId,String userId);

	/**
	 * Paged overload that filters by a sample user and a sort order; the overload below returns
	 * one organisation's full unpaged list.
	 */
	public LitePaging<TUser> queryAllUsers(TUser user,String order,Integer pageNo,Integer pageSize);
	public List<TUser> queryAllUsers(Long orgId);
	public boolean isNameExist(String name,Long orgId,Long id);
	public void saveUser(TUser tUser,Long[] roleIds);

	public TUser findById(Long id);
	public void startUser(Long id);
	public void pauseUser(Long id);
	/**
	 * Returns an untyped array, so callers must know its layout.
	 */
	Object[] queryUserCertByCardId(String cardId);
	LitePaging<TUserCert> queryAllUserCert(Long id,int pageNo,int pageSize);

	public void deleteCard(Long id);
	public void saveUserCert(TUserCert tUserCert);

	public TUserCert getUserCert(Long customerId);
}
