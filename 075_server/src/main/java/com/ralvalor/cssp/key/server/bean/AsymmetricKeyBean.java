package com.ralvalor.cssp.key.server.bean;

import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import org.bouncycastle.util.encoders.Base64;

/**
 * Holds one EC key pair twice: as key objects and as raw encoded bytes. The setters keep the given
 * arrays and keys by reference.
 */
public class AsymmetricKeyBean {
    
    ECPublicKey ecPublicKey;
    ECPrivateKey ecPrivateKey;
    
    
    private byte []publickeyData;
    
    private byte []privateKeyDate;

    public byte[] getPublickeyData() {
        return publickeyData;
    }

    public void setPublickeyData(byte[] publickeyData) {
        this.publickeyData = publickeyData;
    }

    public byte[] getPrivateKeyDate() {
        return privateKeyDate;
    }

    public void setPrivateKeyDate(byte[] privateKeyDate) {
        this.privateKeyDate = privateKeyDate;
    }

    public ECPublicKey getEcPublicKey() {
        return ecPublicKey;
    }

    public void setEcPublicKey(ECPublicKey ecPublicKey) {
        this.ecPublicKey = ecPublicKey;
    }



    public ECPrivateKey getEcPrivateKey() {
        return ecPrivateKey;
    }

    public void setEcPrivateKey(ECPrivateKey ecPrivateKey) {
        this.ecPrivateKey = ecPrivateKey;
    }
    
    
    /**
     * Writes the public point (x, y) and the public key bytes (Base64) to standard output, masks the
     * private scalar and private key bytes, and always returns an empty string. A null key throws NullPointerException
     * here.
     */
    @Override
    public String toString() {
        
        System.out.println("x1:"+ecPublicKey.getW().getAffineX().toString(16));
        System.out.println("y1:"+ecPublicKey.getW().getAffineY().toString(16));
        
        System.out.println("d:****");
        System.out.println("pub:"+new String(Base64.encode(publickeyData)));
        System.out.println("pri:****");
        
        return "";
    }
    
}
