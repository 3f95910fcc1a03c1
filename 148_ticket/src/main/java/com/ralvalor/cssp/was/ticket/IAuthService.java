/*
 * Declares the authentication operations: issuing tickets by key, by account or by phone
 * validation code, creating and checking those codes, resolving a ticket to its account, removing
 * a ticket, and updating a bound user's login count. Several operations take an XPushClient and
 * app id alongside the user data.
 */
package com.ralvalor.cssp.was.ticket;

import com.ralvalor.cssp.was.ticket.model.User;
import com.ralvalor.cssp.was.utils.pm.XPushClient;

import java.util.List;
import java.util.Map;

public interface IAuthService {

    String create(String ekey, int period, Map<String, String> ext);

    String createByAccount(XPushClient client, String appId, String account, int period,
                           Map<String, String> ext, List<User> usersEnableEdit);

    void createByValidateCode(XPushClient client, String appId, String phone, String validateCode, String input);

    String createTicketValidateCode(String appId, String phone, int bindId);

    void checkTicketValidateCode(XPushClient client, User user, String appId, String phone, String validateCode, String input);

    String getAccountByTicket(String ticket);

    void remove(String ticket, String ekey);

    String updateUserLoginCount(long bindId, int loginCount, List<User> usersEnableEdit);
}
