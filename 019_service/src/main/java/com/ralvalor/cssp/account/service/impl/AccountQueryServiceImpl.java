/*
 * Serves IAccountQueryService by forwarding to two RPC proxies: ums for whether accounts exist,
 * and the ticket service for push tokens. Each proxy is obtained once, when the instance is built.
 * checkAccountExist turns the ums batch result into the list of ids that are missing. The
 * remaining three methods throw UnsupportedOperationException.
 */
package com.ralvalor.cssp.account.service.impl;

import com.ralvalor.cssp.account.service.IAccountQueryService;
import com.ralvalor.cssp.account.service.pojo.Account;
import com.ralvalor.cssp.account.service.pojo.RegisterResult;
import com.ralvalor.cssp.as.service.ITicketService;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Account queries ("account") for the contact-server and the EC contact cache: existence from ums,
 * online push tokens from the AS ticket cache.
 */
@Service
public class AccountQueryServiceImpl implements IAccountQueryService {

    /**
     * These fields are set from DefaultServiceRefer when the bean is constructed, not injected by
     * Spring.
     */
    private IAccountService umsAccountService = DefaultServiceRefer.getServiceRefer(IAccountService.class);

    private ITicketService ticketService = DefaultServiceRefer.getServiceRefer(ITicketService.class);

    @Override
    public List<String> queryOnlinePnToken(String... accountIds) {
        // The varargs array goes through as a fixed-size list, and the ticket service's result is
        // returned as is.
        return ticketService.queryPnTokens(Arrays.asList(accountIds));
    }

    /**
     * Returns the given accounts that do not exist (callers subtract them from their list).
     */
    @Override
    public List<String> checkAccountExist(String... accountIds) {
        List<String> notExists = new ArrayList<>();
        // A single batch call to ums covers every id, so this costs one round trip however many
        // ids are passed.
        Map<String, Boolean> exists = umsAccountService.checkAccountExistBatch(Arrays.asList(accountIds));
        for (String account : accountIds) {
            // An id is treated as missing when its map entry is absent, null or false. The input
            // order is kept, and an id passed twice appears twice. Example: for f1, nobody, m1,
            // the map {f1: true, m1: true} gives [nobody].
            if (!Boolean.TRUE.equals(exists.get(account))) {
                notExists.add(account);
            }
        }
        return notExists;
    }

    @Override
    public Map<String, List<Map<String, Object>>> queryOnlineDevice(String... accountIds) {
        // Any caller of this method gets an UnsupportedOperationException.
        throw new UnsupportedOperationException("queryOnlineDevice is not provided by the account service");
    }

    @Override
    public List<RegisterResult> registerAccounts(List<Account> accounts) {
        // Any caller of this method gets an UnsupportedOperationException.
        throw new UnsupportedOperationException("registerAccounts is not provided by the account service");
    }

    @Override
    public String fetchMyDigitalAccount(String accountId) {
        // Any caller of this method gets an UnsupportedOperationException.
        throw new UnsupportedOperationException("fetchMyDigitalAccount is not provided by the account service");
    }
}
