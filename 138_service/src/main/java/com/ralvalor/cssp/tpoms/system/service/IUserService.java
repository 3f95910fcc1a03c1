package com.ralvalor.cssp.tpoms.system.service;

import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 * Methods here are exposed under the service code "tpoms", so a signature change has to reach the
 * implementation and every caller of this interface together.
 */
@RemoteService(serviceCode = "tpoms")
public interface IUserService {

    /**
     * 获取用户
     * @param uuid
     * @return
     */
    TUser getUserByUserName(String uuid);

    /**
     * 获取用户
     * @param cardId
     * @return
     */
    TUser getUserByCardId(String cardId);

    /**
     * 判断身份证唯一性
     * @param cardId
     * @param userId
     * @return
     */
    boolean cardIdIsExist(String cardId, String userId);

    /**
     * 查询人员
     * @param user
     * @param pageNo
     * @param pageSize
     * @return
     */
    LitePaging<TUser> queryAllUsers(TUser user,String roleIds,Integer pageNo, Integer pageSize);

    /**
     * Overload that returns all matching users for one deptId as a single unpaged list, unlike the
     * paged query above, which filters by a sample TUser and role ids.
     */
    List<TUser> queryAllUsers(Long deptId);

    /**
     * 用户名唯一性
     * @param userName
     * @param userId
     * @param certId
     * @return
     */
    boolean isNameExist(String userName, Long userId, Long certId);

    /**
     * 保存用户
     * @param user
     */
    void saveUser(TUser user,Long[] roleIds);

    /**
     * Looks a user up by numeric id.
     */
    TUser findById(Long userId);

    /**
     * 查找管理员
     * @param orgId
     * @return
     */
    TUser findAdmin(Long orgId);

    /**
     * 启用用户
     * @param userId
     */
    void startUser(Long userId);

    /**
     * 停用用户
     * @param userId
     */
    void pauseUser(Long userId);


    /**
     * 查询用户证书
     * @param cardId
     * @return
     */
    Object[] queryUserCertByCardId(String cardId);

    /**
     * 查询用户证书
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    LitePaging<TUserCert> queryAllUserCert(Long userId,int pageNo,int pageSize);

    /**
     * 删除证书
     * @param certId
     */
    void deleteCard(Long certId);

    /**
     * 保存证书
     * @param userCert
     */
    void saveUserCert(TUserCert userCert);

    /**
     * 获取用户证书
     * @param certId
     * @return
     */
    public TUserCert getUserCert(Long certId);
}
