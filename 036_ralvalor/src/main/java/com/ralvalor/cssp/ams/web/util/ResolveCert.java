/*
 * Reads an XML file of card certificates and turns each certificate into a CertBean, grouped in
 * datas by lower-cased card number. Both resolve overloads load the document through XmlFactory's
 * ResolveData and select card elements under four fixed paths. Each set goes to the single- or
 * double-certificate parser, with algorithm code 1 for the rsa paths and 2 for sm2. Those parsers
 * read each card's child elements and call constructSql once per certificate, which decodes it
 * with CertUtil and appends a bean. datas lives on the instance and is never cleared, so repeated
 * resolve calls on one object add to earlier results.
 */
package com.ralvalor.cssp.ams.web.util;

import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.web.resolve.ResolveData;
import com.ralvalor.cssp.ams.web.resolve.XmlFactory;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResolveCert {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Maps a card number to its certificates in parse order; a null value marks a card in a double
     * section whose parse failed.
     */
    private Map<String,List<CertBean>> datas = new HashMap<String,List<CertBean>>();

    /**
     * 根据输入流解析
     */
    public void resolve(InputStream in) throws Exception {
        logger.info("------\u5f00\u59cb\u89e3\u6790\u8bc1\u4e66\u6570\u636e\u6587\u4ef6----------");
        ResolveData  resolve = XmlFactory.getResolveData();
        resolve.loadSourceFromFile(in);

        // Paths are relative to the root element; a path that matches nothing gives an empty list,
        // and that section adds nothing.
        Element root = resolve.getRootElement();
        // RSA 单证
        List<Element> rsaSingleCert = root.selectNodes("haveCert/rsa/single/card");
        // Sections run in the order rsa single, rsa double, sm2 single, sm2 double, so a card
        // number found in several sections gains beans in that order.
        this.resolveSingleCert(rsaSingleCert, 1);
        // RSA 双证
        List<Element> rsaDoubleCert = root.selectNodes("haveCert/rsa/double/card");
        this.resolveDoubleCert(rsaDoubleCert, 1);
        // SM2 单证
        List<Element> sm2SingleCert = root.selectNodes("haveCert/sm2/single/card");
        this.resolveSingleCert(sm2SingleCert, 2);
        // SM2 双证
        List<Element> sm2DoubleCert = root.selectNodes("haveCert/sm2/double/card");
        this.resolveDoubleCert(sm2DoubleCert, 2);

        logger.info("------\u89e3\u6790\u8bc1\u4e66\u6570\u636e\u6587\u4ef6\u7ed3\u675f----------");
    }

    /**
     * 根据文件地址解析
     */
    public void resolve(String fileName) throws Exception {
        logger.info("------\u5f00\u59cb\u89e3\u6790\u8bc1\u4e66\u6570\u636e\u6587\u4ef6----------");
        ResolveData  resolve = XmlFactory.getResolveData();
        // Processing matches the stream overload; only the source differs.
        resolve.loadSourceFromFile(fileName);

        Element root = resolve.getRootElement();
        // RSA 单证
        List<Element> rsaSingleCert = root.selectNodes("haveCert/rsa/single/card");
        this.resolveSingleCert(rsaSingleCert, 1);
        // RSA 双证
        List<Element> rsaDoubleCert = root.selectNodes("haveCert/rsa/double/card");
        this.resolveDoubleCert(rsaDoubleCert, 1);
        // SM2 单证
        List<Element> sm2SingleCert = root.selectNodes("haveCert/sm2/single/card");
        this.resolveSingleCert(sm2SingleCert, 2);
        // SM2 双证
        List<Element> sm2DoubleCert = root.selectNodes("haveCert/sm2/double/card");
        this.resolveDoubleCert(sm2DoubleCert, 2);

        logger.info("------\u89e3\u6790\u8bc1\u4e66\u6570\u636e\u6587\u4ef6\u7ed3\u675f----------");
    }

    /**
     * 单证
     */
    private void resolveSingleCert(List<Element> cardElement, int caAlg){
        // cardNo and cert are reset for each card. If a card has no cardNo, toLowerCase throws,
        // and since nothing here catches it, the whole resolve stops.
        Element element = null;
        String cardNo = null;
        String cert = null;
        // When a card has several cardNo or cert children, the last one read wins, because each
        // match overwrites the variable.
        for(Element item : cardElement) {
            cardNo = null;
            cert = null;
            for(Iterator iterator=item.elementIterator();iterator.hasNext();){
                element =(Element)iterator.next();
                if(element.getName().equalsIgnoreCase("cardNo")) {
                    cardNo = element.getText();
                }
                if(element.getName().equalsIgnoreCase("cert")) {
                    cert = element.getText();
                }
            }
            // The card number is lower-cased so keys match whatever the case in the file; a single
            // card adds one bean with certType 3.
            this.constructSql(cardNo.toLowerCase(),caAlg,3,cert);
        }
    }

    /**
     * 解析双证
     */
    private void resolveDoubleCert(List<Element> cardElement, int caAlg){
        Element element = null;
        String cardNo = null;
        String signCert = null;
        String encCert = null;

        // Each card runs in its own try, so a bad card is logged and marked while the remaining
        // cards are still parsed.
        for(Element item : cardElement) {
            cardNo = null;
            signCert = null;
            encCert = null;
            try {
                for(Iterator iterator=item.elementIterator();iterator.hasNext();){
                    element =(Element)iterator.next();
                    if(element.getName().equalsIgnoreCase("cardNo")) {
                        cardNo = element.getText();
                    }
                    if(element.getName().equalsIgnoreCase("signCert")) {
                        signCert = element.getText();
                    }
                    if(element.getName().equalsIgnoreCase("encCert")) {
                        encCert = element.getText();
                    }
                }
                // The sign certificate (type 2) is added before the encryption certificate (type
                // 1), so a complete card's list holds two beans in that order.
                this.constructSql(cardNo.toLowerCase(),caAlg,2,signCert);
                this.constructSql(cardNo.toLowerCase(),caAlg,1,encCert);
            }catch (Exception e){
                // datas 中记录证书解析失败的卡
                datas.put(cardNo,null);
                // The failure marker above is keyed by cardNo as read, not lower-cased, and is a
                // null key when the card had no cardNo; the log carries the card number and the
                // exception message.
                logger.error("\u89e3\u6790\u5361{}\u7684\u8bc1\u4e66\u65f6\uff0c\u51fa\u73b0\u5f02\u5e38\uff0c\u5f02\u5e38\u4fe1\u606f\u4e3a"+e.getMessage(), cardNo);
            }

        }
    }

    /**
     * 构造证书信息对象并按卡号存入 datas
     */
    private void constructSql(String cardNo, int caAlg, int certType,String cert){
        // 获取证书
        X509Certificate x509 = CertUtil.getCertFromStr(cert);
        CertBean certBean = new CertBean();
        List<CertBean> certList = null;
        // An existing non-empty list is extended, while a missing key or a failed card's null
        // marker starts a new list that replaces the marker on put.
        if (datas.get(cardNo) != null && datas.get(cardNo).size() > 0){
            certList = datas.get(cardNo);
        }else {
            certList  = new ArrayList<CertBean>();
        }

		/* 证书信息对象 */
        certBean.setCardNo(cardNo);
        // The serial and public key come from CertUtil helpers; before and after hold the
        // certificate's validity bounds as epoch milliseconds.
        certBean.setSn(CertUtil.getSn(x509));
        certBean.setCaAlg(caAlg);
        certBean.setCertType(certType);
        certBean.setCertState(CertBean.ENUM_CERT_STATE.normal.value);
        // Carriage returns and line feeds in the base64 text become the two-character sequences
        // backslash-r and backslash-n, so the stored value has no real line breaks.
        certBean.setCert(CertUtil.certToFullB64(x509).replace("\r","\\r").replace("\n","\\n"));
        certBean.setPublicKey(CertUtil.getPubKey(cert, caAlg));
        certBean.setBefore(x509.getNotBefore().getTime());
        certBean.setAfter(x509.getNotAfter().getTime());
        certList.add(certBean);
        // put runs even for an existing list so that a newly created list is registered.
        datas.put(cardNo,certList);
    }

    public Map<String, List<CertBean>> getDatas() {
        return datas;
    }

    /**
     * Replacing the map changes where later resolve calls store their results.
     */
    public void setDatas(Map<String, List<CertBean>> datas) {
        this.datas = datas;
    }

    /**
     * Manual run against a fixed local path: prints the card count and each bean's fields, and
     * reports cards whose list is null or empty as errors.
     */
    public static void main(String[] args) throws Exception {
        ResolveCert resolve = new ResolveCert();
        resolve.resolve("D:/certCard2.xml");
        Map<String,List<CertBean>> map = resolve.getDatas();
        System.out.println("\u603b\u957f\u5ea6="+map.size());
        for(String key : map.keySet()){
            System.out.println("key============"+key);
            List<CertBean> list = map.get(key);
            // 输出信息错误的cardNo
            if (list == null || list.isEmpty()){
                System.err.println("errorCardNo="+key);
                continue;
            }
            for (int i=0;i<list.size();i++){
                CertBean bean = list.get(i);
                System.out.println("\u7b2c"+i+"\u4e2aCardNo:"+bean.getCardNo());
                System.out.println("\u7b2c"+i+"\u4e2asn:"+bean.getSn());
                System.out.println("\u7b2c"+i+"\u4e2aCaAlg:"+bean.getCaAlg());
                System.out.println("\u7b2c"+i+"\u4e2aCertType:"+bean.getCertType());
            }
        }
    }
}
