/*
 * Validates incoming login requests and then hands them to the injected ILoginBusiness, returning
 * its result unchanged. Each of the five methods checks its required string fields with
 * StringUtils.isBlank and then requires caAlg to be 1 or 2. On the first failing field it throws
 * IllegalArgumentException with a message naming that field, so nothing reaches the business layer
 * unless every check passes. cardAuth, chipAuth and userAuth log the request at error level first,
 * while mobileAuth and accountCardAuth log at debug.
 */
package com.ralvalor.cssp.ras.service.impl;

import com.ralvalor.cssp.ras.business.interfaces.ILoginBusiness;
import com.ralvalor.cssp.ras.service.bean.auth.AccountCardAuth;
import com.ralvalor.cssp.ras.service.bean.auth.CardAuth;
import com.ralvalor.cssp.ras.service.bean.auth.MobileAuth;
import com.ralvalor.cssp.ras.service.bean.auth.UserAuth;
import com.ralvalor.cssp.ras.service.bean.enums.AccountCardAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.ChiperAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.MobileAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.UserAuthStatus;
import com.ralvalor.cssp.ras.service.bean.result.CardAuthResult;
import com.ralvalor.cssp.ras.service.interfaces.ILoginService;
import com.ralvalor.platform.util.json.JSONUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean that implements ILoginService; it holds no state besides the
 * injected business delegate.
 */
@Service
public class LoginServerImpl implements ILoginService {

    private static final Logger logger = LoggerFactory.getLogger(LoginServerImpl.class);

    /**
     * Spring injects this field, and every method dereferences it, so it must be wired before any
     * call.
     */
    @Autowired
    ILoginBusiness login;

    /*
     * (non-Javadoc)
     * @see com.ralvalor.cssp.ras.service.interfaces.ILoginService#cardAuth(com.ralvalor.cssp.ras.service.bean.auth.CardAuth)
     */
    @Override
    public CardAuthResult cardAuth(CardAuth auth) throws IllegalArgumentException, Exception {
        // Logging sits in its own try block, so a failure to serialize the request only logs a
        // message and validation still runs.
        try {
            logger.error("接收到的请求信息如下：");
            logger.error(JSONUtil.toJSONString(auth));
        } catch (Exception ex) {
            logger.error("json字符串转换出现异常!");
        }
        // isBlank treats null, empty and whitespace-only strings alike, so "  " is rejected just
        // as null is.
        if (StringUtils.isBlank(auth.getCardNo())) {
            logger.error("证书的卡号参数为空");
            throw new IllegalArgumentException("证书的卡号参数为空");
        }
        if (StringUtils.isBlank(auth.getCertSn())) {
            logger.error("证书序列号参数为空");
            throw new IllegalArgumentException("证书序列号参数为空");
        }

        // Only algorithm codes 1 and 2 pass: 0 fails the lower bound and 3 fails the upper one,
        // and the rejected value is included in the exception message.
        if (auth.getCaAlg() > 2 || auth.getCaAlg() < 1) {
            logger.error("证书算法参数错误：" + auth.getCaAlg());
            throw new IllegalArgumentException("证书算法参数错误：" + auth.getCaAlg());
        }
        // Reached only when the card number, serial number and algorithm are all valid.
        return login.cardAuth(auth);
    }

    /*
     * (non-Javadoc)
     * @see com.ralvalor.cssp.ras.service.interfaces.ILoginService#chipAuth(com.ralvalor.cssp.ras.service.bean.auth.CardAuth)
     */
    @Override
    public ChiperAuthStatus chipAuth(CardAuth auth) throws IllegalArgumentException, IllegalArgumentException,
            Exception {
        try {
            logger.error("接收到的请求信息如下：");
            logger.error(JSONUtil.toJSONString(auth));
        } catch (Exception ex) {
            logger.error("json字符串转换出现异常!");
        }
        if (StringUtils.isBlank(auth.getCardNo())) {
            logger.error("证书的卡号参数为空");
            throw new IllegalArgumentException("证书的卡号参数为空");
        }
        if (StringUtils.isBlank(auth.getCertSn())) {
            logger.error("证书序列号参数为空");
            throw new IllegalArgumentException("证书的序列号参数为空");
        }

        if (auth.getCaAlg() > 2 || auth.getCaAlg() < 1) {
            logger.error("证书算法参数错误：" + auth.getCaAlg());
            throw new IllegalArgumentException("证书算法参数错误：" + auth.getCaAlg());
        }
        // Runs the same checks as cardAuth in the same order; only the delegate call and the
        // return type differ.
        return login.chipAuth(auth);
    }

