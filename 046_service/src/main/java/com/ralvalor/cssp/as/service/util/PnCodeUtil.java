/*
 * Derives a device pnCode by hashing the upper-cased card number with SM3 and hex-encoding the
 * digest; blank input yields null.
 */
package com.ralvalor.cssp.as.service.util;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;

/**
 * 设备识别码工具类
 **/
public class PnCodeUtil {
    /**
     * 将卡号转换成pnCode
     * @param cardNo cardNo
     * @return pnCode
     */
    public static final String convert(String cardNo) {
        if (StringUtils.isBlank(cardNo)) {
            return null;
        }
        SM3Digest sm3Digest = new SM3Digest();
        // Upper-casing makes card numbers that differ only in letter case map to the same pnCode.
        sm3Digest.update(cardNo.toUpperCase().getBytes());
        return Hex.encodeHexString(sm3Digest.doFinal());
    }
}
