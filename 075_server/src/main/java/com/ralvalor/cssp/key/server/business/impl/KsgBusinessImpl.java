/*
 * Stores and reads group session keys. saveKsgInfo creates a TKeySessionGroup with a fresh ksgId
 * and expiry, then stores one TKeySessionGroupAccount row per member plus one for the uploader,
 * each holding the group key encrypted for that account. saveKsgMembers adds member rows to an
 * existing group by id, and deleteMembers removes them. Reads go through the JDBC DAO, except the
 * lookup by group id.
 */
package com.ralvalor.cssp.key.server.business.impl;

import com.ralvalor.cssp.key.server.api.bean.KsgAlgBean;
import com.ralvalor.cssp.key.server.api.bean.KsgMemberBean;
import com.ralvalor.cssp.key.server.api.bean.KsgResultBean;
import com.ralvalor.cssp.key.server.api.bean.UploadKsgBean;
import com.ralvalor.cssp.key.server.business.IAccountKuepBusiness;
import com.ralvalor.cssp.key.server.business.IKsgBusiness;
import com.ralvalor.cssp.key.server.dao.KeySessionGroupAccountDao;
import com.ralvalor.cssp.key.server.dao.KeySessionGroupAccountJdbcDao;
import com.ralvalor.cssp.key.server.dao.KeySessionGroupDao;
import com.ralvalor.cssp.key.server.entity.TKeySessionGroup;
import com.ralvalor.cssp.key.server.entity.TKeySessionGroupAccount;
import com.ralvalor.cssp.key.server.util.GeneraredKeyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 会话组/临时组密钥实现
 * </p>
 * 
 * 
 */


@Service
public class KsgBusinessImpl implements IKsgBusiness {

	@Autowired
	private KeySessionGroupDao keySessionGroupDao;
	@Autowired
	private KeySessionGroupAccountDao keySessionGroupAccountDao;
	@Autowired
	private KeySessionGroupAccountJdbcDao keySessionGroupAccountJdbcDao;

	@Override
	public KsgResultBean saveKsgInfo(UploadKsgBean uploadKsgBean) {
		//1、保存KeySessionGroup表
		TKeySessionGroup keyGroup = this.getKeySessionGroup(uploadKsgBean);
		// Saved first because the member rows below take keyGroup.getId(). Since the return value
		// is ignored, this depends on save setting the id on keyGroup itself.
		keySessionGroupDao.save(keyGroup);
		//2、批量保存KeySessionGroupAccount表
		List<TKeySessionGroupAccount> list = getGroupAccountList(uploadKsgBean,keyGroup);
		// All rows, members and uploader, are saved in one batch call.
		keySessionGroupAccountDao.save(list.toArray(new TKeySessionGroupAccount[list.size()]));
		KsgResultBean result  = new KsgResultBean();
		result.setEncryptKsg(uploadKsgBean.getEncryptKsg());
		result.setKuepId(uploadKsgBean.getKuepId());
		// The reply carries the uploader's encrypted key and the generated ksgId, not the database
		// id.
		result.setKsgId(keyGroup.getKsgId());
		return result;
	}

	@Override
	public void saveKsgMembers(KsgAlgBean ksgAlgBean) {
		// The request's group id is used directly as the group row id, and every row built is a
		// member row marked 2. With no members, a zero-length array is passed to save.
		List<TKeySessionGroupAccount> list = getGroupAccountList(ksgAlgBean.getKsgs(), ksgAlgBean.getGroupId());
		TKeySessionGroupAccount[] memberArray =  list.toArray(new TKeySessionGroupAccount[list.size()]);
		keySessionGroupAccountDao.save(memberArray);
	}

	@Override
	public void deleteMembers(String ksgId, List<String> accounts) {
		keySessionGroupAccountDao.deleteMembers(ksgId,accounts);
	}

	@Override
	public KsgResultBean findKsg(Long tKeyGroupId, String account) {
		return keySessionGroupAccountJdbcDao.findKsg(tKeyGroupId,account);
	}
	
