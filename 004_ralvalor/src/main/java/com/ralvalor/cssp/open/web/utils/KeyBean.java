/*
 * Holds an EC key pair with a serial-number string, plus a certificate that can only be set
 * afterwards. getPubkeyToString exports the public point as 64 raw bytes, x then y, encoded in
 * Base64.
 */
package com.ralvalor.cssp.open.web.utils;

import com.ralvalor.cssp.sm2cipher.sm2.cipher.ConvertUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import org.bouncycastle.util.encoders.Base64;

public class KeyBean {
    private String sn;
    private ECPublicKey publicKey;
    private ECPrivateKey privateKey;
    private X509Certificate cert;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public ECPublicKey getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(ECPublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public ECPrivateKey getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(ECPrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public KeyBean(String sn, ECPublicKey publicKey, ECPrivateKey privateKey) {
        this.sn = sn;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }


    /**
     * 公钥的x、y坐标各占32字节拼成64字节后做base64编码
     *
     * @return String base64 string one line
     */
    public String getPubkeyToString() {
        // A missing public key gives an empty string rather than an exception.
        if (this.publicKey != null) {
            byte[] bytes = new byte[64];
            BigInteger x = this.publicKey.getW().getAffineX();
            BigInteger y = this.publicKey.getW().getAffineY();
            // toString(16) drops leading zeros, so each coordinate is copied right-aligned into
            // its 32-byte half and left-padded with zeros; e.g. a 31-byte x lands at offset 1. A
            // coordinate longer than 32 bytes makes arraycopy throw.
            byte[] xdata = ConvertUtil.hexStringToBytes(x.toString(16));
            byte[] ydata = ConvertUtil.hexStringToBytes(y.toString(16));
            System.arraycopy(xdata, 0, bytes, 32 - xdata.length, xdata.length);
            System.arraycopy(ydata, 0, bytes, 64 - ydata.length, ydata.length);
            try {
                // Base64 output is ASCII, so the empty-string fallback only covers the checked
                // exception.
                return new String(Base64.encode(bytes), "utf-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
        return "";
    }

	public X509Certificate getCert() {
		return cert;
	}

	public void setCert(X509Certificate cert) {
		this.cert = cert;
	}

}
