package com.ralvalor.cssp.oms.system.service;

import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.cssp.oms.system.entity.TUserCert;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/** OMS administrators and their security cards. */
@RemoteService(serviceCode = "oms")
public interface IUserService {
    TUser getUserByUserName(String userName);

    /** True when the card is bound to the user. */
    boolean cardIdIsExist(String userName, String cardId);

    LitePaging<TUser> queryAllUsers(TUser condition, Integer pageNo, Integer pageSize, String sortName, String sortType);

    /** True when another user (not userId) has the name. */
    boolean isNameExist(String userName, Long userId);

    /** Adds (no id) or updates a user and sets its roles. */
    void saveUser(TUser user, Long[] roleIds);

    TUser findById(Long userId);

    void deleteUser(Long userId);

    void resetPwd(Long userId);

    void suspendUser(Long userId);

    void startUser(Long userId);

    /** Card of a certificate (hex): {cardId, sn, Boolean already used}. */
    Object[] queryUserCertByCardId(String cert);

    void saveUserCert(TUserCert userCert);

    void deleteUserCertById(String userCertId);

    LitePaging<TUserCert> queryAllUserCert(String userId, Integer pageNo, Integer pageSize, String sortName, String sortType);

    void updateUser(TUser user);
}
