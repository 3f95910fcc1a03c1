/*
 * Answers contact questions about an account by delegating to three injected components: friend
 * relations, group membership and EC (shared enterprise code) membership. Most public methods
 * first reject a blank account or a null or empty list with IllegalArgumentException, then forward
 * to one or more components. getAllContacts merges friends, same-group members and same-EC
 * accounts into one set, while getFriendsAndNotEc removes same-EC accounts from the friends
 * checkFriends returns. The class keeps no state beyond its three collaborators.
 */
package com.ralvalor.cssp.contact.service.impl;

import com.ralvalor.cssp.contact.service.api.IContactService;
import com.ralvalor.cssp.ec.contact.service.api.EcService;
import com.ralvalor.cssp.friend.server.business.IFriendBusiness;
import com.ralvalor.cssp.group.business.IGroupBusiness;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContactServiceImpl implements IContactService {

    @Autowired
    private IFriendBusiness friendBusiness;
    @Autowired
    private IGroupBusiness groupBusinessV2;
    @Autowired
    private EcService ecService;

    @Override
    public boolean isFriend(String account, String friendAccount){
        checkStringParam(account);
        checkStringParam(friendAccount);
        return friendBusiness.isFriend(account, friendAccount);
    }

    @Override
    public List<String> checkFriends(String account, List<String> friendAccounts){
        checkStringParam(account);
        checkListParam(friendAccounts);
        return friendBusiness.checkFriends(account, friendAccounts);
    }

    @Override
    public Set<String> getAllContacts(String account){
        checkStringParam(account);
        // Copied into a HashSet: the cached set is a Jedis view that does not survive serialization to RPC callers.
        Set<String> set = new HashSet<>(friendBusiness.queryAllFriends(account));
        // Adds into that set, so an account that is a friend, a group
        // member and an EC peer appears only once.
        set.addAll(groupBusinessV2.queryAllSameGroupMembers(account));
        set.addAll(ecService.queryAllSameEcAccounts(account));
        return set;
    }

    @Override
    public String getEcCode(String account) {
        checkStringParam(account);
        return ecService.getEcCodeByAccount(account);
    }

    @Override
    public List<String> getFriendsAndNotEc(String account, List<String> friendAccounts){
        checkStringParam(account);
        checkListParam(friendAccounts);
        List<String> friends = friendBusiness.checkFriends(account, friendAccounts);
        Set<String> ecSet = ecService.queryAllSameEcAccounts(account);

        // subtract keeps each friend not found in ecSet, in the friends list's order, so friends
        // [a, b, c] with ecSet {b} gives [a, c]; the returned collection is cast to List.
        return (List)CollectionUtils.subtract(friends, ecSet);
    }

    /**
     * 获得群全部成员
     *
     * @param groupJid
     */
    @Override
    public List<String> getGroupAllMembers(String groupJid) {
        // groupJid is passed through without the blank check the other methods apply.
        return groupBusinessV2.getGroupMembers(groupJid);
    }

    /**
     * Blank covers null, empty and whitespace-only text, so "  " is rejected like null.
     */
    private void checkStringParam(String param){
        if(StringUtils.isBlank(param)){
            throw new IllegalArgumentException("String arg is null");
        }
    }

    /**
     * The raw List accepts any element type; only a null or empty list is refused, and blank
     * elements pass.
     */
    private void checkListParam(List param){
        if(param == null || param.isEmpty()){
            throw new IllegalArgumentException("List arg is null");
        }
    }

    /**
     * Gives true only when friend is among the accounts sharing an EC with user; neither argument
     * is checked first.
     */
    @Override
    public boolean isEcFriend(String user, String friend){
        //先去看是否有同一个EC
        ecService.queryAllSameEcAccounts(user).contains(friend);
        return ecService.queryAllSameEcAccounts(user).contains(friend);
    }
}
