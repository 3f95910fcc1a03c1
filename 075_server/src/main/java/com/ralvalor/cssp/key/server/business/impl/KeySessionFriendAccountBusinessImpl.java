/*
 * Creates and reads the session key shared by an account and a friend. saveKsf stores one
 * TKeySessionFriend row with a fresh ksfId and expiry, then two TKeySessionFriendAccount rows
 * linked to it, one per side. Each side's row holds the session key encrypted for that side and
 * the key exchange key id used. The queries turn those per-side rows back into ResultKsfBean
 * values.
 */
package com.ralvalor.cssp.key.server.business.impl;

import com.ralvalor.cssp.key.server.api.bean.KsfBean;
import com.ralvalor.cssp.key.server.api.bean.ResultKsfBean;
import com.ralvalor.cssp.key.server.business.IAccountKuepBusiness;
import com.ralvalor.cssp.key.server.business.IKeySessionFriendAccountBusiness;
import com.ralvalor.cssp.key.server.dao.KeySessionFriendAccountDao;
import com.ralvalor.cssp.key.server.dao.TKeySessionFriendDao;
import com.ralvalor.cssp.key.server.entity.TKeySessionFriend;
import com.ralvalor.cssp.key.server.entity.TKeySessionFriendAccount;
import com.ralvalor.cssp.key.server.util.GeneraredKeyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 密钥会话业务接口实现类
 * 
 * 
 */

@Service
public class KeySessionFriendAccountBusinessImpl implements
IKeySessionFriendAccountBusiness {
	
	@Resource
	private KeySessionFriendAccountDao dao;
	@Resource
	private TKeySessionFriendDao friendDao;

	@Override
	public ResultKsfBean queryKsfInfByKsfId(String ksfId,String account){
		TKeySessionFriendAccount ksfInf = dao.queryKsfInfByKsfId(ksfId, account);
		// Returns null when the DAO finds no row for this id and account.
		if(ksfInf == null){
			return null;
		}
		ResultKsfBean bean = new ResultKsfBean();
		bean.setEncryptKsf(ksfInf.getKsfEnc());
		bean.setFriendAccount(ksfInf.getFriendAccount());
		bean.setKuepId(ksfInf.getKuepId());
		return bean;
	}

	@Override
	public Map<String,ResultKsfBean> queryKsfInfByAccount(String account,List<String> friendAccounts){
		List<TKeySessionFriendAccount> list = dao.queryKsfInfByAccount(account,friendAccounts);
		// The map is keyed by friend account and sized to the row count; a friend with no stored
		// key is simply absent from it.
		Map<String,ResultKsfBean> result = new HashMap<String,ResultKsfBean>(list.size());
		ResultKsfBean bean = null;
		TKeySessionFriendAccount ksfInf = null;
		for(int i = 0 ; i< list.size() ;i++){
		    ksfInf = list.get(i);
            bean = new ResultKsfBean();
            bean.setKsfId(ksfInf.getKsfId());
            bean.setEncryptKsf(ksfInf.getKsfEnc());
            bean.setKuepId(ksfInf.getKuepId());
            result.put(ksfInf.getFriendAccount(),bean);
		}

		return result;
	}

	@Override
	public ResultKsfBean saveKsf(KsfBean ksfBean){
	    /**
	     * 生成密钥会话密钥ID
	     */
		String ksfId = GeneraredKeyUtil.generatedKey();
		// The generated id is also written back into the caller's bean.
		ksfBean.setKsfId(ksfId);
		TKeySessionFriend friend = new TKeySessionFriend();
		// Expiry is now plus DEFAULT_LIMIT_TIME, 30 years in milliseconds.
		friend.setLimitTime(System.currentTimeMillis()+IAccountKuepBusiness.DEFAULT_LIMIT_TIME);
		friend.setStatus(1);
		friend.setKsfId(ksfId);
		friend.setTime(System.currentTimeMillis());
		// This is saved before the account rows, which read friend.getId() afterwards. Because the
		// return value is ignored, this depends on save filling the id into the same object.
		friendDao.save(friend);
		TKeySessionFriendAccount entity = new TKeySessionFriendAccount();
		entity.setAccount(ksfBean.getAccount());
		entity.setFriendAccount(ksfBean.getFriendAccount());
		entity.setAccountRelation(entity.getFriendRelation());
		// The initiating account's row is marked 1 and carries its own encrypted key and key
		// exchange key id. The mirrored row below swaps account and friend, is marked 2 and
		// carries the friend's values.
		entity.setIsGenerator(1);
		entity.setKsfEnc(ksfBean.getEncryptKsf());
		entity.setKeySessionFriendId(friend.getId());
		entity.setKuepId(ksfBean.getKuepId());

		dao.save(entity);

		entity = new TKeySessionFriendAccount();
		entity.setAccount(ksfBean.getFriendAccount());
		entity.setFriendAccount(ksfBean.getAccount());
		entity.setAccountRelation(entity.getFriendRelation());
		entity.setIsGenerator(2);
		entity.setKsfEnc(ksfBean.getEncryptFriendKsf());
		entity.setKeySessionFriendId(friend.getId());
		entity.setKuepId(ksfBean.getFriendkuepId());
		
		dao.save(entity);
		
        // Only the initiator's side is returned.
        ResultKsfBean bean = new ResultKsfBean();
        bean.setEncryptKsf(ksfBean.getEncryptKsf());
        bean.setKsfId(ksfId);
        bean.setKuepId(ksfBean.getKuepId());
		return bean;
	}
}
