/*
 * Declares the login operations of a remote service, each taking a credential bean and returning a
 * result or status. cardAuth and chipAuth share the CardAuth input but return different types,
 * while the other three take their own auth bean.
 */
package com.ralvalor.cssp.ras.service.interfaces;

import com.ralvalor.cssp.ras.service.bean.auth.AccountCardAuth;
import com.ralvalor.cssp.ras.service.bean.auth.CardAuth;
import com.ralvalor.cssp.ras.service.bean.auth.MobileAuth;
import com.ralvalor.cssp.ras.service.bean.auth.UserAuth;
import com.ralvalor.cssp.ras.service.bean.enums.AccountCardAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.ChiperAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.MobileAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.UserAuthStatus;
import com.ralvalor.cssp.ras.service.bean.result.CardAuthResult;
import com.ralvalor.platform.rpc.RemoteService;

/**
 * The annotation registers the interface with the platform RPC layer under the service code RAS.
 */
@RemoteService(serviceCode = "RAS")
public interface ILoginService {

    /**
     * 初设密码登录.
     *
     * @param cardAuth 卡号，密码等信息
     * @return 认证结果
     * @throws IllegalArgumentException 参数错误
     * @throws Exception                系统内部错误
     */
    CardAuthResult cardAuth(CardAuth cardAuth) throws IllegalArgumentException, Exception;

    /**
     * 硬证书登录.
     *
     * @param cardAuth 卡号、密码等信息
     * @return 认证状态
     * @throws IllegalArgumentException 参数错误
     * @throws Exception                系统内部错误
     */
    ChiperAuthStatus chipAuth(CardAuth cardAuth) throws IllegalArgumentException, Exception;


    /**
     * Reports its outcome only as a UserAuthStatus value.
     */
    UserAuthStatus userAuth(UserAuth auth) throws IllegalArgumentException, Exception;

    /**
     * Unlike the methods above, this and accountCardAuth declare no checked exceptions, so callers
     * need not catch Exception.
     */
    MobileAuthStatus mobileAuth(MobileAuth auth);

    AccountCardAuthStatus accountCardAuth(AccountCardAuth auth);
}
