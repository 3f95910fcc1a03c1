package com.ralvalor.cssp.acs;

/**
 * ACS服务对外暴露的常用标识字符串
 */
public class ACS {

    /**
     * 安全云的服务编号(serviceCode为acs)
     */
    public static final String SERVICE_CODE = "acs";

}
