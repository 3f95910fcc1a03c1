/*
 * Wraps raw SM2Engine output in the DER SM2Cipher structure and unwraps it again. Encryption runs
 * process in C1C3C2 mode, then splits the raw bytes at fixed offsets: after the 04 byte, x1 at 1
 * to 32, y1 at 33 to 64, hash at 65 to 96, cipher text from 97. Decryption rebuilds that same raw
 * layout from the four DER fields before handing it to process.
 */
package com.ralvalor.sm2.cipher;

import com.ralvalor.ec.NamedEllipse;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.util.BigIntegers;

/**
 * SM2 public-key encryption, GB layout (GM/T 0009 SM2Cipher): DER SEQUENCE {INTEGER x1, INTEGER y1,
 * OCTET STRING C3 (SM3 hash), OCTET STRING C2}.
 */
public class SM2EncryptGB extends SM2Encrypt {

    public SM2EncryptGB(NamedEllipse param) {
        super(param);
    }

    @Override
    public byte[] pubkeyEncrypt(byte[] plain, byte[] pubkey) {
        // C1C3C2 puts the 32-byte hash before the cipher text, so the fixed slices follow the DER
        // field order.
        byte[] raw = process(SM2Engine.Mode.C1C3C2, true, pubkey, plain);
        ASN1EncodableVector v = new ASN1EncodableVector();
        // Coordinates become positive INTEGERs; DER drops their leading zero bytes, so decryption
        // pads them back to 32 bytes.
        v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 1, 33))));
        v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 33, 65))));
        v.add(new DEROctetString(Arrays.copyOfRange(raw, 65, 97)));
        v.add(new DEROctetString(Arrays.copyOfRange(raw, 97, raw.length)));
        try {
            return new DERSequence(v).getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new RuntimeException("fatal error when encrypt data. reason: " + e.getMessage(), e);
        }
    }

    @Override
    public byte[] privateKeyDecrypt(byte[] cipher, byte[] prikey) {
        byte[] raw;
        try {
            // Any parse or shape error, such as fewer than four elements or a field of the wrong
            // type, is reported as one invalid-format RuntimeException.
            ASN1Sequence seq = ASN1Sequence.getInstance(cipher);
            byte[] c3 = ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets();
            byte[] c2 = ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets();
            // 97 is 1 tag byte plus 32 x1, 32 y1 and 32 hash bytes; for example a 10-byte C2 gives
            // a 107-byte buffer.
            raw = new byte[97 + c2.length];
            raw[0] = 0x04;
            System.arraycopy(BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(seq.getObjectAt(0)).getValue()), 0, raw, 1, 32);
            System.arraycopy(BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(seq.getObjectAt(1)).getValue()), 0, raw, 33, 32);
            // Exactly 32 hash bytes are copied; a shorter C3 throws here and is reported as
            // invalid format.
            System.arraycopy(c3, 0, raw, 65, 32);
            System.arraycopy(c2, 0, raw, 97, c2.length);
        } catch (RuntimeException e) {
            throw new RuntimeException("faltal error when decpty data. reason: invalid format of cipherText", e);
        }
        // Failures inside process, such as a hash mismatch with the wrong key, fall outside the
        // try and keep process's own message.
        return process(SM2Engine.Mode.C1C3C2, false, prikey, raw);
    }
}
