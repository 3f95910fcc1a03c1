package com.ralvalor.cssp.ams.web.util;

/**
 * 证书工具（ResolveCert 同包引用），与系统模块共用同一实现
 */
public class CertUtil extends com.ralvalor.cssp.ams.system.util.CertUtil {
}
