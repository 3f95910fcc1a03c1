/*
 * Names the signature algorithm values and the request item names used by signed requests. Each
 * custom header name is the lowercase prefix "x-pcs-" plus a suffix, which matches the lowercased
 * names that canonicalizeHeaders produces. Only the Authorization name lies outside that prefix;
 * ASConstants drops it from query strings, matching it ignoring case.
 */
package com.ralvalor.cssp.as.service;

public final class SignConst {
    // 签名算法
    public static final String HTTP_HEADER_SIGN_METHOD_RSA = "SHA1WITHRSA";
    public static final String HTTP_HEADER_SIGN_METHOD_SM2 = "SM3WITHSM2";
    // 头部字段名称起始字符串，规整化用以标识x-pcs-开头是头部项
    public static final String HEADER_NAME_START = "x-pcs-";
    // 版本项名称
    public static final String VERSION_HEADER_NAME = SignConst.HEADER_NAME_START + "version";
    // 签名证书序列号项名称
    public static final String SIGNATURE_SN_HEADER_NAME = SignConst.HEADER_NAME_START + "signature-sn";
    // 签名证书DN项名称
    public static final String SIGNATURE_DN_HEADER_NAME = SignConst.HEADER_NAME_START + "signature-dn";
    // 签名算法项名称
    public static final String SIGNATURE_METHOD_HEADER_NAME = SignConst.HEADER_NAME_START + "signature-method";
    // 时间搓项名称
    public static final String TIMESTAMP_HEADER_NAME = SignConst.HEADER_NAME_START + "timestamp";
    // 签名协议版本项名称
    public static final String SIGNATURE_VERSION_HEADER_NAME = SignConst.HEADER_NAME_START + "signature-version";
    // 随机数（用于防重放）项名称
    public static final String SIGNATURE_NONCE_HEADER_NAME = SignConst.HEADER_NAME_START + "signature-nonce";
    // 签名值项名称
    public static final String AUTHORIZATION_HEADER_NAME = "Authorization";

}
