/*
 * Declares the login operations that LoginServerImpl calls once a request has passed its field
 * checks. Each takes one request bean and returns a status enum or, for cardAuth, a
 * CardAuthResult.
 */
package com.ralvalor.cssp.ras.business.interfaces;

import com.ralvalor.cssp.ras.service.bean.auth.AccountCardAuth;
import com.ralvalor.cssp.ras.service.bean.auth.CardAuth;
import com.ralvalor.cssp.ras.service.bean.auth.MobileAuth;
import com.ralvalor.cssp.ras.service.bean.auth.UserAuth;
import com.ralvalor.cssp.ras.service.bean.enums.AccountCardAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.ChiperAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.MobileAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.UserAuthStatus;
import com.ralvalor.cssp.ras.service.bean.result.CardAuthResult;

public interface ILoginBusiness {

    UserAuthStatus userAuth(UserAuth auth) throws Exception;

    ChiperAuthStatus chipAuth(CardAuth auth) throws Exception;

    CardAuthResult cardAuth(CardAuth auth) throws Exception;

    /**
     * mobileAuth and accountCardAuth declare no checked exceptions, unlike the three methods
     * above.
     */
    MobileAuthStatus mobileAuth(MobileAuth auth);

    AccountCardAuthStatus accountCardAuth(AccountCardAuth auth);
}
