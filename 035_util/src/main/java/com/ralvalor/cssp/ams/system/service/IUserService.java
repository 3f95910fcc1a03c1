/*
 * Exposes system-user administration as a remote ams service: lookup, creation with role ids,
 * update, deletion, password reset, enabling and suspending by id, duplicate-name checks, paged
 * user and certificate lists, and security-card binding.
 */
package com.ralvalor.cssp.ams.system.service;

import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.system.entity.TUserCert;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * 系统用户服务
 */
@RemoteService(serviceCode = "ams")
public interface IUserService {

    TUser findById(Long id);

    TUser getUserByUserName(String userName);

    void saveUser(TUser user, Long[] roleIds);

    void updateUser(TUser user);

    void deleteUser(Long id);

    void resetPwd(Long id);

    void startUser(Long id);

    void suspendUser(Long id);

    boolean isNameExist(String userName, Long userId);

    /** 安全卡是否绑定在该用户名下 */
    boolean cardIdIsExist(String userName, String cardId);

    LitePaging<TUser> queryAllUsers(TUser condition, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder);

    /**
     * Here userId is a String, while the other methods take Long ids.
     */
    LitePaging<TUserCert> queryAllUserCert(String userId, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder);

    /** 参数为"卡号#十六进制证书"，返回{卡号, 十六进制序列号, Boolean 是否已绑定} */
    Object[] queryUserCertByCardId(String cert);

    TUserCert queryUserCertById(Long id);

    void saveUserCert(TUserCert userCert);

    /**
     * This also takes the id as a String, unlike queryUserCertById(Long).
     */
    void deleteUserCertById(String id);
}
