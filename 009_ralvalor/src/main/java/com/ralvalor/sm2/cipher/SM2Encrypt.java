/*
 * Builds SM2 domain parameters once from a NamedEllipse and runs each encrypt or decrypt through a
 * fresh SM2Engine. pubkeyEncrypt and privateKeyDecrypt both go through process with the C1C2C3
 * mode; SM2EncryptGB reuses process with C1C3C2 and adds its own DER wrapping.
 */
package com.ralvalor.sm2.cipher;

import com.ralvalor.ec.NamedEllipse;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

/**
 * SM2 public-key encryption, legacy layout C1(65)||C2||C3(32); BouncyCastle's SM2Engine does the work.
 */
public class SM2Encrypt {

    final ECDomainParameters domain;

    public SM2Encrypt(NamedEllipse param) {
        // A null parameter set means the SM2 recommended curve from NamedEllipse.
        if (param == null) {
            param = new NamedEllipse();
        }
        // Order n and cofactor 1 are given to the curve along with q, a and b.
        org.bouncycastle.math.ec.ECCurve curve = new org.bouncycastle.math.ec.ECCurve.Fp(
                param.getQ(), param.getA(), param.getB(), param.getN(), BigInteger.ONE);
        domain = new ECDomainParameters(curve, curve.createPoint(param.getX(), param.getY()), param.getN());
    }

    /**
     * @param pubkey 65-byte uncompressed point 04||X||Y
     */
    public byte[] pubkeyEncrypt(byte[] plain, byte[] pubkey) {
        return process(SM2Engine.Mode.C1C2C3, true, pubkey, plain);
    }

    /**
     * @param prikey private key d, 32 bytes (or 33 with a leading sign byte)
     */
    public byte[] privateKeyDecrypt(byte[] cipher, byte[] prikey) {
        return process(SM2Engine.Mode.C1C2C3, false, prikey, cipher);
    }

    byte[] process(SM2Engine.Mode mode, boolean encrypt, byte[] key, byte[] data) {
        // A new engine per call keeps no engine state between calls; only domain is shared, and it
        // is not changed after construction.
        SM2Engine engine = new SM2Engine(mode);
        if (encrypt) {
            // The key must be an encoded point on this curve; a fresh SecureRandom gives a new
            // ephemeral value each time, so the same plain text encrypts to different bytes.
            engine.init(true, new ParametersWithRandom(
                    new ECPublicKeyParameters(domain.getCurve().decodePoint(key), domain), new SecureRandom()));
        } else {
            // The bytes are read unsigned, so a 33-byte key with a leading zero sign byte gives
            // the same d as its 32-byte form.
            engine.init(false, new ECPrivateKeyParameters(new BigInteger(1, key), domain));
        }
        try {
            // Encryption output is 97 bytes longer than the input (65-byte C1 plus 32-byte hash),
            // for example 10 bytes in gives 107 out; an InvalidCipherTextException is rethrown as
            // a RuntimeException that names the direction.
            return engine.processBlock(data, 0, data.length);
        } catch (InvalidCipherTextException e) {
            throw new RuntimeException("fatal error when " + (encrypt ? "encrypt" : "decrypt") + " data. reason: " + e.getMessage(), e);
        }
    }
}
