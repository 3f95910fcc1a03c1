/*
 * Implements user and card-binding business operations by forwarding to three DAOs: TUserDao for
 * user lookups, paging and name checks, TUserRoleDao for role links, and TUserCertDao for card
 * bindings. Most methods are single delegations. saveUser is the one that combines steps: it saves
 * the user first and then replaces the user's role links, which need the user's id.
 */
package com.ralvalor.cssp.tpoms.system.business.impl;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.oms.core.cons.UserType;
import com.ralvalor.cssp.tpoms.system.business.IUserBusiness;
import com.ralvalor.cssp.tpoms.system.dao.TUserCertDao;
import com.ralvalor.cssp.tpoms.system.dao.TUserDao;
import com.ralvalor.cssp.tpoms.system.dao.TUserRoleDao;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.cssp.tpoms.system.entity.TUserRole;
import com.ralvalor.platform.datacenter.jpa.business.BaseBusiness;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户
 */
@Service
public class UserBusinessImpl extends BaseBusiness implements IUserBusiness {

    @Autowired
    private TUserDao userDao;
    @Autowired
    private TUserRoleDao userRoleDao;
    @Autowired
    private TUserCertDao userCertDao;


    @Override
    public TUser getUserByUserName(String username) {

        // Filters on the entity property username rather than a column name, and searchUnique asks
        // for a single matching user.
        Search search = new Search(TUser.class);
        search.addFilterEqual("username", username);
        return (TUser) userDao.searchUnique(search);
    }

    @Override
    public boolean cardIdIsExist(String username, String cardId) {
        // The DAO counts binding rows for this user name and card id, and any count above zero
        // means the card is bound to that user.
        return userDao.queryCardIsBind(username, cardId) > 0;
    }

    @Override
    public Pagination<TUser> queryAllUsers(TUser currUser, String searchKey, Integer pageNo, Integer pageSize) {
        return userDao.queryAllUsers(currUser, searchKey, pageNo, pageSize);
    }

    @Override
    public List<TUser> queryAllUsers(Long customId) {
        return userDao.queryAllUsers(customId);
    }

    @Override
    public boolean isNameExist(String userName, Long userId, Long customId) {
        return userDao.isNameExist(userName, userId, customId);
    }

    @Override
    public void saveUser(TUser user, Long[] roleId) {

        //需要设置用户的类型和创建时间
        if (null == user.getId()) {
            // A null id marks a new user, so only then are the type set to consumer user and the
            // creation time set to current epoch milliseconds. Edits keep their stored values.
            user.setType(UserType.consumerUser.getValue());
            user.setCreateTime(System.currentTimeMillis());
        }
        // The save must come before the role steps, because they read user.getId() from the entity
        // after it is saved.
        userDao.save(user);

        //删除用户之前绑定的角色
        userRoleDao.removeUserRoleByUserId(user.getId());

        //帮定新的角色
        if (null != roleId) {
            // Existing links were removed just above, so this list replaces the old one, and a
            // null roleId leaves the user with no roles. Each element becomes one row: for
            // example, roleId {3, 5} gives two links, one to role 3 and one to role 5.
            TUserRole[] userRoles = new TUserRole[roleId.length];
            for (int i = 0; i < roleId.length; i++) {
                TUserRole userRole = new TUserRole();
                userRole.setUserId(user.getId());
                userRole.setRoleId(roleId[i]);
                userRoles[i] = userRole;
            }
            userRoleDao.save(userRoles);
        }
    }

    @Override
    public TUser findById(Long userId) {
        return (TUser) userDao.find(userId);
    }

    @Override
    public void updateUserStatus(Long id, Integer status) {
        // Loads the user by id and changes only its status field, with no explicit save call here.
        TUser user = (TUser) userDao.find(id);
        user.setStatus(status);
    }

    @Override
    public Integer queryUserCertByCardId(String cardId) {
        return userCertDao.queryUserCertByCardId(cardId);
    }

    @Override
    public Pagination<TUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize) {
        return userCertDao.queryAllUserCert(userId, pageNo, pageSize);
    }

    @Override
    public void deleteCard(Long userCertId) {
        userCertDao.removeById(userCertId);
    }

    @Override
    public void saveUserCert(TUserCert userCert) {
        userCertDao.save(userCert);
    }
}
