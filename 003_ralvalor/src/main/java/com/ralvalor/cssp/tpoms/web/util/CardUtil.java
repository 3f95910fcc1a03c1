/*
 * Static helpers that read card identity from X.509 certificates. checkCardNo takes the client
 * certificate from the servlet request and extracts the cn entry of its subject DN via
 * getSubjectProperty. It then compares that entry with the expected card id. getCardIdAndSn splits
 * a "#"-joined string and swaps its second part for the certificate serial.
 */
package com.ralvalor.cssp.tpoms.web.util;

import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 安全卡工具
 *
 */
public class CardUtil {

	private CardUtil() {

	}

	private static final Logger logger = LoggerFactory.getLogger(CardUtil.class);

	/**
     * 校验证书中的安全卡号是否和登录人的安全卡号一致
     *
     * @param cardId  一致性校验的安全卡号（OMS登录人的安全卡号）
     * @param request
     * @return true: 一致， false: 不一致
     */
	public static boolean checkCardNo(String cardId, HttpServletRequest request) {
        X509Certificate[] certs = null;
        try {
            // This is the standard servlet attribute holding the client's TLS certificate chain;
            // element 0 is the client's own certificate.
            certs = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
            if (null == certs)
                return false;
            if (null == certs[0])
                return false;

            String dn = certs[0].getSubjectX500Principal().toString();
            String cardNo = getSubjectProperty(dn, "cn");
            // The comparison ignores case. A null cardId, or an empty certificate array, throws
            // inside the try, so the result is false.
            if (StringUtils.isBlank(cardNo) || !cardId.equalsIgnoreCase(cardNo)) {
                return false;
            }
        } catch (Exception e) {
            logger.error("验证证书安全卡号失败", e);
            return false;
        }
        return true;
    }

    /**
     * 获取证书中传入属性的值
     *
     * @param dn 证书信息
     * @param cn 证书属性
     * @return 属性值
     */
    public static String getSubjectProperty(String dn, String cn) {
        // Worked trace: dn "CN=ABC123, O=Org" with cn "cn" splits into "CN=ABC123" and " O=Org".
        // The first part splits into two items, which are trimmed, and the key matches ignoring
        // case, so "ABC123" is returned. Parts with no "=" or with more than one "=" are skipped.
        if (StringUtils.isBlank(dn) || StringUtils.isBlank(cn)) {
            return "";
        }
        String[] items = dn.split(",");
        // A DN made only of commas, such as ",,", is not blank but splits to zero items; this
        // guard covers that case.
        if (items.length == 0) {
            return "";
        }

        for (int i = 0; i < items.length; i++) {
            String[] item = items[i].split("=");
            if (item.length == 2) {
                for (int j = 0; j < item.length; j++) {
                    item[j] = item[j].trim();
                }
                if (cn.equalsIgnoreCase(item[0])) {
                    return item[1];
                }
            }
        }
        return "";
    }

    /**
     * 将页面的安全卡读取方法返回的字符串转换为安全卡的编号和序列号
     *
     * @param cert
     * @return
     */
	public static String[] getCardIdAndSn(String cert) {
        // The input needs at least two "#"-separated parts, and the second is parsed by
        // CertUtil.getCertFromStr16. Too few parts or an unparseable certificate returns null.
        String[] cardArray = cert.split("#");
        if (cardArray.length < 2) {
            logger.error("安全卡读取字符串格式不正确");
            return null;
        }
        X509Certificate clientCert = CertUtil.getCertFromStr16(cardArray[1]);
        if (null == clientCert) {
            logger.error("安全卡证书解析失败");
            return null;
        }


        // The serial is written in lowercase base 16; for example, serial 255 becomes "ff". The
        // split array itself is returned, so "ID#cert" becomes ["ID", "ff"] and any further parts
        // are kept unchanged.
        String sn = clientCert.getSerialNumber().toString(16).toLowerCase();
        cardArray[1] = sn;
        return cardArray;
    }

}
