package com.ralvalor.cssp.ras.service.bean;

/** 
 * RAS系统信息声明类
 */
public final class RAS {

    /** RAS的服务编码 */
    public static final String SERVICE_CODE = "RAS";
}
