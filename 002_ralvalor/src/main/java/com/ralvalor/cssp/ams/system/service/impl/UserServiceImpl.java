/*
 * Manages system users and their security cards on top of UserDao, throwing
 * IllegalArgumentException on missing or duplicate input and on changes that match no row. Saving
 * a user picks insert or update by whether an id is set, fills defaults on insert, keeps the
 * stored password and status on update, then replaces the user's role links. Passwords are stored
 * in the SHA1 encoding from PasswordUtils for new users and on reset.
 */
package com.ralvalor.cssp.ams.system.service.impl;

import com.ralvalor.cssp.ams.system.dao.UserDao;
import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.system.entity.TUserCert;
import com.ralvalor.cssp.ams.system.service.IUserService;
import com.ralvalor.cssp.ams.system.util.CertUtil;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.PasswordUtils;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 系统用户服务
 */
@Component
public class UserServiceImpl implements IUserService {

    /** 新建用户未填密码及重置密码时的默认密码 */
    public static final String DEFAULT_PASSWORD = "111111";

    @Resource
    private UserDao userDao;

    @Override
    public TUser findById(Long id) {
        return userDao.findById(id);
    }

    @Override
    public TUser getUserByUserName(String userName) {
        return userDao.findByUserName(userName);
    }

    @Override
    public void saveUser(TUser user, Long[] roleIds) {
        if (null == user || StringUtils.isBlank(user.getUserName())) {
            throw new IllegalArgumentException("用户名不能为空");
        }
        // The user's own id is excluded from the duplicate count, so an edit keeping its name
        // passes, while a new user with a null id is checked against every row.
        if (isNameExist(user.getUserName(), user.getId())) {
            throw new IllegalArgumentException("用户名重复");
        }
        if (null == user.getId()) {
            // A blank password falls back to DEFAULT_PASSWORD, and the value is encoded before
            // insert.
            user.setPassword(PasswordUtils.encodePasswordSHA1(
                    StringUtils.isBlank(user.getPassword()) ? DEFAULT_PASSWORD : user.getPassword()));
            user.setStatus(TUser.ENUM_USER_STATUS.normalStatus.value);
            if (null == user.getType()) {
                user.setType(TUser.ENUM_USER_TYPE.systemUser.value);
            }
            user.setCreateTime(System.currentTimeMillis());
            userDao.insert(user);
        } else {
            TUser stored = userDao.findById(user.getId());
            if (null == stored) {
                throw new IllegalArgumentException("用户不存在");
            }
            // Password and status come from the stored row, so this path cannot change them;
            // resetPwd, startUser and suspendUser do.
            user.setPassword(stored.getPassword());
            user.setStatus(stored.getStatus());
            userDao.update(user);
        }
        // Runs on both paths; after an insert the id has been read back by UserDao.insert, and a
        // null roleIds clears every role.
        userDao.saveRoles(user.getId(), roleIds);
    }

    @Override
    public void updateUser(TUser user) {
        if (null == user || null == user.getId()) {
            throw new IllegalArgumentException("用户不存在");
        }
        // Unlike saveUser, this writes the given password and status as they are, with no
        // duplicate-name check.
        userDao.update(user);
    }

    @Override
    public void deleteUser(Long id) {
        // delete returns the count of removed t_user rows, so 0 means the id was not found.
        if (userDao.delete(id) == 0) {
            throw new IllegalArgumentException("用户不存在");
        }
    }

    @Override
    public void resetPwd(Long id) {
        if (userDao.updatePassword(id, PasswordUtils.encodePasswordSHA1(DEFAULT_PASSWORD)) == 0) {
            throw new IllegalArgumentException("用户不存在");
        }
    }

    @Override
    public void startUser(Long id) {
        if (userDao.updateStatus(id, TUser.ENUM_USER_STATUS.normalStatus.value) == 0) {
            throw new IllegalArgumentException("用户不存在");
        }
    }

    @Override
    public void suspendUser(Long id) {
        if (userDao.updateStatus(id, TUser.ENUM_USER_STATUS.stopStatus.value) == 0) {
            throw new IllegalArgumentException("用户不存在");
        }
    }

    @Override
    public boolean isNameExist(String userName, Long userId) {
        return userDao.countByUserName(userName, userId) > 0;
    }

    @Override
    public boolean cardIdIsExist(String userName, String cardId) {
        return userDao.countCertByUserNameAndCardId(userName, cardId) > 0;
    }

    @Override
    public LitePaging<TUser> queryAllUsers(TUser condition, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder) {
        return PagingConverter.convert(userDao.queryUsers(condition, pageNo, pageSize, sortName, sortOrder));
    }

    @Override
    public LitePaging<TUserCert> queryAllUserCert(String userId, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder) {
        return PagingConverter.convert(userDao.queryUserCerts(Long.valueOf(userId), pageNo, pageSize, sortName, sortOrder));
    }

    @Override
    public Object[] queryUserCertByCardId(String cert) {
        // The input is split on '#': part 0 is the card id and part 1 the certificate text whose
        // serial number CertUtil reads; a string without '#' makes certArray[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] certArray = cert.split("#");
        String sn = CertUtil.getSn(CertUtil.getCertFromStr16(certArray[1]));
        return new Object[] { certArray[0], sn, userDao.countCertByCardId(certArray[0]) > 0 };
    }

    @Override
    public TUserCert queryUserCertById(Long id) {
        return userDao.findCertById(id);
    }

    @Override
    public void saveUserCert(TUserCert userCert) {
        if (null == userCert || null == userCert.getUserId() || StringUtils.isBlank(userCert.getCardId())) {
            throw new IllegalArgumentException("安全卡信息不能为空");
        }
        // A card id may be registered only once across all users.
        if (userDao.countCertByCardId(userCert.getCardId()) > 0) {
            throw new IllegalArgumentException("安全卡已被使用");
        }
        userDao.insertCert(userCert);
    }

    @Override
    public void deleteUserCertById(String id) {
        // Long.valueOf parses the id; a missing card goes unreported because the delete count is
        // ignored.
        userDao.deleteCert(Long.valueOf(id));
    }
}
