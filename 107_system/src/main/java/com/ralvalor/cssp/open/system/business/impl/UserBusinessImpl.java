/*
 * Implements operator management by delegating each call to TUserDao: it creates, updates, pages,
 * suspends and deletes users in t_sys_user and manages their card certificates in t_sys_user_cert.
 * New users, the initial admin and password resets all get the same default password, stored in
 * the SHA1 form from PasswordUtils. Status changes and resets each write a single column through
 * setUserColumn.
 */
package com.ralvalor.cssp.open.system.business.impl;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.business.IUserBusiness;
import com.ralvalor.cssp.open.system.dao.TUserDao;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.entity.TUserCert;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import com.ralvalor.platform.security.utils.PasswordUtils;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/** Operators of the admin console and their USB keys, on t_sys_user / t_sys_user_cert. */
@Service
public class UserBusinessImpl implements IUserBusiness {
	/**
	 * Plain default for every new or reset password; only its encoded form is handed to the DAO.
	 */
	private static final String DEFAULT_PASSWORD = "111111";

	@Autowired
	private TUserDao userDao;

	@Override
	public void initAdmin(String userName) {
		// The login name also fills the display name, and the account is typed as a system user.
		TUser user = new TUser();
		user.setUserName(userName);
		user.setName(userName);
		user.setPassword(PasswordUtils.encodePasswordSHA1(DEFAULT_PASSWORD));
		user.setType(TUser.ENUM_USER_TYPE.systemUser.value);
		userDao.insertUser(user);
	}

	@Override
	public TUser queryUserByName(String userName) {
		return userDao.getByUserName(userName);
	}

	@Override
	public boolean cardIdIsExist(String userName, String cardId) {
		return userDao.countUserCard(userName, cardId) > 0;
	}

	@Override
	public Pagination<TUser> queryAllUsers(TUser condition, Integer pageNo, Integer pageSize, String sortName, String sortType) {
		return userDao.pageUsers(condition, sortName, sortType, pageNo, pageSize);
	}

	@Override
	public void saveUser(TUser user, Long[] roleIds) {
		Long id = user.getId();
		// A null id means a new user, which gets the default password and takes its id from
		// insert; otherwise the given fields go through updateUser.
		if (id == null) {
			user.setPassword(PasswordUtils.encodePasswordSHA1(DEFAULT_PASSWORD));
			id = userDao.insertUser(user);
		} else {
			userDao.updateUser(user);
		}
		// Roles are set in both branches using the id from insert or the existing one, so for a
		// new user the insert must run first.
		userDao.setUserRoles(id, roleIds);
	}

	@Override
	public TUser findById(Long id) {
		return userDao.getById(id);
	}

	@Override
	public void deleteUser(Long id) {
		userDao.deleteUser(id);
	}

	@Override
	public void doResetPwd(Long id) {
		// Only the password column changes; every other field stays.
		userDao.setUserColumn(id, "c_password", PasswordUtils.encodePasswordSHA1(DEFAULT_PASSWORD));
	}

	@Override
	public void doSuspendUser(Long id) {
		// Suspending and starting flip n_status between the stopStatus and normalStatus values.
		userDao.setUserColumn(id, "n_status", TUser.ENUM_USER_STATUS.stopStatus.value);
	}

	@Override
	public void doStartUser(Long id) {
		userDao.setUserColumn(id, "n_status", TUser.ENUM_USER_STATUS.normalStatus.value);
	}

	@Override
	public Integer queryUserCertByCardId(String cardId) {
		return userDao.countCard(cardId);
	}

	@Override
	public void saveUserCert(TUserCert userCert) {
		userDao.insertCert(userCert);
	}

	@Override
	public void deleteUserCertById(Long id) {
		// deleteCert takes the column to match on: n_id here, while deleteUserCertByCardId matches
		// c_card_id.
		userDao.deleteCert("n_id", id);
	}

	@Override
	public Pagination<TUserCert> queryAllUserCert(Long userId, Integer pageNo, Integer pageSize, String sortName, String sortType) {
		return userDao.pageCerts(userId, pageNo, pageSize);
	}

	@Override
	public boolean isNameExist(String userName, Long userId) {
		return userDao.countUserName(userName, userId) > 0;
	}

	@Override
	public void updateUser(TUser user) {
		userDao.updateUser(user);
	}

	@Override
	public TUserCert queryUserCertById(Long userId) {
		List<TUserCert> certs = userDao.certsOfUser(userId);
		// First certificate in the order the DAO returns, or null when the user has none.
		return certs.isEmpty() ? null : certs.get(0);
	}

	@Override
	public TUser getUserByCardId(String cardId) {
		return userDao.getByCardId(cardId);
	}

	@Override
	public String getUserNameById(String cardId) {
		TUser user = userDao.getByCardId(cardId);
		// Null when no user holds that card.
		return user == null ? null : user.getUserName();
	}

	@Override
	public ReturnCodeUtil queryAllUsersList(Long pageNo, Integer pageSize) {
		// Passes no condition or sort; pageNo must not be null since intValue is called on it. The
		// total count, page number, size and list are wrapped in one ReturnCodeUtil.
		Pagination<TUser> page = userDao.pageUsers(null, null, null, pageNo.intValue(), pageSize);
		return new ReturnCodeUtil((long) page.getTotalCount(), pageNo, pageSize, page.getList());
	}

	@Override
	public TUser getUserInfoById(Long id) {
		return userDao.getById(id);
	}

	@Override
	public int deleteUserCertByCardId(String cardId) {
		return userDao.deleteCert("c_card_id", cardId);
	}
}
