/*
 * Holds the integer result codes returned to callers and the certificate-type table. getCertAlg
 * maps a certificate type code to the algorithm value the SDK expects.
 */
package com.ralvalor.cssp.ams.assetmanager.utils;

public class ResultStatus {
    /*
     * 成功
     */
    public static final int SUCCESS_CODE = 100;
    /*
     * 参数为空
     */
    public static final int PARAMETER_ERROR = 101;

    /*
     * 卡不存在
     */
    public static final int ASSET_NOT_EXIST = 102;

    /*
     * 卡无效(权限不足)
     */
    public static int ASSET_AUTHORITY_ERROR = 103;

    /*
     * 证书重复
     */
    public static int CERT_DB_REPEAT = 104;

    /*
     * 服务器内部错误
     */
    public static int SERVER_INTER_ERROR = 105;

    /*
     * 证书类型错误
     */
    public static int CERT_TYPE_ERROR = 106;


    /**
     * 证书种类
     * 1:RSA单证书 2:RSA双证书，3:SM2单证书,4:SM2双证书
     */
    public enum CERT_TYPE_CODE {
        /**
         * Each constant pairs a type code (key) with an algorithm value (value): RSA types map to
         * 1, SM2 types map to 2, and FlourCert maps to 0.
         */
        RSASingle(1,1),RSADouble(2,1),SM2Single(3,2),SM2Double(4,2),
        FlourCert(5,0);
        // int, so that a caller's Integer type (a new object after RPC) is compared by value
        public int key;
        public Integer value;
        /**
         * The constructor argument order is key then value, the reverse of the order in which the
         * fields are assigned.
         */
        CERT_TYPE_CODE(Integer csspKey,Integer amsValue ){
            this.value = amsValue;
            this.key = csspKey;
        }
    }

    /**
     * 根据证书类型，转换为sdk支持的算法值
     */
    public static Integer getCertAlg (Integer type){
        // The Integer argument is unboxed to compare with the int key, so a null type throws
        // NullPointerException. For example, 3 matches SM2Single and returns 2. Type 5 (FlourCert)
        // and any unknown type fall through and return null.
        if(type == ResultStatus.CERT_TYPE_CODE.RSASingle.key) return ResultStatus.CERT_TYPE_CODE.RSASingle.value;
        if(type == ResultStatus.CERT_TYPE_CODE.RSADouble.key) return ResultStatus.CERT_TYPE_CODE.RSADouble.value;
        if(type == ResultStatus.CERT_TYPE_CODE.SM2Single.key) return ResultStatus.CERT_TYPE_CODE.SM2Single.value;
        if(type == ResultStatus.CERT_TYPE_CODE.SM2Double.key) return ResultStatus.CERT_TYPE_CODE.SM2Double.value;
        return null;
    }
}
