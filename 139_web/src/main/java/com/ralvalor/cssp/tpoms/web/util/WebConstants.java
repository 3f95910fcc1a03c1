/*
 * Holds shared web-layer constants: a service-error message, certificate type and algorithm codes,
 * and certificate and key settings read from system properties.
 */
package com.ralvalor.cssp.tpoms.web.util;

import com.ralvalor.platform.core.ApplicationInit;

/**
 * The property-backed fields are read once when the class initializes, so ApplicationInit.sysProp
 * must be loaded before this class is first used, and later property changes are not picked up.
 */
public class WebConstants {
    /**
     * 服务异常
     */
    public static String SERVICE_BREAKE = "服务异常，请联系管理员";
    
    public static final String DIC_PARENT_CODE = "0";
    
    /**
     * This field is neither final nor set here, so it reads 0 until something assigns it at
     * runtime.
     */
    public static int HTTPS_PORT;
    

    public static final int CA_ALG_RSA = 1;    //RSA算法
    public static final int CA_ALG_SM2 = 2;    //SM2算法
    public static final Integer CERT_TYPE_ENCRYPT = 1;//加密证书
    public static final Integer CERT_TYPE_SIGN = 2;//签名证书
    /**
     * These boxed Integer codes reuse the values 1 and 2 of the int codes CA_ALG_RSA and
     * CA_ALG_SM2.
     */
    public static final Integer CERT_ALG_RSA = 1;//rsa算法
    public static final Integer CERT_ALG_SM2 = 2;//sm2算法
    
    //证书服务器读取key的容器类型
    public static String certContainer = ApplicationInit.sysProp
            .get("cert.container");
    
    //证书服务器获取证书类型
    public static String certType = ApplicationInit.sysProp
            .get("cert.type");
    //p12密钥读取的容器类型
    public static String keyType = ApplicationInit.sysProp
            .get("cert.keytype");

    //密钥存放的位置
    public final static String keyContainer = ApplicationInit.sysProp.get("cert.keycontainer");
    //读取用户私钥时 需要的密码
    public static final String NEW_KEY = ApplicationInit.sysProp.get("cert.newkey");
}
