/*
 * Checks arguments for friend-key (Ksf) requests and passes them to the friend-account business.
 * The two queries delegate directly once their arguments pass. uploadKsf first confirms through
 * the account kuep business that both accounts match the kuepIds they send, then saves. A save
 * that breaks a database constraint is treated as a repeat upload, so uploadKsf returns the stored
 * record for the same account and friend instead of failing.
 */
package com.ralvalor.cssp.key.server.api.impl;

import com.ralvalor.cssp.key.server.api.IKsfService;
import com.ralvalor.cssp.key.server.api.bean.KsfBean;
import com.ralvalor.cssp.key.server.api.bean.ResultKsfBean;
import com.ralvalor.cssp.key.server.business.IAccountKuepBusiness;
import com.ralvalor.cssp.key.server.business.IKeySessionFriendAccountBusiness;
import com.ralvalor.cssp.key.server.exception.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.PersistenceException;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.exception.ConstraintViolationException;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 好友密钥实现
 */
@Component
public class  KsfServiceImpl implements IKsfService {

    @Resource
    private IKeySessionFriendAccountBusiness business;

    @Resource
    private IAccountKuepBusiness kuepBusiness;

    @Override
    public Map<String, ResultKsfBean> queryAccountKsfs(String account, List<String> friendAccounts) {

        // A blank account, or a null or empty friend list, is rejected before any lookup.
        // uploadKsf reads the returned map by friend account.
        if(StringUtils.isBlank(account)) throw  new IllegalArgumentException("account不能为空");
        if(CollectionUtils.isEmpty(friendAccounts)) throw  new IllegalArgumentException("friendAccounts不能为空");

        return business.queryKsfInfByAccount(account, friendAccounts);
    }

    @Override
    public ResultKsfBean queryKsfById(String account,String ksfId) {

        if(StringUtils.isBlank(account)) throw  new IllegalArgumentException("account不能为空");
        if(ksfId==null) throw  new IllegalArgumentException("ksfId不能为空");

        return business.queryKsfInfByKsfId(ksfId,account);
    }

    @Override
    public ResultKsfBean uploadKsf(KsfBean ksfBean) {
        if (ksfBean == null || StringUtils.isBlank(ksfBean.getAccount())
                || StringUtils.isBlank(ksfBean.getEncryptFriendKsf())
                || StringUtils.isBlank(ksfBean.getEncryptKsf())
                || StringUtils.isBlank(ksfBean.getFriendAccount())
                || ksfBean.getKuepId() ==null
                || ksfBean.getFriendkuepId() ==null
                ) throw  new IllegalArgumentException("ksfBean不能为空");

        // Both pairs go into one map so that a single checkKuepId call validates them. If account
        // and friendAccount are equal, the second put replaces the first, and only the friend's
        // kuepId is checked.
        Map<String,Long> map = new HashMap<>(1);
        map.put(ksfBean.getAccount(), ksfBean.getKuepId());
        map.put(ksfBean.getFriendAccount(), ksfBean.getFriendkuepId());

        if (!kuepBusiness.checkKuepId(map)) {
            throw  new ServiceException("好友帐号和kuepId不对应");
        }

        try {
            return business.saveKsf(ksfBean);
        } catch (PersistenceException e) {
            // 违反约束时视为已存在，返回已有记录
            if (e.getCause() != null && e.getCause() instanceof ConstraintViolationException) {
                List<String> account=new ArrayList<>();
                account.add(ksfBean.getFriendAccount());
                return business.queryKsfInfByAccount(ksfBean.getAccount(), account).get(ksfBean.getFriendAccount());
            }else throw  new ServiceException(e);
        }
    }
}
