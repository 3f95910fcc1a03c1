/*
 * Authentication checks for account login, chip, card, mobile and account-plus-card requests. Each
 * method runs its checks in a fixed order and returns the first failing status. certFailure gives
 * the failure as a constant name, and each caller resolves it with its own enum's valueOf. Each of
 * those enums must therefore declare CARD_NOT_EXIST, CARD_SN_NOT_ACCORD, CERT_FREEZE and
 * CERT_REVOKED, or valueOf throws IllegalArgumentException.
 */
package com.ralvalor.cssp.ras.business.impl;

import com.ralvalor.cssp.acs.bean.cert.CertStatus;
import com.ralvalor.cssp.ras.business.interfaces.ILoginBusiness;
import com.ralvalor.cssp.ras.business.vo.AccountInfo;
import com.ralvalor.cssp.ras.service.bean.auth.AccountCardAuth;
import com.ralvalor.cssp.ras.service.bean.auth.CardAuth;
import com.ralvalor.cssp.ras.service.bean.auth.MobileAuth;
import com.ralvalor.cssp.ras.service.bean.auth.UserAuth;
import com.ralvalor.cssp.ras.service.bean.enums.AccountCardAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.CardAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.ChiperAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.MobileAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.UserAuthStatus;
import com.ralvalor.cssp.ras.service.bean.result.CardAuthResult;
import com.ralvalor.platform.microservice.ServiceException;

import java.sql.SQLException;

import org.springframework.stereotype.Service;

/**
 * Authentication on the RAS tables (account, password, card binding) and the acs certificate
 * state. A certificate state other than SUCCESS maps to the status of the same name.
 */
@Service
public class LoginBusinessImpl implements ILoginBusiness {

    /** Name of the failing certificate state in the callers' enums, or null when it is SUCCESS. */
    private static String certFailure(String cardNo, String certSn, int caAlg) {
        // The certificate state is queried on every call; nothing here caches it.
        CertStatus status = CommonBusiness.getCardStatus(cardNo, certSn, caAlg);
        switch (status) {
            // These two states go by other names in the callers' enums, so they are renamed here.
            // The freeze and revoked states keep their own names.
            case CARD_NOT_EXISTS:
                return "CARD_NOT_EXIST";
            case CARD_SN_DISACCORD:
                return "CARD_SN_NOT_ACCORD";
            case CERT_FREEZE:
            case CERT_REVOKED:
                return status.name();
            // Any state not listed above, SUCCESS included, counts as a pass.
            default:
                return null;
        }
    }

    @Override
    public UserAuthStatus userAuth(UserAuth auth) throws Exception {
        AccountInfo info = CommonBusiness.getAccount(auth.getAccount());
        if (info == null) {
            return UserAuthStatus.ACCOUNT_NOT_EXIST;
        }
        // Plain equality with the stored value; a null pwd in the request throws
        // NullPointerException here.
        if (!auth.getPwd().equals(info.getPwd())) {
            return UserAuthStatus.PASSWORD_VALIDATE;
        }
        // Runs only after the account and password pass. A wrong password together with a revoked
        // certificate therefore returns PASSWORD_VALIDATE, not CERT_REVOKED.
        String failure = certFailure(auth.getCardNo(), auth.getCertSn(), auth.getCaAlg());
        if (failure != null) {
            return UserAuthStatus.valueOf(failure);
        }
        // The card must be bound to this account; a valid card bound elsewhere gives
        // ACCOUNT_CARD_NOT_ACCORD.
        if (CommonBusiness.getAssetByAccountCart(auth.getAccount(), auth.getCardNo()) == null) {
            return UserAuthStatus.ACCOUNT_CARD_NOT_ACCORD;
        }
        return UserAuthStatus.SUCCESS;
    }

    @Override
    public ChiperAuthStatus chipAuth(CardAuth auth) throws Exception {
        String failure = certFailure(auth.getCardNo(), auth.getCertSn(), auth.getCaAlg());
        // Checks the certificate state only; there is no account or binding lookup.
        return failure == null ? ChiperAuthStatus.SUCCESS : ChiperAuthStatus.valueOf(failure);
    }

    @Override
    public CardAuthResult cardAuth(CardAuth auth) throws Exception {
        String failure = certFailure(auth.getCardNo(), auth.getCertSn(), auth.getCaAlg());
        if (failure != null) {
            return new CardAuthResult(CardAuthStatus.valueOf(failure));
        }
        String account = CommonBusiness.getAccountByCardNo(auth.getCardNo());
        // The certificate passed, but no account is bound to the card. On success the result
        // carries the bound account name.
        if (account == null) {
            return new CardAuthResult(CardAuthStatus.CERT_NOT_REGIST);
        }
        return new CardAuthResult(CardAuthStatus.SUCCESS, account);
    }

    @Override
    public MobileAuthStatus mobileAuth(MobileAuth auth) {
        try {
            // The account is found by mobile number instead of account name. The order of checks
            // otherwise matches userAuth.
            AccountInfo info = CommonBusiness.getAccountByMobile(auth.getMobile());
            if (info == null) {
                return MobileAuthStatus.MOBILE_NOT_EXIST;
            }
            if (!auth.getPwd().equals(info.getPwd())) {
                return MobileAuthStatus.PASSWORD_VALIDATE;
            }
            String failure = certFailure(auth.getCardNo(), auth.getCertSn(), auth.getCaAlg());
            if (failure != null) {
                return MobileAuthStatus.valueOf(failure);
            }
            String account = CommonBusiness.getAccountByCardNo(auth.getCardNo());
            if (account == null) {
                return MobileAuthStatus.CARD_NOT_REGISTER;
            }
            // The account bound to the card must be the one that owns the mobile number.
            return account.equals(info.getAccount()) ? MobileAuthStatus.SUCCESS : MobileAuthStatus.MOBILE_CARD_NOT_ACCORD;
        } catch (SQLException e) {
            throw ServiceException.create("手机号认证失败", e);
        }
    }

    @Override
    public AccountCardAuthStatus accountCardAuth(AccountCardAuth auth) {
        try {
            // Unlike userAuth, there is no password check: only the account's existence, the
            // certificate and the binding.
            if (CommonBusiness.getAccount(auth.getAccount()) == null) {
                return AccountCardAuthStatus.ACCOUNT_NOT_EXIST;
            }
            String failure = certFailure(auth.getCardNo(), auth.getCertSn(), auth.getCaAlg());
            if (failure != null) {
                return AccountCardAuthStatus.valueOf(failure);
            }
            if (CommonBusiness.getAssetByAccountCart(auth.getAccount(), auth.getCardNo()) == null) {
                return AccountCardAuthStatus.ACCOUNT_CARD_NOT_ACCORD;
            }
            return AccountCardAuthStatus.SUCCESS;
        } catch (SQLException e) {
            throw ServiceException.create("账号安全卡认证失败", e);
        }
    }
}
