package com.ralvalor.cssp.tpoms.system.business;

import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

/**
 * 用户信息管理business
 *
 */
public interface IUserBusiness {

    /**
     * 根据用户名查找用户信息
     *
     * @param  username  用户名
     * @return  TUser实体对象
     */
    TUser getUserByUserName(String username);

    /**
     * 根据身份证号查找用户信息
     *
     * @param  cardId  身份证号
     * @return  TUser实体对象
     */
    TUser getUserByCardId(String cardId);

    /**
     * 判断身份证号是否已绑定到该用户名
     *
     * @param  userName  用户名
     * @param cardId 身份证号
     * @return boolean
     */
    boolean cardIdIsExist(String userName, String cardId);

    /**
     * 分页查询所有用户
     * @param  pageSize  页面大小
     * @param  pageNumber  起始页
     * @return Pagination<TUser>
     */
    Pagination<TUser> queryAllUsers(TUser tUser, String searchKey, Integer pageNumber, Integer pageSize);

    /**
     *  查询租户下的所有用户
     * @param customId  客户租户Id
     * @return  List<TUser>
     */
    List<TUser> queryAllUsers(Long customId);

    /**
     * 判断用户名是否在租户中存在，userId为空时是新增，userId不为空时排除当前用户
     *
     * @param name 用户名
     * @param userId 当前用户id
     * @return boolean
     */
    boolean isNameExist(String name, Long userId, Long customId);

    /**
     * 保存用户信息
     * @param  user  用户对象
     * @param  roleId  用户拥有的角色IDs
     */
    void saveUser(TUser user, Long []roleId);

    /**
     * 根据用户ID查找用户
     * @param userId  用户ID
     * @return TUser
     */
    TUser findById(Long userId);

    /**
     * 根据客户租户ID查找超级管理员账户
     * @param customId  客户租户ID
     * @return  TUser
     */
    TUser findAdmin(Long customId);

    /**
     * 更新用户状态
     * @param userId  用户ID
     * @param status  状态
     */
    void updateUserStatus(Long userId, Integer status);

    /**
     * 根据CARD_ID查询是否已绑定多帐号
     *
     * @param  cardId  用户身份证号码
     * @return Integer
     */
    Integer queryUserCertByCardId(String cardId);

    /**
     * 分页查询身份证绑定关系
     * @param  userId  用户ID
     * @param  pageNo  起始页
     * @param  pageSize  页面大小
     * @return Pagination<TUserCert>
     */
    Pagination<TUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize);

    /**
     * 根据用户证书Id删除用户证书记录
     * @param  userCertId  用户证书Id
     */
    void deleteCard(Long userCertId);

    /**
     * 保存用户证书实体
     * @param  tUserCert  用户证书实体对象
     */
    void saveUserCert(TUserCert tUserCert);

    /**
     * 根据用户证书Id查询用户证书实体
     * @param  userCertId  用户证书Id
     * @return 用户证书实体对象
     */
    TUserCert getUserCert(Long userCertId);
}
