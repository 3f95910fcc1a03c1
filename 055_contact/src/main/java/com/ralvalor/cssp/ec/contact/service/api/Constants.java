/*
 * Defines the RPC service code, the same "ec" value used for local registration.
 */
package com.ralvalor.cssp.ec.contact.service.api;

public class Constants {

    /**
     * RPC服务标识
     */
    public static final String RPC_SERVICE_CODE = "ec";

}