	@Override
	public Map<Long, KsgResultBean> queryAccountKsgs(String account,List<Long> tKeyGroupIds) {
		return keySessionGroupAccountJdbcDao.queryAccountKsgs(account,tKeyGroupIds);
	}	
	
	/**
	 * <p>组装临时群密钥信息</p>
	 * 
	 * @param uploadKsgBean
	 * @return
	 */
	private TKeySessionGroup getKeySessionGroup(UploadKsgBean uploadKsgBean) {
		TKeySessionGroup keyGroup = new TKeySessionGroup();
		keyGroup.setGroupId(uploadKsgBean.getGroupId());
		// ksgId is generated here, while groupId is copied from the upload.
		keyGroup.setKsgId(GeneraredKeyUtil.generatedKey());
		// Expiry is now plus DEFAULT_LIMIT_TIME, 30 years in milliseconds.
		keyGroup.setLimitTime(System.currentTimeMillis() + IAccountKuepBusiness.DEFAULT_LIMIT_TIME);
		keyGroup.setStatus(1);
		keyGroup.setTime(System.currentTimeMillis());
		return keyGroup;
	}

	/**
	 * <p>组装临时群成员密钥信息</p>
	 * 
	 * @param uploadKsgBean
	 * @param keyGroup
	 * @return
	 */	
	private List<TKeySessionGroupAccount> getGroupAccountList(UploadKsgBean uploadKsgBean, TKeySessionGroup keyGroup) {
		// Members come first, each marked 2, and the uploader's row, marked 1, is appended last.
		// For example, three members give four rows with the uploader at index 3; with no members
		// the list holds only the uploader.
		List<TKeySessionGroupAccount> list = getGroupAccountList(uploadKsgBean.getKsgs(), keyGroup.getId());
		TKeySessionGroupAccount groupAccount = new TKeySessionGroupAccount();
		groupAccount.setAccount(uploadKsgBean.getAccount());
		groupAccount.setIsGenerator(1);
		groupAccount.setKeySessionGroupId(keyGroup.getId());
		groupAccount.setKsgEnc(uploadKsgBean.getEncryptKsg());
		groupAccount.setKuepId(uploadKsgBean.getKuepId());
		groupAccount.setTime(System.currentTimeMillis());
		list.add(groupAccount);
		return list;
	}

	/**
	 * <p>组装临时群成员密钥信息</p>
	 * @param groupAccounts
	 * @param keySessionGroupId
	 * @return
	 */
	private List<TKeySessionGroupAccount> getGroupAccountList(List<KsgMemberBean> groupAccounts,Long keySessionGroupId) {
		List<TKeySessionGroupAccount> list = new ArrayList<TKeySessionGroupAccount>();
		// A null or empty member list yields an empty list rather than null, so callers can always
		// append to the result.
		if (groupAccounts != null && groupAccounts.size() > 0) {
			for(int i = 0; i < groupAccounts.size(); i++){
				KsgMemberBean ksgMemberBean = groupAccounts.get(i);
				TKeySessionGroupAccount keyGroupAccount = new TKeySessionGroupAccount();
				keyGroupAccount.setAccount(ksgMemberBean.getAccount());
				keyGroupAccount.setIsGenerator(2);
				keyGroupAccount.setKeySessionGroupId(keySessionGroupId);
				keyGroupAccount.setKsgEnc(ksgMemberBean.getEncryptKsg());
				keyGroupAccount.setKuepId(ksgMemberBean.getKuepId());
				keyGroupAccount.setTime(System.currentTimeMillis());
				list.add(keyGroupAccount);
			}
		}
		return list;
	}

	@Override
	public TKeySessionGroup findKsgByGroupId(Long groupId) {
		return keySessionGroupDao.findKsgByGroupId(groupId);
	}

	@Override
	public Map<String, Boolean> findmembers(Long keyGroupId, List<String> accounts) {
		return keySessionGroupAccountJdbcDao.findMembers(keyGroupId,accounts);
	}

}
