package com.ralvalor.cssp.account.api.bean;

/**
 * The account information the web API returns: the same fields as the account service's bean.
 */
public class AccountInfo extends com.ralvalor.cssp.account.service.api.bean.AccountInfo {

    private static final long serialVersionUID = 1L;
}
