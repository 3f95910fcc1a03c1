/*
 * Checks the SM2 cipher end to end with key pairs generated by the BouncyCastle provider on
 * sm2p256v1. Keys reach the string-keyed API as Base64 text, the public key as 64 bytes X||Y
 * without the 04 tag and the private key as the 32-byte scalar. The tests cover both cipher
 * layouts, signatures in BigInteger, 64-byte and DER form, and the KDF output against a hand-built
 * SM3 counter chain.
 */
package com.ralvalor.sm2.cipher;

import static org.junit.Assert.*;

import com.ralvalor.cssp.sm2cipher.sm2.ISM2Cipher;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class SM2CipherTest {

    private static KeyPair newPair() throws Exception {
        // Adding the provider on each call changes nothing after the first, since
        // Security.addProvider returns -1 for a provider already installed.
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", "BC");
        g.initialize(new ECGenParameterSpec("sm2p256v1"));
        return g.generateKeyPair();
    }

    /**
     * Each coordinate is padded to 32 bytes so the text is always 64 bytes, whatever the leading
     * zeros of X or Y.
     */
    private static String pub64(KeyPair p) {
        ECPublicKey k = (ECPublicKey) p.getPublic();
        byte[] xy = new byte[64];
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, k.getW().getAffineX()), 0, xy, 0, 32);
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, k.getW().getAffineY()), 0, xy, 32, 32);
        return Base64.toBase64String(xy);
    }

    /**
     * The private scalar is padded to 32 bytes before Base64.
     */
    private static String pri64(KeyPair p) {
        return Base64.toBase64String(BigIntegers.asUnsignedByteArray(32, ((ECPrivateKey) p.getPrivate()).getS()));
    }

    @Test
    public void encryptDecryptBothLayouts() throws Exception {
        KeyPair p = newPair();
        ISM2Cipher cipher = new com.ralvalor.cssp.sm2cipher.sm2.cipher.SM2CipherImpl();
        byte[] plain = "a message longer than one 32-byte SM3 block, not a multiple of it".getBytes("UTF-8");
        byte[] c1 = cipher.encrypt(pub64(p), plain);
        // 97 plus the plaintext length: 65-byte C1, C2 as long as the plaintext, 32-byte hash.
        assertEquals(97 + plain.length, c1.length);
        assertArrayEquals(plain, cipher.decrypt(pri64(p), c1));
        byte[] c2 = cipher.encrypt_gb(pub64(p), plain);
        // 0x30 is the DER SEQUENCE tag, showing the GB output is ASN.1.
        assertEquals(0x30, c2[0]);
        assertArrayEquals(plain, cipher.decrypt_gb(pri64(p), c2));
        // the other key cannot decrypt
        try {
            // A key from a new pair must make decryption throw, not return wrong bytes.
            cipher.decrypt_gb(pri64(newPair()), c2);
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            // 90 bytes is below the 97-byte minimum; the test requires the error message to
            // contain "invalid format".
            cipher.decrypt(pri64(p), Arrays.copyOf(c1, 90));
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("invalid format"));
        }
    }

    @Test
    public void signVerify() throws Exception {
        KeyPair p = newPair();
        ISM2Cipher cipher = new com.ralvalor.cssp.sm2cipher.sm2.cipher.SM2CipherImpl();
        byte[] msg = "to be signed".getBytes("UTF-8");
        // The string-keyed signature comes back as r and s; the same pair checked against a
        // different message must fail.
        BigInteger[] rs = cipher.sign(pri64(p), msg);
        assertTrue(cipher.verify(pub64(p), rs, msg));
        assertFalse(cipher.verify(pub64(p), rs, "other".getBytes("UTF-8")));
        // The JCA overload must return fixed-length 64-byte r||s.
        byte[] sig = cipher.sign((ECPrivateKey) p.getPrivate(), msg);
        assertEquals(64, sig.length);
        assertTrue(cipher.verify((ECPublicKey) p.getPublic(), sig, msg));
        // a standard SM3withSM2 signature (DER) from the JCA provider verifies too
        java.security.Signature s = java.security.Signature.getInstance("SM3withSM2", "BC");
        // The provider's signature is DER, so verify takes its ASN.1 branch unless the encoding
        // happens to be exactly 64 bytes.
        s.initSign(p.getPrivate());
        s.update(msg);
        assertTrue(cipher.verify((ECPublicKey) p.getPublic(), s.sign(), msg));
    }

    @Test
    public void kdfFollowsTheStandardForPartialBlocks() {
        byte[] z = "shared-point-bytes".getBytes();
        // 70 bytes needs three 32-byte SM3 blocks, the last cut to 6 bytes.
        byte[] key = new KDF(new SM3Digest()).genetateKey(z, 70);
        byte[] expected = new byte[70];
        for (int ct = 1; ct <= 3; ct++) {
            org.bouncycastle.crypto.digests.SM3Digest d = new org.bouncycastle.crypto.digests.SM3Digest();
            d.update(z, 0, z.length);
            // Counter ct is appended after z as a 4-byte big-endian integer, starting at 1.
            d.update(new byte[]{0, 0, 0, (byte) ct}, 0, 4);
            byte[] h = new byte[32];
            d.doFinal(h, 0);
            // For ct = 3 only 70 - 64 = 6 bytes are copied.
            System.arraycopy(h, 0, expected, 32 * (ct - 1), Math.min(32, 70 - 32 * (ct - 1)));
        }
        assertArrayEquals(expected, key);
        try {
            // A 5000-byte request must be refused with a ServiceException carrying the library's
            // fixed message checked below.
            new KDF(new SM3Digest()).genetateKey(z, 5000);
            fail();
        } catch (ServiceException e) {
            assertEquals("待加密数据块过大", e.getMessage());
        }
    }
}
