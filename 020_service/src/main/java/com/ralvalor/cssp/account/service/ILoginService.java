package com.ralvalor.cssp.account.service;

import com.ralvalor.cssp.account.service.pojo.AccountLoginReq;
import com.ralvalor.cssp.account.service.pojo.CheckFriendAccreditDeviceReq;
import com.ralvalor.cssp.account.service.pojo.CheckFriendMobileReq;
import com.ralvalor.cssp.account.service.pojo.CheckFriendMobileResetPwdReq;
import com.ralvalor.cssp.account.service.pojo.CheckSmsAccreditDevice;
import com.ralvalor.cssp.account.service.pojo.CheckSmsAuthCodeReq;
import com.ralvalor.cssp.account.service.pojo.CheckSmsResetPwdReq;
import com.ralvalor.cssp.account.service.pojo.CreateAuthorizeIdReq;
import com.ralvalor.cssp.account.service.pojo.MobileLoginReq;
import com.ralvalor.cssp.account.service.pojo.ResultBean;
import com.ralvalor.cssp.account.service.pojo.SmsType;

/**
 * 登录相关服务接口
 */
public interface ILoginService {

    /**
     * 账号登录
     *
     * @param authCode
     * @param deviceId
     * @param accountLoginReq
     * @return
     */
    public ResultBean accountLogin(String authCode, String deviceId, AccountLoginReq accountLoginReq);

    /**
     * 手机登录
     *
     * @param authCode
     * @param deviceId
     * @param mobileLoginReq
     * @return
     */
    public ResultBean mobileLogin(String authCode, String deviceId, MobileLoginReq mobileLoginReq);

    /**
     * 获取授权编号短信验证码
     *
     * @param authCode
     * @param deviceId
     * @param authorizeId
     * @param accountId
     * @return
     */
    public ResultBean getAccreditAuthCode(String authCode, String deviceId, String authorizeId, String accountId);

    /**
     * 获取登录密码的短信验证码
     *
     * @param mobile
     * @param deviceId
     * @param authCode
     * @param smsType
     * @return
     */
    public ResultBean getLoginOrResetPwdAuthCode(String mobile, String deviceId, String authCode, SmsType smsType);

    /**
     * 注销
     *
     * @param accountId
     * @param clientType
     * @param deviceId
     * @param authCode
     * @return
     */
    public int logout(String accountId, int clientType, String deviceId, String authCode);

    /**
     * 校验短信验证码
     *
     * @param checkSmsAuthCodeReq
     * @param authCode
     * @param deviceId
     * @return
     */
    public ResultBean checkSmsAuthCode(CheckSmsAuthCodeReq checkSmsAuthCodeReq, String authCode, String deviceId);

    /**
     * 重置密码
     *
     * @param checkSmsResetPwdReq
     * @param deviceId
     * @return
     */
    public int checkSmsResetPwd(CheckSmsResetPwdReq checkSmsResetPwdReq,String deviceId);

    /**
     *
     *验证手机号并密码重置
     * @param checkFriendMobileResetPwdReq
     * @param deviceId
     * @return
     */
    public int checkFriendMobileResetPwd(CheckFriendMobileResetPwdReq checkFriendMobileResetPwdReq,String deviceId);
    /**
     * 校验手机好友
     *
     * @param checkFriendMobileReq
     * @param authCode
     * @param deviceId
     * @return
     */
    public ResultBean checkFriendMobile(CheckFriendMobileReq checkFriendMobileReq, String authCode, String deviceId);


    /**
     * 获得授权编号
     *
     * @param createAuthorizeIdReq
     * @param authorizeId
     * @param accountId
     */
    public ResultBean createAuthorizeId(CreateAuthorizeIdReq createAuthorizeIdReq, String authorizeId,String accountId);


    /**
     * 校验手机非好友设备授权
     *
     * @param checkFriendAccreditDeviceReq
     * @param accountId
     * @param authCode
     * @return
     */
    public int checkFriendAccreditDevice(CheckFriendAccreditDeviceReq checkFriendAccreditDeviceReq,String accountId,String authCode);


    /**
     * 中层：好友校验，验证码验证，设备授权
     * @param checkSmsAccreditDevice
     * @param accountId
     * @param authCode
     * @return
     */
    public int checkSmsAccreditDevice(CheckSmsAccreditDevice checkSmsAccreditDevice, String accountId, String authCode);
}
