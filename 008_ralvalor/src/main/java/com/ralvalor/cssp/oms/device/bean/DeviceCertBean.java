/*
 * Serializable holder of a card number and four certificate slots (RsaSig, RsaEnc, Sm2Sig,
 * Sm2Enc), each a String paired with a String ...Sn field. Access is through plain getters and
 * setters with no checks or conversions.
 */
package com.ralvalor.cssp.oms.device.bean;

import java.io.Serializable;

public class DeviceCertBean implements Serializable {
    /**
     * A fixed id keeps the serialized form from depending on the class's computed shape; adding a
     * field still reads older streams, with the new field left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String that starts null; setters store the value exactly as given.
     */
    private String cardNo;
    private String certRsaSigSn;
    private String certRsaSig;
    private String certRsaEncSn;
    private String certRsaEnc;
    private String certSm2SigSn;
    private String certSm2Sig;
    private String certSm2EncSn;
    private String certSm2Enc;

    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getCertRsaSigSn() { return certRsaSigSn; }
    public void setCertRsaSigSn(String certRsaSigSn) { this.certRsaSigSn = certRsaSigSn; }
    public String getCertRsaSig() { return certRsaSig; }
    public void setCertRsaSig(String certRsaSig) { this.certRsaSig = certRsaSig; }
    public String getCertRsaEncSn() { return certRsaEncSn; }
    public void setCertRsaEncSn(String certRsaEncSn) { this.certRsaEncSn = certRsaEncSn; }
    public String getCertRsaEnc() { return certRsaEnc; }
    public void setCertRsaEnc(String certRsaEnc) { this.certRsaEnc = certRsaEnc; }
    public String getCertSm2SigSn() { return certSm2SigSn; }
    public void setCertSm2SigSn(String certSm2SigSn) { this.certSm2SigSn = certSm2SigSn; }
    public String getCertSm2Sig() { return certSm2Sig; }
    public void setCertSm2Sig(String certSm2Sig) { this.certSm2Sig = certSm2Sig; }
    public String getCertSm2EncSn() { return certSm2EncSn; }
    public void setCertSm2EncSn(String certSm2EncSn) { this.certSm2EncSn = certSm2EncSn; }
    public String getCertSm2Enc() { return certSm2Enc; }
    public void setCertSm2Enc(String certSm2Enc) { this.certSm2Enc = certSm2Enc; }
}
