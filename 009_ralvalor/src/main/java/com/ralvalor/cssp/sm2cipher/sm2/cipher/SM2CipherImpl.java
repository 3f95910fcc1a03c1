/*
 * Adapts JCA EC keys to the string-keyed sign and verify inherited from the com.ralvalor.sm2
 * SM2CipherImpl. Keys become the Base64 text that parent expects, the private scalar as 32 bytes
 * and the public point as 65-byte 04||X||Y, and signatures are converted between BigInteger pairs
 * and 64-byte r||s or DER.
 */
package com.ralvalor.cssp.sm2cipher.sm2.cipher;

import com.ralvalor.cssp.sm2cipher.sm2.ISM2Cipher;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.util.BigIntegers;

public class SM2CipherImpl extends com.ralvalor.sm2.cipher.SM2CipherImpl implements ISM2Cipher {

    @Override
    public byte[] sign(ECPrivateKey privateKey, byte[] message) {
        // getS is padded to 32 bytes, so a scalar with leading zero bytes keeps a fixed length; a
        // null result from the parent is passed on as null.
        BigInteger[] rs = sign(Base64Util.encodeToString(BigIntegers.asUnsignedByteArray(32, privateKey.getS())), message);
        if (rs == null) {
            return null;
        }
        // r and s each take exactly 32 big-endian bytes, r at 0 to 31 and s at 32 to 63.
        byte[] result = new byte[64];
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, rs[0]), 0, result, 0, 32);
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, rs[1]), 0, result, 32, 32);
        return result;
    }

    @Override
    public boolean verify(ECPublicKey publicKey, byte[] sign, byte[] message) {
        BigInteger[] rs;
        // Exactly 64 bytes is taken as raw r||s; any other length must be a DER SEQUENCE whose
        // first two elements are INTEGERs r and s.
        if (sign.length == 64) {
            rs = new BigInteger[]{new BigInteger(1, java.util.Arrays.copyOfRange(sign, 0, 32)),
                    new BigInteger(1, java.util.Arrays.copyOfRange(sign, 32, 64))};
        } else {
            ASN1Sequence seq = ASN1Sequence.getInstance(sign);
            rs = new BigInteger[]{ASN1Integer.getInstance(seq.getObjectAt(0)).getValue(),
                    ASN1Integer.getInstance(seq.getObjectAt(1)).getValue()};
        }
        // Rebuilt as the uncompressed point 04||X||Y with each coordinate padded to 32 bytes; for
        // example an X of 31 significant bytes gets one leading zero.
        byte[] point = new byte[65];
        point[0] = 0x04;
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineX()), 0, point, 1, 32);
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineY()), 0, point, 33, 32);
        return verify(Base64Util.encodeToString(point), rs, message);
    }
}
