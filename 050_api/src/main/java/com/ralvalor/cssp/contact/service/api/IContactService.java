package com.ralvalor.cssp.contact.service.api;

import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Set;

/**
 * Exposed through the RPC layer under the service code "contact". These method signatures are the
 * contract that remote callers depend on, so renaming or changing any of them affects every
 * caller.
 */
@RemoteService(serviceCode = "contact")
public interface IContactService {

    /**
     * 是否好友
     *
     * @param contacterId 联系人1
     * @param friendId 联系人2
     * @return true 好友关系 ， false 非好友
     */
    boolean isFriend(String contacterId, String friendId);

    /**
     * 判断是否是好友，若是，则返回的集合中包含该记录，否：不包含
     *
     * @param contacterId 联系人1
     * @param friendIds 联系人2
     * @return 好友关系id
     */
    List<String> checkFriends(String contacterId, List<String> friendIds);

    /**
     * 查询所有的联系人
     *
     * @param contacterId 联系人
     * @return 好友集合
     */
    Set<String> getAllContacts(String contacterId);

    /**
     * 根据用户id查询其企业id.
     *
     * @param contacterId 联系人id
     * @return 企业id
     */
    String getEcCode(String contacterId);

    /**
     * 查询同一企业，不同工作区的用户.
     *
     * @param contacterId 联系人
     * @return 新好友列表
     */
    List<String> getFriendsAndNotEc(String contacterId,List<String> contacters);

    /**
     * 根据群ID获取所有群员的账号.
     */
    List<String> getGroupAllMembers(String groupJid);

    /**
     * 两个账号是否属于同一企业.
     */
    boolean isEcFriend(String user, String friend);
}
