/*
 * Declares admin-console operator and card-certificate operations; UserBusinessImpl implements
 * them over TUserDao.
 */
package com.ralvalor.cssp.open.system.business;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.entity.TUserCert;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

/** Operators of the admin console and their USB keys. */
public interface IUserBusiness {
	/**
	 * UserBusinessImpl creates this user with the default password encoded.
	 */
	void initAdmin(String userName);
	TUser queryUserByName(String userName);
	boolean cardIdIsExist(String userName, String cardId);
	Pagination<TUser> queryAllUsers(TUser condition, Integer pageNo, Integer pageSize, String sortName, String sortType);
	void saveUser(TUser user, Long[] roleIds);
	TUser findById(Long id);
	void deleteUser(Long id);
	void doResetPwd(Long id);
	void doSuspendUser(Long id);
	void doStartUser(Long id);
	Integer queryUserCertByCardId(String cardId);
	void saveUserCert(TUserCert userCert);
	void deleteUserCertById(Long id);
	Pagination<TUserCert> queryAllUserCert(Long userId, Integer pageNo, Integer pageSize, String sortName, String sortType);
	boolean isNameExist(String userName, Long userId);
	void updateUser(TUser user);
	/**
	 * Takes a user id; UserBusinessImpl returns that user's first certificate, or null when there
	 * is none.
	 */
	TUserCert queryUserCertById(Long userId);
	TUser getUserByCardId(String cardId);
	/**
	 * Takes a card id; UserBusinessImpl returns the user name of that card's holder, or null when
	 * no user holds it.
	 */
	String getUserNameById(String cardId);
	ReturnCodeUtil queryAllUsersList(Long pageNo, Integer pageSize);
	TUser getUserInfoById(Long id);
	/**
	 * Returns the int count the DAO reports for the delete.
	 */
	int deleteUserCertByCardId(String cardId);
}
