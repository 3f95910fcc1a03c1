/*
 * Tells whether the admin console has been set up and creates the first operator with a card.
 * saveInitUser has to run initAdmin before looking the user up by name, because the cert is tied
 * to that user's id.
 */
package com.ralvalor.cssp.open.system.service.impl;

import com.ralvalor.cssp.open.system.business.IUserBusiness;
import com.ralvalor.cssp.open.system.dao.TUserDao;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.entity.TUserCert;
import com.ralvalor.cssp.open.system.service.IInitService;
import com.ralvalor.cssp.open.system.service.IUserService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** First run of the admin console: the system is set up once an operator exists. */
@Component
public class InitServiceImpl implements IInitService {
	@Autowired
	private TUserDao userDao;
	@Autowired
	private IUserBusiness userBusiness;
	@Autowired
	private IUserService userService;

	@Override
	public boolean isSysInit() {
		// Any row in the user table counts, whatever its type.
		return userDao.countUsers() > 0;
	}

	@Override
	public void saveInitUser(TUser user, TUserCert certificate) {
		userBusiness.initAdmin(user.getUserName());
		// Only the passed user's name is used; the id comes from reading the user back after
		// initAdmin has created it.
		certificate.setUserId(userBusiness.queryUserByName(user.getUserName()).getId());
		userService.saveUserCert(certificate);
	}
}
