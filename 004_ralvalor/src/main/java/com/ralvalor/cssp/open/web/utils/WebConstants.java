/*
 * Web-layer constants: a service-error message, DIC_PARENT_CODE, HTTPS port 8443, and certificate
 * algorithm codes, 1 for RSA and 2 for SM2.
 */
package com.ralvalor.cssp.open.web.utils;

public class WebConstants {
    public static String SERVICE_BREAKE = "服务异常，请联系管理员";

    public static final String DIC_PARENT_CODE = "0";

    public static int HTTPS_PORT = 8443;


    /**
     * 1:RSA
     */
    public static final Integer CERT_ALG_RSA = 1;

    /**
     * 2:SM2
     */
    public static final Integer CERT_ALG_SM2 = 2;
}
