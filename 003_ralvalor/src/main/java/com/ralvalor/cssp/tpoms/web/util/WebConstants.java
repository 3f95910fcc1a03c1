/*
 * Holds constants plus values read from ApplicationInit.sysProp when the class is first
 * initialized. The property-backed fields need sysProp loaded before WebConstants is first
 * touched. HTTPS_PORT has no initializer and stays 0 unless something assigns it. Several of the
 * static fields are not final.
 */
package com.ralvalor.cssp.tpoms.web.util;

import com.ralvalor.platform.core.ApplicationInit;

/**
 * 常量
 *
 */
public class WebConstants {
    public static String SERVICE_BREAKE = "服务异常，请联系管理员";  //服务异常提示信息

    public static final String DIC_PARENT_CODE = "0";

    public static int HTTPS_PORT;

    //非对称算法
    public static final int CA_ALG_RSA = 1;     //非对称算法
    /**
     * These codes equal the values returned by Card.CaAlgType.getCaAlg for RSA and SM2.
     */
    public static final int CA_ALG_SM2 = 2;     //非对称算法


    //签名证书标识
    public static final Integer CERT_TYPE_ENCRYPT = 1;
    public static final Integer CERT_TYPE_SIGN = 2;

    //签名算法获取
    public static final Integer CERT_ALG_RSA = 1;
    public static final Integer CERT_ALG_SM2 = 2;

    /**
     * The certificate settings are read once, at class initialization, so later changes to the
     * properties are not seen.
     */
    public static String certContainer = ApplicationInit.sysProp.get("cert.container");
    public static String certType =  ApplicationInit.sysProp.get("cert.type");

    public static String keyType = ApplicationInit.sysProp.get("cert.keytype"); //证书的密钥类型(rsa,sm2)

    public final static String keyContainer = ApplicationInit.sysProp.get("cert.keycontainer");

    public final static String NEW_KEY = "111111";//安全卡新密码

    //fastDfs服务ip地址
    public static final String FASTDFS_IP = ApplicationInit.sysProp.get("fastdfs.ip");
    //fastDfs访问端口
    public static final int FASTDFS_PORT = ApplicationInit.sysProp.getInt("fastdfs.port");
}
