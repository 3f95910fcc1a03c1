/*
 * Delegates nickname, password, head image and e-mail updates to MyInformationDao and adds the
 * Redis bookkeeping for changing the e-mail. verifyOldEmail stores a code keyed by the old
 * address. verifyChangeEmailPath compares the code from the link with that key. verifyNewEmail
 * stores the address pair keyed by a fresh code. saveNewEmail reads that pair, updates the DAO and
 * deletes both keys.
 */
package com.ralvalor.cssp.open.workshop.service.impl;

import com.ralvalor.cssp.open.utils.Constants;
import com.ralvalor.cssp.open.utils.MailUtil;
import com.ralvalor.cssp.open.utils.UUIDUtil;
import com.ralvalor.cssp.open.workshop.dao.MyInformationDao;
import com.ralvalor.cssp.open.workshop.service.MyInformationService;
import com.ralvalor.platform.redis.core.RedisClient;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.annotation.Resource;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A developer's own data. Changing the e-mail takes two mails: a link to the old address (code kept in
 * Redis), then an activation link to the new one; opening it saves the new address.
 */
@Component
public class MyInformationServiceImpl implements MyInformationService {
	/**
	 * Key is this prefix plus the old address; the value is the code sent in the first mail.
	 */
	private static final String CHANGE_PREFIX = "open_change_email_";
	/**
	 * Key is this prefix plus the activation code; the value is "old new", the two addresses
	 * joined by one space.
	 */
	private static final String NEW_PREFIX = "open_new_email_";
	/**
	 * 24 * 3600 = 86400 seconds, passed to setex as the expiry of both kinds of key.
	 */
	private static final int CODE_SECONDS = 24 * 3600;

	@Autowired
	private MyInformationDao myInformationDao;
	@Resource
	private RedisClient redisClient;

	@Override
	public Boolean queryNickNameIsExist(String nickName) {
		return myInformationDao.queryNickNameIsExist(nickName);
	}

	@Override
	public int updateNickName(long userId, String nickName) {
		return myInformationDao.updateNickName(userId, nickName);
	}

	@Override
	public int updatePassword(long userId, String oldPassword, String newPassword) {
		return myInformationDao.updatePassword(userId, oldPassword, newPassword);
	}

	@Override
	public void verifyOldEmail(String email) {
		String code = UUIDUtil.getUUID();
		// setex overwrites any earlier code for the same address, so only the link from the latest
		// mail still verifies.
		redisClient.setex(CHANGE_PREFIX + email, CODE_SECONDS, code);
		sendMail(email, "open/index.html#/home/changeEmail?email=" + StringEscapeUtils.escapeHtml4(email) + "&changeCode=" + code);
	}

	@Override
	public boolean verifyChangeEmailPath(String email, String changeCode) {
		// The null check is needed because StringUtils.equals(null, null) is true. Without it, a
		// request with no code would pass for an address that has no stored key.
		return changeCode != null && StringUtils.equals(changeCode, redisClient.get(CHANGE_PREFIX + email));
	}

	@Override
	public void verifyNewEmail(String oldEmail, String newEmail) {
		String code = UUIDUtil.getUUID();
		// saveNewEmail splits this value on a space. Neither address may contain a space, or the
		// split yields the wrong parts.
		redisClient.setex(NEW_PREFIX + code, CODE_SECONDS, oldEmail + " " + newEmail);
		sendMail(newEmail, "open/index.html#/home/saveNewEmail?activeCode=" + code);
	}

	@Override
	public String saveNewEmail(String activeCode) {
		// A code that was never issued, or one that expired after 86400 seconds, reads as null and
		// ends the call without any update.
		String emails = redisClient.get(NEW_PREFIX + activeCode);
		if (emails == null) {
			return null;
		}
		String[] oldNew = emails.split(" ");
		myInformationDao.updateEmail(oldNew[0], oldNew[1]);
		// Deletes the activation key and the old address's change key together, so neither link
		// works a second time.
		redisClient.del(NEW_PREFIX + activeCode, CHANGE_PREFIX + oldNew[0]);
		return oldNew[1];
	}

	@Override
	public int updateHeadImg(long userId, String headImg) {
		return myInformationDao.updateHeadImg(userId, headImg);
	}

	@Override
	public int checkNickName(String nickName) {
		return myInformationDao.checkNickName(nickName);
	}

	@Override
	public int updateEmail(long userId, String oldEmail, String newEmail) {
		return myInformationDao.updateEmail(userId, newEmail);
	}

	private void sendMail(String to, String path) {
		String url = Constants.OPEN_HTML_URL + path;
		// Only the recipient address is HTML-escaped. The URL is placed as is, both in href and as
		// the link text. The date is today's date in the yyyy年MM月dd日 pattern.
		String html = Constants.CHANGE_EMAIL_CONTENT1 + StringEscapeUtils.escapeHtml4(to) + Constants.CHANGE_EMAIL_CONTENT3
				+ "<a style=\"text-decoration:none\" href=\"" + url + "\">" + url + "</a>" + Constants.CHANGE_EMAIL_CONTENT5
				+ Constants.COMMON_MAIL_CONTENT1 + new SimpleDateFormat("yyyy年MM月dd日").format(new Date()) + Constants.COMMON_MAIL_CONTENT2;
		try {
			MailUtil.sendHTMLMail(Constants.FROM_MAIL_ADDRESS, to, Constants.CHANGE_EMAIL_SUBJECT, html);
		} catch (Exception e) {
			// Any send failure becomes an unchecked RuntimeException. The code already written by
			// setex stays in Redis until it expires.
			throw new RuntimeException("发送修改邮箱邮件失败", e);
		}
	}
}
