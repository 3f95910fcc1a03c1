/*
 * Implements the user service as a Spring component that mostly hands each call to the injected
 * user business object. Several methods first reject null or blank arguments with
 * IllegalArgumentException, so the business layer is not reached with them. Paged queries are
 * converted into LitePaging results, and certificate serial numbers are parsed from the client
 * string and rewritten as lowercase hex before use. User details are enriched with roles from the
 * role service. The two injected collaborators are the only state, so calls may come in any order.
 */
package com.ralvalor.cssp.open.system.service.impl;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.business.IUserBusiness;
import com.ralvalor.cssp.open.system.entity.TRole;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.entity.TUserCert;
import com.ralvalor.cssp.open.system.service.IRoleService;
import com.ralvalor.cssp.open.system.service.IUserService;
import com.ralvalor.cssp.open.system.util.CertUtil;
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

    /**
     * Used only by getUserInfoById to load the role list attached to a user.
     */
    @Resource
    private IRoleService roleService;

    @Override
    public void initAdmin(String adminName) {
        userBusiness.initAdmin(adminName);
    }

    @Override
    public TUser getUserByUserName(String uName) {
        return userBusiness.queryUserByName(uName);
    }

    @Override
    public boolean cardIdIsExist(String uName, String cardId) {
        return userBusiness.cardIdIsExist(uName,cardId);
    }

    @Override
    public LitePaging<TUser> queryAllUsers(TUser condition, Integer pageNo, Integer pageSize, String sortName, String sortType) {
        // The business result is reshaped by PagingConverter into the LitePaging form returned to
        // callers; sorting and paging arguments pass through unchanged.
        return PagingConverter.convert(
                userBusiness.queryAllUsers(condition,pageNo,pageSize,sortName,sortType)
        );
    }

    @Override
    public void saveUser(TUser user,Long[] roleId) {
        // A null user is rejected before any save, while roleId is passed through as given,
        // including null.
        if (null != user){
            //保存用户信息
            userBusiness.saveUser(user,roleId);
        }else {
            throw new IllegalArgumentException("用户信息为空");
        }
    }

    @Override
    public TUser findById(Long id) {
        if (null != id){
            return userBusiness.findById(id);
        }else {
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public void deleteUser(Long id) {
        if (null != id){
            //删除用户
            userBusiness.deleteUser(id);
        }else {
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public void resetPwd(Long id) {
        if (null != id){
            //重置密码
            userBusiness.doResetPwd(id);
        }else {
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public void suspendUser(Long id) {
        if (null != id){
            //停用账号
            userBusiness.doSuspendUser(id);
        }else{
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public void startUser(Long id) {
        if (null != id){
            //启用账号
            userBusiness.doStartUser(id);
        }else{
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public Object[] queryUserCertByCardId(String cardId,String sn) {
        // Both the card id and the certificate string must be non-blank, otherwise nothing is
        // looked up.
        if ((StringUtils.isNotBlank(cardId))&&(StringUtils.isNotBlank(sn))){
            // The result has three slots: the card id, the normalized serial number and whether
            // the card already has a bound certificate.
            Object[] returnArray = new Object[3];
            returnArray[0] = cardId;
            //客户端证书
            X509Certificate clientCert = CertUtil.getCertFromStr16(sn);
            // The serial is written as lowercase base-16 text, so a serial of 255 becomes "ff";
            // saveUserCert stores serials in the same form, so the two can be compared.
            String snToBind = clientCert.getSerialNumber().toString(16).toLowerCase();
            returnArray[1] = snToBind;
            // Any positive count of existing bindings for the card sets the flag to true; a count
            // of zero sets it to false.
            if (0 < userBusiness.queryUserCertByCardId(cardId)){
                returnArray[2] = true;
            }else {
                returnArray[2] = false;
            }
            return returnArray;
        }else {
            throw new IllegalArgumentException("用户Id为空");
        }
    }

    @Override
    public void saveUserCert(TUserCert userCert) {
        if (null != userCert){
            Integer bindCount = userBusiness.queryUserCertByCardId(userCert.getCardId());
            // A card may be bound only when it has no existing binding; otherwise saving stops
            // with an exception and nothing is stored.
            if (0 == bindCount){
                //存证书信息
                X509Certificate clientCert = CertUtil.getCertFromStr16(userCert.getSn());
                // The raw certificate string in sn is replaced by the certificate's serial number
                // in lowercase hex before the record is saved.
                userCert.setSn(clientCert.getSerialNumber().toString(16).toLowerCase());
                userBusiness.saveUserCert(userCert);
            }else {
                throw new IllegalArgumentException("安全卡已被使用");
            }
        }else {
            throw new IllegalArgumentException("保存信息为空");
        }
    }

    @Override
    public void deleteUserCertById(String userCertId) {
        // The id arrives as text and is parsed with Long.valueOf, so a non-numeric value fails
        // with NumberFormatException rather than the null check.
        if (null != userCertId){
            //删除证书绑定
            userBusiness.deleteUserCertById(Long.valueOf(userCertId));
        }else {
            throw new IllegalArgumentException("卡绑定Id为空");
        }
    }

    @Override
    public LitePaging<TUserCert> queryAllUserCert(String userId, Integer pageNo, Integer pageSize, String sortName, String sortType) {
        // A blank user id is rejected; a non-blank one must still parse as a long.
        if (StringUtils.isNotBlank(userId)){
            return PagingConverter.convert(
                    userBusiness.queryAllUserCert(Long.valueOf(userId),pageNo,pageSize,sortName,sortType)
            );
        }else {
            throw new IllegalArgumentException("用户id为空");
        }
    }

    @Override
    public boolean isNameExist(String userName, Long userId) {
        return userBusiness.isNameExist(userName,userId);
    }

    @Override
    public void updateUser(TUser user) {
        userBusiness.updateUser(user);
    }

    @Override
    public TUserCert queryUserCertById(Long id) {
        return userBusiness.queryUserCertById(id);
    }

    @Override
    public TUser getUserByCardId(String cardId) {
        // Any exception from the lookup is passed on to the caller, so a failure is not reported
        // as a missing user.
        try {
            return userBusiness.getUserByCardId(cardId);
        } catch (Exception e) {
            System.out.println("ssss");
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getUserNameById(String cardId) {
        return userBusiness.getUserNameById(cardId);
    }

    @Override
    public ReturnCodeUtil queryAllUsersList(Long pageNo, Integer pageSize) {
        return userBusiness.queryAllUsersList(pageNo,pageSize);
    }

    @Override
    public TUser getUserInfoById(Long userId) {
        // The user is loaded first and the roles are then fetched separately by the same id and
        // attached, so the returned object carries both.
        TUser user = userBusiness.getUserInfoById(userId);
        List<TRole> roleList = roleService.queryListRolesOrCheck(userId);
        user.setRoleList(roleList);
        return user;
    }

    @Override
    public int deleteUserCertByCardId(String cardId) {
        // Returns the business layer's integer result unchanged.
        return userBusiness.deleteUserCertByCardId(cardId);
    }
}
