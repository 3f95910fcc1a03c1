/*
 * Helpers for client certificate details. checkCardNo takes the certificate chain the servlet
 * container places on the request, reads the CN of the first certificate's subject through
 * getSubjectProperty and compares it case-insensitively with the given card id. getSubjectProperty
 * splits a DN on commas and equals signs to find one attribute. getCardIdAndSn splits a '#'-joined
 * string, parses its second part as a certificate through CertUtil and replaces that part with the
 * certificate's hex serial number.
 */
package com.ralvalor.cssp.ams.web.util;

import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ralvalor.cssp.ams.system.util.CertUtil;

public class CardUtil {

    private CardUtil(){};

    private static final Logger logger = LoggerFactory.getLogger(CardUtil.class);

    /**
     * 验证客户端证书的cn是否与cardId相同
     * @param cardId
     * @param request
     * @return
     * true-验证通过
     * false-验证失败
     */
    public static boolean checkCardNo(String cardId, HttpServletRequest request){
        X509Certificate[] certs=null;
        try{
            // The servlet container stores the TLS client certificate chain under this standard
            // attribute; it is null when the client presented no certificate.
            certs = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
            if(null == certs){
                return false;
            }
            if(null == certs[0]){
                return false;
            }
            String cardNo = getSubjectProperty(certs[0].getSubjectX500Principal().toString(), "cn");
            // A blank CN or a mismatch fails the check; a null cardId throws here and the catch
            // turns that into false.
            if(StringUtils.isBlank(cardNo) || !cardId.equalsIgnoreCase(cardNo)){
                return false;
            }
        }catch(Exception e){
            logger.error("验证证书安全卡号失败",e);
            return false;
        }
        return true;
    }
    /**
     * 根据DN名称，获取属性
     * @param dn 格式CN=XXXXXXS,L=XXXXXS,O=XXXXS,OU=XXXXS,C=XX
     * @param cn 属性名称
     * @return 返回&cn&的内容
     */
    public static String getSubjectProperty(String dn,String cn){
        if(StringUtils.isBlank(dn)|| StringUtils.isBlank(cn))
            return "";
        String[] items=dn.split(",");
        if(items.length==0){
            return "";
        }
        for(int i=0;i<items.length;i++){
            // Only parts that split into exactly two pieces count; for 'CN=1234, O=Org' and cn
            // 'cn', the first part gives ['CN','1234'] and '1234' is returned.
            String[] item=items[i].split("=");
            if(item.length==2){
                for(int j=0;j<item.length;j++)
                    item[j]=item[j].trim();
                if(cn.equalsIgnoreCase(item[0])){
                    return  item[1];
                }
            }
        }
        // An absent attribute yields an empty string, the same as blank input.
        return "";
    }

    /**
     * 从证书字符串中，获取cardId与sn，其中sn是在java中统一的格式
     * @param cert
     * @return
     */
    public static String[] getCardIdAndSn(String cert){
        // Expects the card id first and the certificate text second, as parsed by
        // CertUtil.getCertFromStr16; a string with no '#' throws ArrayIndexOutOfBoundsException.
        String[] cardArray = cert.split("#");
        X509Certificate clientCert = CertUtil.getCertFromStr16(cardArray[1]);
        // toString(16) already gives lowercase digits; a serial of 255, for example, becomes 'ff'.
        String sn = clientCert.getSerialNumber().toString(16).toLowerCase();//获取16进制
        cardArray[1] = sn;
        return cardArray;
    }

}