    /*
     * (non-Javadoc)
     * @see com.ralvalor.cssp.ras.service.interfaces.ILoginService#userAuth(com.ralvalor.cssp.ras.service.bean.auth.UserAuth)
     */
    @Override
    public UserAuthStatus userAuth(UserAuth auth) throws IllegalArgumentException, Exception {
        try {
            logger.error("接收到的请求信息如下：");
            // 不记录密码
            logger.error("account: {}, cardNo: {}, certSn: {}, caAlg: {}", auth.getAccount(), auth.getCardNo(),
                    auth.getCertSn(), auth.getCaAlg());
        } catch (Exception ex) {
            logger.error("json字符串转换出现异常!");
        }
        // Account and password are checked before the certificate fields, so a request missing
        // both an account and a card number reports the account.
        if (StringUtils.isBlank(auth.getAccount())) {
            logger.error("传入账号为空");
            throw new IllegalArgumentException("传入账号为空");
        }

        if (StringUtils.isBlank(auth.getPwd())) {
            logger.error("密码为空");
            throw new IllegalArgumentException("传入密码为空");
        }
        if (StringUtils.isBlank(auth.getCardNo())) {
            logger.error("证书的卡号参数为空");
            throw new IllegalArgumentException("证书的卡号参数为空");
        }
        if (StringUtils.isBlank(auth.getCertSn())) {
            logger.error("证书序列号参数为空");
            throw new IllegalArgumentException("证书序列号参数为空");
        }

        if (auth.getCaAlg() > 2 || auth.getCaAlg() < 1) {
            logger.error("证书算法参数错误：" + auth.getCaAlg());
            throw new IllegalArgumentException("证书算法参数错误：" + auth.getCaAlg());
        }
        // Delegated only after all five checks pass.
        return login.userAuth(auth);
    }

    /*
     * (非 Javadoc)
     * @see com.ralvalor.cssp.ras.service.interfaces.ILoginService#mobileAuth(com.ralvalor.cssp.ras.service.bean.auth.MobileAuth)
     */
    @Override
    public MobileAuthStatus mobileAuth(MobileAuth auth) {
        // toString is called on the bean before any check, so the message is built even when debug
        // logging is off.
        logger.debug("原始请求数据：{}", auth.toString());
        // The blank check must run before the pattern match, because calling matches on a null
        // mobile would throw NullPointerException instead of giving the intended message.
        if (StringUtils.isBlank(auth.getMobile())) {
            logger.debug("手机号为空");
            throw new IllegalArgumentException("手机号为空");
        }
        // matches needs the whole string to fit: 11 digits whose first two are 13, 14, 15, 17 or
        // 18. "13812345678" passes, while "16812345678" and the 10-digit "1381234567" fail.
        if (!auth.getMobile().matches("^(13|14|15|17|18)[0-9]{9}$")) {
            logger.debug("手机号格式错误");
            throw new IllegalArgumentException("手机号格式错误");
        }
        if (StringUtils.isBlank(auth.getPwd())) {
            logger.debug("密码为空");
            throw new IllegalArgumentException("密码为空");
        }
        if (StringUtils.isBlank(auth.getCardNo())) {
            logger.error("卡号为空");
            throw new IllegalArgumentException("卡号为空");
        }
        if (StringUtils.isBlank(auth.getCertSn())) {
            logger.debug("证书SN参数为空");
            throw new IllegalArgumentException("证书SN参数为空");
        }
        // Uses the same 1-to-2 algorithm range as the other methods, but the message leaves out
        // the rejected value.
        if (auth.getCaAlg() > 2 || auth.getCaAlg() < 1) {
            logger.debug("证书算法不在枚举类型内");
            throw new IllegalArgumentException("证书算法不在枚举类型内");
        }
        return login.mobileAuth(auth);
    }

    /*
     * (非 Javadoc)
     * @see com.ralvalor.cssp.ras.service.interfaces.ILoginService#accountCardAuth(com.ralvalor.cssp.ras.service.bean.auth
     * .AccountCardAuth)
     */
    @Override
    public AccountCardAuthStatus accountCardAuth(AccountCardAuth auth) {
        // Unlike userAuth and mobileAuth, no password is required: only the account, card number,
        // certificate serial and algorithm are checked.
        logger.debug("原始请求数据：{}", auth.toString());
        if (StringUtils.isBlank(auth.getAccount())) {
            logger.debug("账号为空");
            throw new IllegalArgumentException("账号为空");
        }
        if (StringUtils.isBlank(auth.getCardNo())) {
            logger.debug("卡号为空");
            throw new IllegalArgumentException("卡号为空");
        }
        if (StringUtils.isBlank(auth.getCertSn())) {
            logger.debug("证书SN为空");
            throw new IllegalArgumentException("证书SN为空");
        }
        if (auth.getCaAlg() > 2 || auth.getCaAlg() < 1) {
            logger.debug("证书算法不在枚举类型内");
            throw new IllegalArgumentException("证书算法不在枚举类型内");
        }
        // Returns the delegate's status once all four checks pass.
        return login.accountCardAuth(auth);
    }

}
