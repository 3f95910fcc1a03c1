/*
 * Holds the service code that the contact RPC interface is registered under.
 */
package com.ralvalor.cssp.ec.contact.service.api;

/**
 * 通讯录服务接口常量定义
 */
public class Constants {
    
    public static final String RPC_SERVICE_CODE = "serviceCode::contact";

}
