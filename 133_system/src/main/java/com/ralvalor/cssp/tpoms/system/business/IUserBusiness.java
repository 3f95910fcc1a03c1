package com.ralvalor.cssp.tpoms.system.business;

import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

/**
 * Business operations for users, their roles and their card bindings. saveUser replaces every role
 * of the user with the given ones, so a null roleId leaves the user with none.
 */
public interface IUserBusiness {

    /**
     * 根据用户名查询用户信息
     *
     * @param username 用户名
     * @return 同上
     */
    TUser getUserByUserName(String username);

    /**
     * 校验uname和安全卡的绑定关系
     * @param uName
     * @param cardId 密卡号
     * @return true:绑定，反之亦然
     */
    boolean cardIdIsExist(String uName, String cardId);

    /**
     * 分页查询用户信息
     *
     * @param currUser  操作人信息
     * @param searchKey 查询的关键字
     * @param pageNo    第几页
     * @param pageSize  每页显示条数
     * @return 同上
     */
    Pagination<TUser> queryAllUsers(TUser currUser, String searchKey, Integer pageNo, Integer pageSize);

    /**
     * 查询企业下的所有用户
     *
     * @param customId 企业id
     * @return 同上
     */
    List<TUser> queryAllUsers(Long customId);

    /**
     * 据姓名和所属企业查询用户信息
     *
     * @param userName 用户名
     * @param userId   用户id
     * @param customId 企业id
     * @return true:存在，不存在则反之
     */
    boolean isNameExist(String userName, Long userId, Long customId);

    /**
     * 保存用户信息
     *
     * @param user   用户信息
     * @param roleId 该用户的角色
     */
    void saveUser(TUser user, Long[] roleId);

    /**
     * 根据用户id查询用户
     *
     * @param userId id
     * @return 用户信息
     */
    TUser findById(Long userId);

    /**
     * 修改用户的状态
     *
     * @param id     用户id
     * @param status 状态值
     */
    void updateUserStatus(Long id, Integer status);

    /**
     * 根据安全卡id查询该安全卡是否被绑定
     *
     * @param cardId 卡id
     * @return 数量
     */
    Integer queryUserCertByCardId(String cardId);

    /**
     * 查询绑定的安全卡
     *
     * @param userId   用户id
     * @param pageNo   第几页
     * @param pageSize 每页条数
     * @return 同上
     */
    Pagination<TUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize);

    /**
     * 删除绑定信息
     *
     * @param userCertId 用户卡绑定id
     */
    void deleteCard(Long userCertId);

    /**
     * 保存用户的卡绑定信息
     *
     * @param userCert 绑定信息
     */
    void saveUserCert(TUserCert userCert);
}
