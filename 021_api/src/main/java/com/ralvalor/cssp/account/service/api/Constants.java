/*
 * Holds the service code that AccountService's RemoteService annotation registers under.
 */
package com.ralvalor.cssp.account.service.api;

public class Constants {
    public static final String RPC_SERVICE_CODE = "serviceCode::account";
}
