/*
 * Holds web-layer constants and settings read from ApplicationInit.sysProp when the class is
 * initialised, so those properties must be loaded before the class is first used.
 */
package com.ralvalor.cssp.oms.web.util;

import com.ralvalor.platform.core.ApplicationInit;

public class WebConstants {

    //服务异常信息
    public static  String SERVICE_BREAKE = "服务异常，请联系管理员";

    /*字典表顶级代码*/
    public static final String DIC_PARENT_CODE = "0";

    //https端口号
    public static int HTTPS_PORT ;

    /*证书算法支持*/
    public static  final int CA_ALG_RSA = 1;
    /**
     * This and CA_ALG_RSA above match the caAlg values of Card.CaAlgType, RSA 1 and SM2 2.
     */
    public static final int CA_ALG_SM2 = 2;

    public static final Integer CERT_TYPE_ENCRYPT = 1;//加密证书

    public static final Integer CERT_TYPE_SIGN = 2;//签名证书

    public static final Integer CERT_ALG_RSA = 1;

    public static final Integer CERT_ALG_SM2 = 2;

    /*证书秘钥容器配置*/
    public static  String certContainer = ApplicationInit.sysProp.get("cert.container");
    public static  String certType = ApplicationInit.sysProp.get("cert.type");
    public static  String keyType = ApplicationInit.sysProp.get("cert.keytype");
    public static final String keyContainer = ApplicationInit.sysProp.get("cert.keycontainer");

    public static final String NEW_KEY="111111";


    /*FastDFS配置*/
    public static final String FASTDFS_IP = ApplicationInit.sysProp.get("fastdfs.ip");
    /**
     * Read with getInt once at class initialisation; the value stays fixed for the life of the
     * class.
     */
    public static final int FASTDFS_PORT = ApplicationInit.sysProp.getInt("fastdfs.port");
}
