package com.ralvalor.cssp.open.workshop.service;

import com.ralvalor.platform.rpc.RemoteService;

/** A developer's own data in the portal: nickname, password, e-mail change, head image. */
@RemoteService(serviceCode = "open")
public interface MyInformationService {
	Boolean queryNickNameIsExist(String nickName);
	/** 0 when the nickname was already changed 3 times. */
	int updateNickName(long userId, String nickName);
	/** 0 when the old password (SHA1) does not match. */
	int updatePassword(long userId, String oldPassword, String newPassword);
	void verifyOldEmail(String email);
	boolean verifyChangeEmailPath(String email, String changeCode);
	void verifyNewEmail(String oldEmail, String newEmail);
	/** The new e-mail, or null when the code is unknown or expired. */
	String saveNewEmail(String activeCode);
	int updateHeadImg(long userId, String headImg);
	int checkNickName(String nickName);
	int updateEmail(long userId, String oldEmail, String newEmail);
}
