package com.ralvalor.cssp.tpoms.system.service;

import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 * 用户服务
 */
@RemoteService(serviceCode = "tpoms")
public interface IUserService {
    
    /**
     * 获取用户信息 userName usercode or mobilePhone or cardId
     * 
     * @param userName
     * @return
     */
    public TUser getUserByUserName(String userName);

    /**
     * 是否已经有了这个证件号码
     *
     * @param cardId
     * @param userId
     * @return
     */
    boolean cardIdIsExist(String cardId, String userId);
    /**
     * 分页查询所有用户集合
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    LitePaging<TUser> queryAllUsers(TUser user, String role, Integer pageNo, Integer pageSize);

    /**
     * 获取所有的用户信息
     *
     * @param departId
     * @return
     */
    List<TUser> queryAllUsers(Long departId);

    /**
     * 判断这个用户名是否被占用
     *
     * @param userCode
     * @param id
     * @return
     */
    boolean isNameExist(String userCode,Long id, Long orgId);

    /**
     * 保存用户
     *
     * @param tUser
     * @param roleIds
     */
    void saveUser(TUser tUser, Long[] roleIds);

    /**
     * 根据ID查询用户
     *
     * @param id
     * @return
     */
    TUser findById(Long id);

    /**
     * 启用用户
     *
     * @param id
     */
    public void startUser(Long id);
    /**
     * 暂停用户
     *
     * @param userId
     */
    public void pauseUser(Long userId);

    /**
     * Returns a bare Object array, so this signature fixes neither the element types nor their
     * order, and each caller must cast to match the implementation.
     */
    public Object[] queryUserCertByCardId(String cardId);

    /**
     * Paging arguments are primitive int here, unlike the Integer ones of queryAllUsers, so
     * callers cannot pass null and must always supply a page number and size.
     */
    public LitePaging<TUserCert> queryAllUserCert(Long certId, int pageNo,int pageSize);

    void deleteCard(Long id);

    void saveUserCert(TUserCert tUserCert);
}
