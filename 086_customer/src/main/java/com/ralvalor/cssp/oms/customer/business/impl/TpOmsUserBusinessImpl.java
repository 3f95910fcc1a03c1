/*
 * Manages the user record tied to a customer and the card bindings stored as TpOmsUserCert rows.
 * Lookups go through the genericdao Search API, and changes go through the DAOs' save and delete
 * calls.
 */
package com.ralvalor.cssp.oms.customer.business.impl;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.oms.customer.business.ITpOmsUserBusiness;
import com.ralvalor.cssp.oms.customer.dao.TpOmsUserCertDao;
import com.ralvalor.cssp.oms.customer.dao.TpOmsUserDao;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUser;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUserCert;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class TpOmsUserBusinessImpl implements ITpOmsUserBusiness{

	@Resource
	private TpOmsUserCertDao userCertDao;
	@Resource
	private TpOmsUserDao userDao;

	@Override
	public Boolean hasCardId(String cardId) {
		// True when any cert row, for any user, already holds this card id.
		Search search = new Search(TpOmsUserCert.class);
		search.addFilterEqual("cardId", cardId);
		return userCertDao.count(search) > 0;
	}

	@Override
	public void saveBindUser(Long tpOmsUserId, String cardId, String note, String sn) {
		// Each call inserts a new cert row; this method makes no check for an existing binding.
		TpOmsUserCert userCert = new TpOmsUserCert();
		userCert.setUserId(tpOmsUserId);
		userCert.setNote(note);
		userCert.setSn(sn);
		userCert.setCardId(cardId);
		userCertDao.save(userCert);
	}

	@Override
	public TpOmsUser queryTpOmsUser(Long customerId) {
		Search search = new Search(TpOmsUser.class);
		search.addFilterEqual("customerId", customerId);
		List<TpOmsUser> list = userDao.search(search);
		// Returns the first user found for the customer, or null when there is none.
		return list.size()==0 ? null : list.get(0);
	}

	@Override
	public void updateTpOmsUser(Long id, String note) {
		// Loads by primary key, changes only the note and saves the same entity back.
		TpOmsUser find = userDao.find(id);
		find.setNote(note);
		userDao.save(find);
	}

	@Override
	public void saveunBindUser(Long tpOmsUserId, String cardId) {
		userCertDao.deleteUserCert(tpOmsUserId, cardId);
	}

}
