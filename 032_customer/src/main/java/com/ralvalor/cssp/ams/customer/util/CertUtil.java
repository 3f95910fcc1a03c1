package com.ralvalor.cssp.ams.customer.util;

/**
 * 证书工具，与系统模块共用同一实现
 */
public class CertUtil extends com.ralvalor.cssp.ams.system.util.CertUtil {
}
