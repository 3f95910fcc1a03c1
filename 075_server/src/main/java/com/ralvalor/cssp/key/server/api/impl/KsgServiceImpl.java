/*
 * Validates group-key (Ksg) requests and forwards them to the group business. The requests create
 * a group key with its first member keys, add member keys, delete members, or query an account's
 * keys by group. Both upload paths require every member's account, encrypted key and kuepId. They
 * reject an account listed twice with different kuepIds, and they confirm all account-kuepId pairs
 * in one checkKuepId call. Adding members also replaces the incoming platform groupId with the
 * stored group key's own id. It then drops members already in the group, so validation must run
 * before filtering and saving.
 */
package com.ralvalor.cssp.key.server.api.impl;

import com.ralvalor.cssp.key.server.api.IKsgService;
import com.ralvalor.cssp.key.server.api.bean.KsgAlgBean;
import com.ralvalor.cssp.key.server.api.bean.KsgMemberBean;
import com.ralvalor.cssp.key.server.api.bean.KsgResultBean;
import com.ralvalor.cssp.key.server.api.bean.UploadKsgBean;
import com.ralvalor.cssp.key.server.business.IAccountKuepBusiness;
import com.ralvalor.cssp.key.server.business.IKsgBusiness;
import com.ralvalor.cssp.key.server.entity.TKeySessionGroup;
import com.ralvalor.cssp.key.server.exception.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class KsgServiceImpl implements IKsgService {

    @Autowired
    private IKsgBusiness ksgBusiness;

    @Autowired
    private IAccountKuepBusiness accountKuepBusiness;

    @Override
    public void delMemberKsg(String ksgId, List<String> accounts) {
        // Only a blank ksgId or a null list is refused; an empty account list still reaches
        // deleteMembers.
        if (!validateParams(ksgId, accounts)) {
            throw new IllegalArgumentException("参数错误");
        }
        ksgBusiness.deleteMembers(ksgId, accounts);
    }

    @Override
    public Map<Long, KsgResultBean> queryAccountKsgs(String account, List<Long> groupIds) {
        if (!validateParamsForQuery(account, groupIds)) {
            throw new IllegalArgumentException("参数错误");
        }
        return ksgBusiness.queryAccountKsgs(account, groupIds);
    }

    @Override
    public KsgResultBean uploadKsg(UploadKsgBean uploadKsgBean) {
        if (!validateParams(uploadKsgBean)) {
            throw new IllegalArgumentException("参数错误");
        }
        return ksgBusiness.saveKsgInfo(uploadKsgBean);
    }

    @Override
    public void uploadMemberKsg(KsgAlgBean ksgAlgBean) {
        if (!validateParams(ksgAlgBean)) {
            throw new IllegalArgumentException("参数错误");
        }
        // This must run after validateParams, which has rewritten the groupId to the stored key's
        // id; that id is what findmembers and saveKsgMembers receive. The bean's member list is
        // edited in place.
        filterSameMemberKeys(ksgAlgBean);
        ksgBusiness.saveKsgMembers(ksgAlgBean);
    }

    /**
     * 移除已存在于群组中的成员
     */
    private void filterSameMemberKeys(KsgAlgBean ksgAlgBean) {

        List<String> accounts = new ArrayList<>();
        for (KsgMemberBean member : ksgAlgBean.getKsgs()) {
            accounts.add(member.getAccount());
        }
        // A null or empty map means no member is already in the group, so the list is left
        // unchanged.
        Map<String, Boolean> exsitMembers = ksgBusiness.findmembers(ksgAlgBean.getGroupId(), accounts);
        if (exsitMembers == null || exsitMembers.size() <= 0) return;
        Iterator<KsgMemberBean> memberIterator = ksgAlgBean.getKsgs().iterator();
        while (memberIterator.hasNext()) {
            KsgMemberBean member = memberIterator.next();
            // Removing through the iterator edits the bean's own list, so saveKsgMembers sees only
            // new members. For members a, b and c, where b is already present, only a and c
            // remain.
            if (member == null || exsitMembers.get(member.getAccount()) != null) {
                memberIterator.remove();
                continue;
            }
        }
    }

    /**
     * 校验参数
     *
     * @param ksgAlgBean
     * @return
     */
    private boolean validateParams(KsgAlgBean ksgAlgBean) {
        // Malformed input returns false, which the caller turns into IllegalArgumentException.
        // Once the input is well formed, a missing group or a mismatched kuepId throws
        // ServiceException instead.
        if (ksgAlgBean.getGroupId() == null) {
            return false;
        }
        // An account holds one kuep, so a duplicate account with a different kuepId never matches.
        Map<String, Long> checkKuepMap = new HashMap<String, Long>();
        boolean kuepConflict = false;
        if (ksgAlgBean.getKsgs() == null || ksgAlgBean.getKsgs().size() <= 0) {
            return false;
        }
        for (KsgMemberBean ksgMemberBean : ksgAlgBean.getKsgs()) {
            if (StringUtils.isBlank(ksgMemberBean.getAccount())
                    || StringUtils.isBlank(ksgMemberBean.getEncryptKsg())
                    || ksgMemberBean.getKuepId() == null) {
                return false;
            }
            // Map.put returns the kuepId stored earlier for the same account. For account a sent
            // with kuepIds 1 and then 2, put returns 1, which differs from 2, so the flag turns
            // true and stays true.
            Long prevKuepId = checkKuepMap.put(ksgMemberBean.getAccount(), ksgMemberBean.getKuepId());
            kuepConflict |= prevKuepId != null && !prevKuepId.equals(ksgMemberBean.getKuepId());
        }
        // Here the group key must already exist; the create path requires the opposite.
        TKeySessionGroup ksg = ksgBusiness.findKsgByGroupId(ksgAlgBean.getGroupId());
        if (ksg == null) {
            throw new ServiceException("此群组密钥信息不存在");
        }
        // 传过来的groupId是平台的groupId
        ksgAlgBean.setGroupId(ksg.getId());
        // checkKuepId sees only the last kuepId per account, so disagreeing duplicates are caught
        // by the flag instead.
        if (kuepConflict || !accountKuepBusiness.checkKuepId(checkKuepMap)) {
            throw new ServiceException("存在kuepId与账号不匹配");
        }
        return true;
    }

    private boolean validateParams(UploadKsgBean uploadKsgBean) {
        Map<String, Long> checkKuepMap = new HashMap<String, Long>();
        boolean kuepConflict = false;
        // The uploader's pair is entered first, so a member repeating the uploader's account with
        // another kuepId counts as a conflict. The put precedes the blank check, which still
        // returns false for a blank account.
        checkKuepMap.put(uploadKsgBean.getAccount(), uploadKsgBean.getKuepId());
        if (StringUtils.isBlank(uploadKsgBean.getAccount()) || StringUtils.isBlank(uploadKsgBean.getEncryptKsg())
                || uploadKsgBean.getKuepId() == null || uploadKsgBean.getGroupId() == null
                ) {
            return false;
        }
        // Members are optional on create; with none, only the uploader's pair is checked.
        if (uploadKsgBean.getKsgs() != null && uploadKsgBean.getKsgs().size() > 0) {
            for (KsgMemberBean ksgMemberBean : uploadKsgBean.getKsgs()) {
                if (StringUtils.isBlank(ksgMemberBean.getAccount())
                        || StringUtils.isBlank(ksgMemberBean.getEncryptKsg())
                        || ksgMemberBean.getKuepId() == null) {
                    return false;
                }
                Long prevKuepId = checkKuepMap.put(ksgMemberBean.getAccount(), ksgMemberBean.getKuepId());
                kuepConflict |= prevKuepId != null && !prevKuepId.equals(ksgMemberBean.getKuepId());
            }
        }
        TKeySessionGroup ksg = ksgBusiness.findKsgByGroupId(uploadKsgBean.getGroupId());
        // Creating a group key requires that none exists yet for this groupId, and the groupId is
        // not rewritten on this path.
        if (ksg != null) {
            throw new ServiceException("此群组密钥信息已存在");
        }
        if (kuepConflict || !accountKuepBusiness.checkKuepId(checkKuepMap)) {
            throw new ServiceException("存在kuepId与账号不匹配");
        }
        return true;
    }

    private boolean validateParams(String ksgId, List<String> accounts) {
        if (StringUtils.isBlank(ksgId) || accounts == null) {
            return false;
        }
        return true;
    }


    private boolean validateParamsForQuery(String account, List<Long> groupIds) {
        if (StringUtils.isBlank(account) || groupIds == null) {
            return false;
        }
        return true;
    }
}
