/*
 * Generates new account identifiers and forwards existence checks to CommonBusiness. No cache is
 * actually kept, since remove does nothing and init only logs.
 */
package com.ralvalor.cssp.ras.cache;

import com.ralvalor.cssp.ras.business.impl.CommonBusiness;
import com.ralvalor.cssp.ras.service.Constant;

import java.sql.SQLException;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountCache {
    private static Logger logger = LoggerFactory.getLogger(AccountCache.class);

    private static final String RANDOM_STR = "0123456789";

    /**
     * Builds "s" plus ACCOUNT_LENGTH random digits and repeats until CommonBusiness reports the
     * candidate unused. With the length at 9 this gives ten-character strings such as
     * "s048217365". Database errors propagate as SQLException.
     */
    public static String bulidAccount() throws SQLException {
        Random r = new Random(System.nanoTime());
        StringBuffer tempAccount;
        do {
            // The buffer is recreated on each attempt so that a rejected candidate's digits are
            // not carried into the next one.
            tempAccount = new StringBuffer("s");
            for (int i = 0; i < Constant.ACCOUNT_LENGTH; i++) {
                tempAccount.append(RANDOM_STR.charAt(r.nextInt(RANDOM_STR.length())));
            }
        } while (CommonBusiness.checkAccountExist(tempAccount.toString()));
        return tempAccount.toString();
    }

    public static boolean checkAccountExist(String account) throws SQLException {
        return CommonBusiness.checkAccountExist(account);
    }

    /**
     * 系统目前不启用账号缓存，无需删除
     *
     * @param account 待删除的账号
     */
    public static void remove(String account) {
    }

    public static void init() {
        try {
            logger.info("开始初始化账号缓存");
            logger.info("系统目前不启用账号缓存，无需初始化");
        } catch (Exception e) {
            logger.error("初始化账号缓存失败", e);
        }
    }
}
