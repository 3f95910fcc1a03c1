package com.ralvalor.cssp.account.service;

import com.ralvalor.cssp.account.service.pojo.AccountInfoExtendBean;
import com.ralvalor.cssp.account.service.pojo.AccreditDeviceReq;
import com.ralvalor.cssp.account.service.pojo.Device;
import com.ralvalor.cssp.account.service.pojo.LoginBindMobileReq;
import com.ralvalor.cssp.account.service.pojo.LoginCommonReq;
import com.ralvalor.cssp.account.service.pojo.ResultBean;
import com.ralvalor.cssp.account.service.pojo.SmsType;

import java.util.List;
import java.util.Map;

/**
 * 账户管理相关服务接口
 */
public interface IAccountManageService {

    /**
     * 获取绑定或修改手机短信验证码
     */
    public int getBindOrModifyMobileAuthCode(String accountId, String mobile, String deviceId, String smsSeed, SmsType smsType);

    /**
     * 绑定和修改手机
     */
    public int bindMobile(String smsCode, LoginBindMobileReq req, String deviceId, String accountId);

    /**
     * 强制绑定和修改手机
     */
    public void forceBindMobile(String mobile, String accountId);

    /**
     * 绑定和修改自定义账号
     */
    public int customizeAccount(String account, String customizeAccount);

    /**
     * 修改手机
     */
    public int modifyMobile(String smsCode, LoginBindMobileReq req, String accountId);

    /**
     * 解绑绑定手机
     */
    public int unBindMobile(String accountId, String deviceId);

    /**
     * 修改密码
     */
    public void modifyPasswd(String password, String accountId);

    /**
     * 验证密码
     */
    public boolean checkPasswd(String accountId, String password);

    /**
     * 修改昵称
     */
    public Map<String, String> modifyNickName(String nickName, String accountId);

    /**
     * 查询设备列表
     *
     * @param accountId
     * @return
     */
    public List<Device> queryDevices(String accountId);

    /**
     * 解绑设备
     *
     * @param authCode
     * @param req
     * @param accountId
     * @param deviceId
     * @return
     */
    public int relieveDevice(String authCode, LoginCommonReq req, String accountId, String deviceId);

    /**
     * 修改设备名称
     *
     * @param deviceName
     * @param device
     * @return
     */
    public int modifyDeviceName(String deviceName, Device device);

    /**
     *  查询授权信息
     * @param deviceId
     * @param authorizeId
     * @param accountId
     * @return
     */
    public ResultBean getAuthorizeInfo(String deviceId, String authorizeId, String accountId);

    /**
     * 设备信息授权接口
     * @param authCode
     * @param accreditDeviceReq
     * @return
     */
    public int accreditDevice(String authCode, AccreditDeviceReq accreditDeviceReq);

    /**
     * 获得账号信息
     * @return
     */
    public AccountInfoExtendBean getAccountInfo(String accountId, long currentTimes);
}
