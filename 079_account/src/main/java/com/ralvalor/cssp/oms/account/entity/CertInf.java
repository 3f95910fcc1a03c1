/*
 * Holds the certificate identifier strings for one user, one per pairing of algorithm (RSA or SM2)
 * and use (encryption or signing); each field is null until its setter is called. The int
 * constants give the codes 1 and 2 for the two algorithms and for the two certificate types.
 */
package com.ralvalor.cssp.oms.account.entity;

import java.io.Serializable;

/** 用户证书信息 */
public class CertInf implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompiles, as long as
     * it is left unchanged.
     */
    private static final long serialVersionUID = -3463993017066445791L;
    /** RSA算法 */
    public static final int ALG_RSA = 1;
    /** SM2（国密）算法 */
    public static final int ALG_SM2 = 2;
    /** 加密证书 */
    public static final int CERT_TYPE_EN = 1;
    /** 签名证书 */
    public static final int CERT_TYPE_SIGSN = 2;

    private String certRsaEncSn;
    private String certRsaSigSn;

    private String certSm2EncSn;
    private String certSm2SigSn;

    public String getCertRsaEncSn()
    {
        return certRsaEncSn;
    }

    public void setCertRsaEncSn(String certRsaEncSn)
    {
        this.certRsaEncSn = certRsaEncSn;
    }

    public String getCertRsaSigSn()
    {
        return certRsaSigSn;
    }

    public void setCertRsaSigSn(String certRsaSigSn)
    {
        this.certRsaSigSn = certRsaSigSn;
    }

    public String getCertSm2EncSn()
    {
        return certSm2EncSn;
    }

    public void setCertSm2EncSn(String certSm2EncSn)
    {
        this.certSm2EncSn = certSm2EncSn;
    }

    public String getCertSm2SigSn()
    {
        return certSm2SigSn;
    }

    public void setCertSm2SigSn(String certSm2SigSn)
    {
        this.certSm2SigSn = certSm2SigSn;
    }
}
