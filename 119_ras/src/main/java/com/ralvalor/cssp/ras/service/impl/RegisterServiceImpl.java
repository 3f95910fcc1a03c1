/*
 * Validates incoming account, device-binding, device-test and mobile registration requests before
 * passing them to the injected business layer. Each request method logs the non-password fields,
 * checks the required fields in a fixed order and throws IllegalArgumentException at the first
 * blank or malformed one, so the business layer only receives requests that passed these checks.
 * Account registration, device tests, mobile lookups and mobile registration are answered by
 * registBus, while device binding is answered here with a fixed status. No state is kept apart
 * from the injected business bean.
 */
package com.ralvalor.cssp.ras.service.impl;

import com.ralvalor.cssp.ras.business.interfaces.IRegistBusiness;
import com.ralvalor.cssp.ras.service.bean.auth.DeviceBind;
import com.ralvalor.cssp.ras.service.bean.auth.Regist;
import com.ralvalor.cssp.ras.service.bean.auth.RegistMobile;
import com.ralvalor.cssp.ras.service.bean.enums.DeviceBindStatus;
import com.ralvalor.cssp.ras.service.bean.enums.DeviceTestStatus;
import com.ralvalor.cssp.ras.service.bean.result.DeviceBindResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistMobileResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistResult;
import com.ralvalor.cssp.ras.service.interfaces.IRegisterService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RegisterServiceImpl implements IRegisterService {
    private static final Logger logger = LoggerFactory.getLogger(RegisterServiceImpl.class);
    /**
     * Injected by Spring into the field, so an instance built with new instead of taken from the
     * container has registBus null and fails on the first call that reaches it.
     */
    @Autowired
    IRegistBusiness registBus;

    /**
     * Checks the account for blank and then format, then password, device id, card number and
     * certificate serial, in that order, so only the first failing field is reported; the result
     * comes entirely from registBus.regist.
     */
    @Override
    public RegistResult registAccount(Regist regist) throws Exception {
        // Any exception thrown while building the log line is caught and only logged, so the
        // validation below still runs.
        try{
            logger.error("接收到的请求信息如下：");
            // the password is left out of the log
            logger.error("account={}, deviceId={}, cardNo={}, certSn={}", regist.getAccount(),
                    regist.getDeviceId(), regist.getCardNo(), regist.getCertSn());
        }catch (Exception ex){
            logger.error("json字符串转换出现异常!");
        }
        if (StringUtils.isBlank(regist.getAccount())) {
            logger.error("账号参数为空");
            throw new IllegalArgumentException("传入账号为空");
        }
        // Allows 6 to 20 characters in total: one letter or digit, then 5 to 19 of letters,
        // digits, underscore or minus; for example "user_01" (1 + 6) passes while "ab_12" (1 + 4)
        // fails.
        if(!regist.getAccount().matches("^[0-9a-zA-Z][0-9a-zA-Z_-]{5,19}$")){
            logger.error("账号参数应该是6~20个字母、数字、下划线或减号，以字母开头："+regist.getAccount());
            throw new IllegalArgumentException("传入账号不符合要求");
        }
        if (StringUtils.isBlank(regist.getPwd())) {
            logger.error("密码参数为空");
            throw new IllegalArgumentException("传入密码参数为空");
        }
        if (StringUtils.isBlank(regist.getDeviceId())) {
            logger.error("设备标识参数为空");
            throw new IllegalArgumentException("设备标识参数为空");
        }
        if (StringUtils.isBlank(regist.getCardNo())) {
            logger.error("证书的卡号参数为空");
            throw new IllegalArgumentException("证书的卡号参数为空");
        }
        if (StringUtils.isBlank(regist.getCertSn())) {
            logger.error("证书序列号参数为空");
            throw new IllegalArgumentException("证书序列号参数为空");
        }

        return registBus.regist(regist);
    }

    /**
     * Runs the same blank checks as registAccount, minus the account format check, but never calls
     * the business layer.
     */
    @Override
    public DeviceBindResult registDevice(DeviceBind deviceBind) throws Exception {
        try{
            logger.error("接收到的请求信息如下：");
            // the password is left out of the log
            logger.error("account={}, deviceId={}, cardNo={}, certSn={}", deviceBind.getAccount(),
                    deviceBind.getDeviceId(), deviceBind.getCardNo(), deviceBind.getCertSn());
        }catch (Exception ex){
            logger.error("json字符串转换出现异常!");
        }
        if (StringUtils.isBlank(deviceBind.getAccount())) {
            logger.error("账号参数为空");
            throw new IllegalArgumentException("传入账号为空");
        }
        if (StringUtils.isBlank(deviceBind.getPwd())) {
            logger.error("密码参数为空");
            throw new IllegalArgumentException("传入密码参数为空");
        }
        if (StringUtils.isBlank(deviceBind.getDeviceId())) {
            logger.error("设备标识参数为空");
            throw new IllegalArgumentException("设备标识参数为空");
        }
        if (StringUtils.isBlank(deviceBind.getCardNo())) {
            logger.error("证书的卡号参数为空");
            throw new IllegalArgumentException("证书的卡号参数为空");
        }
        if (StringUtils.isBlank(deviceBind.getCertSn())) {
            logger.error("证书序列号参数为空");
            throw new IllegalArgumentException("证书序列号参数为空");
        }
        // Once every field is present, the answer is always this fixed status, whatever the
        // account or device.
        return  new DeviceBindResult(DeviceBindStatus.NONSUPPORT_LOGIN_ACCOUNT_BIND);
    }

    /**
     * Uses the same five blank checks as registDevice, but the test status comes from
     * registBus.registTest.
     */
    @Override
    public DeviceTestStatus registTest(DeviceBind deviceBind) throws IllegalArgumentException, Exception {
        try{
            logger.error("接收到的请求信息如下：");
            // the password is left out of the log
            logger.error("account={}, deviceId={}, cardNo={}, certSn={}", deviceBind.getAccount(),
                    deviceBind.getDeviceId(), deviceBind.getCardNo(), deviceBind.getCertSn());
        }catch (Exception ex){
            logger.error("json字符串转换出现异常!");
        }
        if (StringUtils.isBlank(deviceBind.getAccount())) {
            logger.error("账号参数为空");
            throw new IllegalArgumentException("传入账号为空");
        }
        if (StringUtils.isBlank(deviceBind.getPwd())) {
            logger.error("密码参数为空");
            throw new IllegalArgumentException("传入密码参数为空");
        }
        if (StringUtils.isBlank(deviceBind.getDeviceId())) {
            logger.error("设备标识参数为空");
            throw new IllegalArgumentException("设备标识参数为空");
        }
        if (StringUtils.isBlank(deviceBind.getCardNo())) {
            logger.error("证书的卡号参数为空");
            throw new IllegalArgumentException("证书的卡号参数为空");
        }
        if (StringUtils.isBlank(deviceBind.getCertSn())) {
            logger.error("证书序列号参数为空");
            throw new IllegalArgumentException("证书序列号参数为空");
        }
        return registBus.registTest(deviceBind);
    }


    /**
     * Only rejects a blank number; unlike registMobile, no format check is made before
     * registBus.checkMobile decides the result.
     */
    @Override
    public boolean checkMobile(String mobile) {
        if (StringUtils.isBlank(mobile)) {
            logger.error("手机号参数为空");
            throw new IllegalArgumentException("手机号参数为空");
        }

        return registBus.checkMobile(mobile);
    }

    /**
     * Logs at debug level rather than error, and the mobile number takes the place of an account
     * as the first field checked.
     */
    @Override
    public RegistMobileResult registMobile(RegistMobile regist) {
        logger.debug("请求原始数据：{}",regist.toString());
        if (StringUtils.isBlank(regist.getMobile())) {
            logger.debug("手机号参数为空");
            throw new IllegalArgumentException("手机号为空");
        }
        // Needs exactly 11 digits starting with 13, 14, 15, 17 or 18; for example "13812345678" is
        // 2 + 9 digits and passes, while "16612345678" fails on its prefix and "1381234567" fails
        // on its length.
        if (!regist.getMobile().matches("^(13|14|15|17|18)[0-9]{9}$")) {
            logger.debug("手机号格式错误");
            throw new IllegalArgumentException("手机号格式错误");
        }
        if (StringUtils.isBlank(regist.getPwd())) {
            logger.debug("密码参数为空");
            throw new IllegalArgumentException("传入密码参数为空");
        }
        if (StringUtils.isBlank(regist.getDeviceId())) {
            logger.debug("设备标识参数为空");
            throw new IllegalArgumentException("设备标识参数为空");
        }
        if (StringUtils.isBlank(regist.getCardNo())) {
            logger.debug("证书的卡号参数为空");
            throw new IllegalArgumentException("证书的卡号参数为空");
        }
        if (StringUtils.isBlank(regist.getCertSn())) {
            logger.debug("证书序列号参数为空");
            throw new IllegalArgumentException("证书序列号参数为空");
        }
        // The remaining checks match registAccount's, and the result comes entirely from
        // registBus.registMobile.
        return registBus.registMobile(regist);
    }


}
