/*
 * Exposes user operations as an IUserService, delegating each call to IUserBusiness. It adds
 * checks that throw IllegalArgumentException on null or blank arguments, converts paged results
 * into LitePaging with PagingConverter, and maps start and pause to status values. It also splits
 * a card string into card id and certificate serial number. When saving a binding, it refuses a
 * card that already has one.
 */
package com.ralvalor.cssp.tpoms.system.service.impl;

import com.ralvalor.cssp.oms.core.cons.UserStatus;
import com.ralvalor.cssp.tpoms.system.business.IUserBusiness;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.cssp.tpoms.system.service.IUserService;
import com.ralvalor.cssp.tpoms.system.util.CertUtil;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.security.cert.X509Certificate;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 用户
 */
@Component
public class UserServiceImpl implements IUserService {

    @Resource
    private IUserBusiness userBusiness;

    @Override
    public TUser getUserByUserName(String username) {

        return userBusiness.getUserByUserName(username);
    }

    @Override
    public boolean cardIdIsExist(String username, String cardId) {

        return userBusiness.cardIdIsExist(username, cardId);
    }

    @Override
    public LitePaging<TUser> queryAllUsers(TUser currUser, String searchKey, Integer pageNo, Integer pageSize) {

        return PagingConverter.convert(userBusiness.queryAllUsers(currUser, searchKey, pageNo, pageSize));
    }

    @Override
    public List<TUser> queryAllUsers(Long customId) {
        return userBusiness.queryAllUsers(customId);
    }

    @Override
    public boolean isNameExist(String userName, Long userId, Long customId) {
        return userBusiness.isNameExist(userName, userId, customId);
    }

    @Override
    public void saveUser(TUser user, Long[] roleId) {
        userBusiness.saveUser(user, roleId);
    }

    @Override
    public TUser findById(Long userId) {
        return userBusiness.findById(userId);
    }

    @Override
    public void startUser(Long userId) {

        if (null != userId) {
            // Start sets the normal status value, and pauseUser below makes the same call with the
            // stop status.
            userBusiness.updateUserStatus(userId, UserStatus.normalStatus.getValue());
        } else {
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public void pauseUser(Long userId) {

        if (null != userId) {
            userBusiness.updateUserStatus(userId, UserStatus.stopStatus.getValue());
        } else {
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public Object[] queryUserCertByCardId(String cert) {

        if (StringUtils.isNotBlank(cert)) {
            Object[] returnArray = new Object[3];
            // The input is read as card id, then '#', then a certificate string. A value with no
            // '#' has no second element, so certArray[1] throws ArrayIndexOutOfBoundsException.
            String[] certArray = cert.split("#");
            String cardId = certArray[0];
            returnArray[0] = cardId;

            //密卡证书的序列号
            X509Certificate clientCert = CertUtil.getCertFromStr16(certArray[1]);
            // The serial number is written in lowercase base 16, so for example serial 255 gives
            // ff.
            String snToBind = clientCert.getSerialNumber().toString(16).toLowerCase();
            returnArray[1] = snToBind;
            // The result array holds the card id, the serial hex string and a Boolean. The Boolean
            // is true when the card already has at least one binding row.
            if (0 < userBusiness.queryUserCertByCardId(cardId)) {
                returnArray[2] = true;
            } else {
                returnArray[2] = false;
            }
            return returnArray;
        } else {
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public LitePaging<TUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize) {

        if (null != userId) {
            // The business Pagination is converted to LitePaging only after the user id has passed
            // the null check.
            return PagingConverter.convert(userBusiness.queryAllUserCert(userId, pageNo, pageSize));
        } else {
            throw new IllegalArgumentException("用户id为空");
        }
    }

    @Override
    public void deleteCard(Long userCertId) {

        if (null != userCertId) {
            userBusiness.deleteCard(userCertId);
        } else {
            throw new IllegalArgumentException("卡绑定Id为空");
        }
    }

    @Override
    public void saveUserCert(TUserCert userCert) {

        if (null != userCert) {
            //查询要绑定的安全卡是否已经被别人使用了
            Integer bindCount = userBusiness.queryUserCertByCardId(userCert.getCardId());
            // A count of 0 is the only case that saves. Any existing binding for this card id,
            // whichever user holds it, rejects the new one.
            if (0 == bindCount) {
                //保存用户和卡的绑定信息
                userBusiness.saveUserCert(userCert);
            } else {
                throw new IllegalArgumentException("安全卡已被使用");
            }
        } else {
            throw new IllegalArgumentException("保存信息为空");
        }
    }
}
