/*
 * Account module constants: a success request type code, a host id and algorithm and timeout
 * values.
 */
package com.ralvalor.cssp.account.util;

public class Constants {


    public final static String REQ_TYPE_SUCCESS = "00";
    /**
     * Mutable, with no initializer, so it holds null until something assigns it.
     */
    public static String HOST_ID;

    //生成key的算法，1代表rsa
    public static final int CA_ALG_RSA= 1;

    //生成的key的失效时间
    public static final int USBKEY_UNLOCK_TIMEOUT= 30;

}
