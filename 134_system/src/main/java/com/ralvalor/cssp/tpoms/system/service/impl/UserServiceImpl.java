/*
 * Spring component that fronts the user business object for user lookup, paging, status changes
 * and security-card bindings. Most methods pass their arguments straight through, and paged
 * results are converted to LitePaging via PagingConverter. Status and card-binding methods throw
 * IllegalArgumentException on a null or blank argument. It also parses a card string into its card
 * id, certificate serial and bound state. Card binding only saves when the business layer reports
 * no existing binding for that card id.
 */
package com.ralvalor.cssp.tpoms.system.service.impl;

import com.ralvalor.cssp.tpoms.core.cons.UserStatus;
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

@Component
public class UserServiceImpl implements IUserService {

    @Resource
    private IUserBusiness userBusiness;

    @Override
    public TUser getUserByUserName(String username) {
        return userBusiness.getUserByUserName(username);
    }

    @Override
    public TUser getUserByCardId(String cardId) {
        return userBusiness.getUserByCardId(cardId);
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
    public boolean isNameExist(String username, Long userId, Long customId) {
        return userBusiness.isNameExist(username, userId, customId);
    }

    @Override
    public void saveUser(TUser user, Long[] roleId) {
        // Unlike the status and card methods, this does no validation and passes the user and role
        // ids on as given.
        userBusiness.saveUser(user, roleId);
    }

    @Override
    public TUser findById(Long userId) {
        return userBusiness.findById(userId);
    }

    @Override
	public TUser findAdmin(Long customId) {
		return userBusiness.findAdmin(customId);
	}

    @Override
    public void startUser(Long userId) {
        if(null != userId){
            // Enabling writes the value of UserStatus.normalStatus; pauseUser below writes
            // stopStatus through the same business call.
            userBusiness.updateUserStatus(userId, UserStatus.normalStatus.getValue());
        } else {
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public void pauseUser(Long userId) {
        if(null != userId){
            userBusiness.updateUserStatus(userId, UserStatus.stopStatus.getValue());
        } else {
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public Object[] queryUserCertByCardId(String cert) {
        // Expects a card id and a certificate joined by '#'. A string with no '#' fails with
        // ArrayIndexOutOfBoundsException when the second part is read.
        if(StringUtils.isNotBlank(cert)){
            // Slots are: 0 card id, 1 certificate serial number as lowercase hex, 2 whether the
            // card id already has a binding.
            Object[] returnArray = new Object[3];
            String[] certArray = cert.split("#");
            String cardId = certArray[0];
            returnArray[0] = cardId;

            X509Certificate clientCert = CertUtil.getCertFromStr16(certArray[1]);
            // BigInteger.toString(16) renders the serial in base 16, e.g. serial 255 becomes "ff".
            String snToBind = clientCert.getSerialNumber().toString(16).toLowerCase();
            returnArray[1] = snToBind;

            // Any positive binding count marks the card as bound; zero marks it as free.
            if(0 < userBusiness.queryUserCertByCardId(cardId)) {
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
            // Page number and page size are primitive ints here, so they cannot be null when
            // passed on.
            return PagingConverter.convert(userBusiness.queryAllUserCert(userId, pageNo, pageSize));
        }
        throw new IllegalArgumentException("用户id为空");
    }

    @Override
    public void deleteCard(Long userCertId) {
        if(null != userCertId){
            userBusiness.deleteCard(userCertId);
        } else {
            throw new IllegalArgumentException("卡绑定Id为空");
        }
    }

    @Override
    public void saveUserCert(TUserCert userCert) {
        if(null != userCert){
            // Counts existing bindings for the card id, and saves only when the count is zero.
            Integer bindCount = userBusiness.queryUserCertByCardId(userCert.getCardId());
            if(0 == bindCount){
                userBusiness.saveUserCert(userCert);
            } else {
                // A card id that already has any binding is rejected rather than bound a second
                // time.
                throw new IllegalArgumentException("安全卡已被使用");
            }
        } else {
            throw new IllegalArgumentException("保存信息为空");
        }
    }

    @Override
    public TUserCert getUserCert(Long userCertId) {
        return userBusiness.getUserCert(userCertId);
    }
}
