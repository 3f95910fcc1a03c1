/*
 * Returns "a", then the current milliseconds and a random number in [2^30, 2^40), both in
 * lowercase base 36; the random part is six to eight digits.
 */
package com.ralvalor.cssp.ams.assetmanager.service.impl;

import com.ralvalor.cssp.ams.assetmanager.service.IAccountService;

import java.util.concurrent.ThreadLocalRandom;

import org.springframework.stereotype.Service;

/**
 * 生成新的账号名：字母开头，由时间和随机数组成的12到20位字母数字
 */
@Service
public class AccountServiceImpl implements IAccountService {

    @Override
    public String generateAccount() {
        return "a" + Long.toString(System.currentTimeMillis(), 36)
                + Long.toString(ThreadLocalRandom.current().nextLong(1L << 30, 1L << 40), 36);
    }
}
