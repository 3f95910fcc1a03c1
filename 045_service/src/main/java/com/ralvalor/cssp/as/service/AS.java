/*
 * Defines the service code under which the login and ticket interfaces are published, plus the
 * integer result codes their operations return. Code 1 means success for every operation. The
 * failure codes are numbered per operation, so one number means different things in different
 * groups: 2 is a missing asset for checkAccountBySn, an invalid ticket for verifyTicket, a
 * ticket/resource mismatch for logout and a bad protocol version for signature authentication. A
 * result code must therefore be read together with the operation that produced it.
 */
package com.ralvalor.cssp.as.service;

public class AS {

    public final static String SERVICE_CODE = "pcs.as";

    /*-****************************************-
     * 请求返回值-通用
     *-****************************************-*/
    public final static int RESULT_SUCCESS = 1;                                          //成功

    /*-****************************************-
     * 请求返回值-checkAccountBySn
     *-****************************************-*/
    public final static int RESULT_CHECK_ACCOUNT_BY_SN_ASSET_NOT_EXISTS = 2;             //资产不存在
    /**
     * The checkAccountBySn failures run from 2 to 7 in sequence, and the distributeKey and
     * access-initialisation codes continue the sequence at 8 and 9.
     */
    public final static int RESULT_CHECK_ACCOUNT_BY_SN_CERT_NOT_EXISTS = 3;              //证书不存在
    public final static int RESULT_CHECK_ACCOUNT_BY_SN_CARD_SN_UNRELATION = 4;           //卡号和证书SN不匹配
    public final static int RESULT_CHECK_ACCOUNT_BY_SN_CERT_FREEZE = 5;                  //证书已冻结
    public final static int RESULT_CHECK_ACCOUNT_BY_SN_CERT_REVOKE = 6;                  //证书已注销
    public final static int RESULT_CHECK_ACCOUNT_BY_SN_ASSET_NOT_BIND = 7;               //资产未绑定

    /*-****************************************-
     * 请求返回值-distributeKey
     *-****************************************-*/
    public final static int RESULT_QUERY_KUEP_NOT_EXIST = 8;                              //用户下发密钥不存在

    /*-****************************************-
     * 请求返回值-接入初始化
     *-****************************************-*/
    public final static int RESULT_DEVICE_NOT_REGISTER = 9;                              //设备未注册

    /*-****************************************-
     * 请求返回值-verifyTicket
     *-****************************************-*/
    public final static int RESULT_VERIFY_TICKET_INVALID = 2;                                     //access ticket in valid

    /*-****************************************-
     * 请求返回值-logout
     *-****************************************-*/
    public final static int RESULT_LOGOUT_TICKET_RESOURCE_DISACCORD = 2;                          //令牌和请求资源不匹配

    /*-****************************************-
     * 请求返回值-注册签名认证
     *-****************************************-*/
    public final static int RESULT_AUTHSIGNATURE_INVALID_API_VERSION = 2;                         //非法的协议版本
    /**
     * The signature-authentication failures run from 2 to 9 and overlap every other group; for
     * example, 9 here is a certificate error but an unregistered device for access initialisation.
     */
    public final static int RESULT_AUTHSIGNATURE_REQUEST_TIMEOUT = 3;                             //请求超时
    public final static int RESULT_AUTHSIGNATURE_INVALID_DATE = 4;                            //非法日期
    public final static int RESULT_AUTHSIGNATURE_NOT_SUPPORT_SIGN_ALGO = 5;                   //不支持签名算法
    public final static int RESULT_AUTHSIGNATURE_INVALID_SN = 6;                          //非法SN(不存在或未启用注销)
    public final static int RESULT_AUTHSIGNATURE_VERIFY_SIGNATURE_ERROR = 7;                      //验签失败
    public final static int RESULT_AUTHSIGNATURE_NOT_MATCH_SIGNATURE = 8;                         //不匹配的签名
    public final static int RESULT_AUTHSIGNATURE_CERT_ERROR = 9;                           //证书非法
}
