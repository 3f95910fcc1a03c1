/*
 * Implements user and identity-card management by combining the user, user-role and user-cert
 * DAOs. Lookups either build a genericdao Search with equality filters or pass straight through to
 * DAO queries. Saving a user stores the user first, then drops all of its role links and rewrites
 * them from the given role ids. Card bindings live in separate TUserCert records that point at a
 * user by id.
 */
package com.ralvalor.cssp.tpoms.system.business.impl;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.tpoms.core.cons.UserType;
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
        Search search = new Search(TUser.class);
        search.addFilterEqual("username", username);
        return (TUser) userDao.searchUnique(search);
    }

    @Override
    public TUser getUserByCardId(String cardId) {
        // Resolves a card in two steps: first the cert record holding cardId, then the user it
        // points to; the result is null when no cert matches.
        TUser user = null;
        Search search = new Search(TUserCert.class);
        search.addFilterEqual("cardId", cardId);
        TUserCert userCert = (TUserCert) userCertDao.searchUnique(search);
        if (null != userCert){
            user = userDao.find(userCert.getUserId());
        }
        return user;
    }

    @Override
    public boolean cardIdIsExist(String username, String cardId) {
        // True when at least one cert with this card is linked to a user with this username.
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
    public boolean isNameExist(String username, Long userId, Long customId) {
        return userDao.isNameExist(username, userId, customId);
    }

    @Override
    public void saveUser(TUser user, Long[] roleId) {
        //新增
        if(null == user.getId()){
            // Only a user without an id gets the consumer type and a creation time; on update both
            // keep the values the caller set.
            user.setType(UserType.consumerUser.getValue());
            user.setCreateTime(System.currentTimeMillis());
        }
        //保存用户
        userDao.save(user);
        //删除原有关联关系
        userRoleDao.removeUserRoleByUserId(user.getId());
        // Role links were already removed above, so a null roleId leaves the user with no roles,
        // while e.g. {2, 5} gives exactly two links.
        if (null != roleId){
            TUserRole[] userRoles = new TUserRole[roleId.length];
            for (int i = 0; i < roleId.length; i++){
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
        return userDao.find(userId);
    }

    @Override
    public TUser findAdmin(Long customId) {
        // The admin is the tenant's user whose type is the system-user value; searchUnique expects
        // at most one such user.
        Search search = new Search(TUser.class);
        search.addFilterEqual("customId", customId);
        search.addFilterEqual("type", UserType.systemUser.getValue());
        return (TUser) userDao.searchUnique(search);
    }

    @Override
    public void updateUserStatus(Long userId, Integer status) {
        // userId must name an existing user, since the result of find is used without a null
        // check; the status is set on that entity and no save call follows here.
        TUser user = userDao.find(userId);
        user.setStatus(status);
    }

    @Override
    public Integer queryUserCertByCardId(String cardId){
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

    @Override
    public TUserCert getUserCert(Long userCertId) {
        return userCertDao.find(userCertId);
    }

}
