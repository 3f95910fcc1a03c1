/*
 * Static helper that hashes a string with Commons Codec SHA-1 and returns the digest as hex text.
 */
package com.ralvalor.cssp.ums.service.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA1摘要
 */
public final class SHA1 {

    /**
     * @return 字符串（UTF-8）的SHA1摘要，小写十六进制
     */
    public static String getSHA1ofStr(String str) {
        return DigestUtils.sha1Hex(str);
    }
}
