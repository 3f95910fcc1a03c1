/*
 * Checks a claimed card number against the common name in the client TLS certificate, and splits a
 * "cardNo#certificate" string into card number and certificate serial; checkCardNo pulls the CN
 * from the request's certificate through getSubjectProperty.
 */
package com.ralvalor.cssp.oms.web.util;

import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ralvalor.cssp.oms.system.util.CertUtil;

public class CardUtil {

    private CardUtil() {
    }

    private static final Logger logger = LoggerFactory.getLogger(CardUtil.class);

    /**
    * @方法功能说明：校验卡号一致性
    * @param cardId 安全卡卡号
    * @param request
    * @return boolean
    */
    public static boolean checkCardNo(String cardId, HttpServletRequest request) {
        X509Certificate[] certs = null;
        try {
            certs  = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
            if (certs == null){
                return false;
            }

            if(certs[0] == null){
                return false;
            }
            String cardNo = getSubjectProperty(certs[0].getSubjectX500Principal().toString(), "cn");
            // The comparison ignores case; a null cardId or an empty certificate array throws
            // inside the try and ends as false.
            if(StringUtils.isBlank(cardNo) || !cardId.equalsIgnoreCase(cardNo)){
                return false;
            }else{
                return true;
            }
        }catch (Exception e){
            logger.error("验证证书安全卡号失败", e);
            return false;
        }
    }
    /**
     * Splits the DN on commas and each part on '=', keeps parts with exactly two pieces, trims
     * both and returns the value of the first key equal to cn ignoring case; "CN=A01, O=Org" with
     * "cn" gives "A01", and no match or blank input gives "".
     */
    public static String getSubjectProperty(String dn, String cn){
        if(StringUtils.isBlank(dn) || StringUtils.isBlank(cn)){
            return "";
        }
        String [] items = dn.split(",");
        String result = "";
        if( !(items.length == 0) ){
            for (int i = 0; i < items.length; i++){
                String [] item = items[i].split("=");
                if(item.length == 2){
                    for (int ii = 0; ii < item.length; ii++){
                        item[ii] = item[ii].trim();
                    }
                    if(cn.equalsIgnoreCase(item[0])){
                        return item[1];
                    }
                }
            }
        }
        return result;
    }

    public static String[] getCardIdAndSn(String cert){
        //cardNo#cert
        String[] cardArray = cert.split("#");
        // The text after '#' is parsed by CertUtil.getCertFromStr16, and index 1 is replaced by
        // its serial number in lowercase hexadecimal, so serial 255 becomes "ff".
        X509Certificate clientCert = CertUtil.getCertFromStr16(cardArray[1]);
        String sn = clientCert.getSerialNumber().toString(16).toLowerCase();
        cardArray[1] = sn;
        return cardArray;
    }
}
