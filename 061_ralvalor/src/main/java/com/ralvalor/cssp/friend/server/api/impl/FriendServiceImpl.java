/*
 * Exposes the friend service by passing every call to the injected business layer and returning
 * its result unchanged. Only checkFriends checks its input first. Two methods are renamed on the
 * way: friendRequest calls doFriendRequest and setRemark calls updateRemark.
 */
package com.ralvalor.cssp.friend.server.api.impl;

import com.ralvalor.cssp.friend.server.business.IFriendBusiness;
import com.ralvalor.friend.service.interfaces.FriendService;
import com.ralvalor.friend.service.model.Friend;
import com.ralvalor.friend.service.model.FriendReq;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FriendServiceImpl implements FriendService {
    /**
     * Spring injects this field. Every method here calls through it, so this bean cannot serve a
     * call without it.
     */
    @Autowired
    private IFriendBusiness friendBusiness;

    @Override
    public List<Friend> queryFriends(String account, long lastQueryTime) {
        return friendBusiness.queryFriends(account, lastQueryTime);
    }

    @Override
    public long friendRequest (FriendReq friendReq) {
        return friendBusiness.doFriendRequest(friendReq);
    }
    @Override
    public long createFriend(String account, String friendAccount) {
        return friendBusiness.createFriend(account, friendAccount);
    }
    @Override
    public long setRemark(String account, String friendAccount, String remark) {
        return friendBusiness.updateRemark(account, friendAccount, remark);
    }
    @Override
    public long deleteFriend(String account, String friendAccount) {
        return friendBusiness.deleteFriend(account, friendAccount);
    }
    @Override
    public List<FriendReq> queryFriendReq(String friendAccount, long lastUpdateSerial) {
        return friendBusiness.queryFriendReq(friendAccount, lastUpdateSerial);
    }

    @Override
    public List<String> checkFriends(String account, List<String> friendAccounts) {
        // Rejects a null, empty or whitespace-only account, or a null or empty list, before the
        // business layer is reached. For example, account " " throws.
        if(StringUtils.isBlank(account) || friendAccounts == null || friendAccounts.isEmpty()){
            throw new IllegalArgumentException("account or friendAccounts is error");
        }
        return friendBusiness.checkFriends(account,friendAccounts);
    }

    /**
     * Unlike checkFriends, this does no argument checks, so blank or null accounts reach the
     * business layer as they are.
     */
    @Override
    public boolean isFriend(String account, String friendAccount) {
        return friendBusiness.isFriend(account, friendAccount);
    }
}
