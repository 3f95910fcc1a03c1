/*
 * Static helpers for hex and Base64 conversion, X.509 certificate loading and an SM3-based keyed
 * hash. getCertFromFile first parses the file as a binary certificate and, only when that returns
 * null, rereads the file as MIME Base64 text. The certificate helpers log and swallow every
 * exception and return null, so callers must test the result. hmac_sm3 builds its padded buffers
 * with join, and main is a manual demo that prints one MAC and a batch of random IDs.
 */
package com.ralvalor.cssp.was.utils;

import com.ralvalor.cssp.sm2cipher.sm2.cipher.SM3Digest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Base64;

public class Func {
    private static Logger logger = LoggerFactory.getLogger(Func.class);
    private static final char[] bcdLookup = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 字节数组转换为 16 进制字符串
     * @param b
     * @return
     */
    public static String bytes2Hex(byte[] b){
        // Each byte becomes two lowercase hex digits, high nibble first. The mask after the
        // unsigned shift matters because the byte is sign-extended to int: for example (byte)0xA5
        // picks bcdLookup[0xa] and bcdLookup[0x5], giving "a5".
        StringBuilder s = new StringBuilder(b.length * 2);

        for (int n = 0; n < b.length; n++) {
            s.append(bcdLookup[(b[n] >>> 4) & 0xf]);
            s.append(bcdLookup[b[n] & 0xf]);
        }
        return s.toString();
    }

    /**
     * 16 进制字符串转换为字节数组
     * @param src
     * @return
     */
    public static byte[] hex2Bytes(String src) throws NumberFormatException{
        // Two hex characters make each byte, and an odd-length input silently drops its last
        // character. Any non-hex pair makes parseInt throw NumberFormatException. For example
        // "0aff" gives {0x0a, (byte)0xff}.
        byte[] bytes = new byte[src.length()/2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Base64 编码的证书字符串转换成证书对象
     * @param b64
     * @return
     */
    public static X509Certificate getCertFromB64(String b64) {
        CertificateFactory cf = null;
        X509Certificate x509Cert=null;
        byte[] bsCert = null;
        try {
            // 解码
            Base64.Decoder decoder = Base64.getMimeDecoder();
            bsCert = decoder.decode(b64);

            // 读取证书
            InputStream inStream = new ByteArrayInputStream(bsCert);
            cf = CertificateFactory.getInstance("X.509");
            x509Cert = (X509Certificate)cf.generateCertificate(inStream);
            inStream.close();

            return x509Cert;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取文件证书文件（既可以是标准Der编码证书文件，又可以是base64字符串文件）
     * @param file
     * @return
     */
    public static X509Certificate getCertFromFile(File file) {
        X509Certificate x509Cert=null;
        // 读取标准Der编码证书文件
        x509Cert = getCertFromStandFile(file);
        // A null here means the binary parse failed or the file could not be read; either way the
        // Base64 reading is tried next.
        if (x509Cert == null) {
            // 读取文件中的base64字符串
            x509Cert = getCertFromB64File(file);
        }
        return x509Cert;
    }

    /**
     * 读取标准Der编码证书文件
     * @param file
     * @return
     */
    private static X509Certificate getCertFromStandFile(File file) {
        CertificateFactory cf = null;
        FileInputStream fis = null;
        X509Certificate x509Cert=null;
        try {
            // 读取文件
            fis = new FileInputStream(file);
            // 读取证书
            cf = CertificateFactory.getInstance("X.509");
            x509Cert = (X509Certificate)cf.generateCertificate(fis);

            fis.close();

            return x509Cert;
        } catch (Exception e) {
            logger.error("getCertFromStandFile " + file.getName() + " error: " + e.toString());
            // The success path closes the stream before returning, so only this branch has to
            // close it after a failure.
            if (fis != null) { try { fis.close(); } catch (Exception ignored) { } }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取文件中的base64字符串
     * @param file
     * @return
     */
    private static X509Certificate getCertFromB64File(File file) {
        CertificateFactory cf = null;
        X509Certificate x509Cert=null;
        byte[] bsCert = null;
        try {
            // 读取文件
            Base64.Decoder decoder = Base64.getMimeDecoder();
            try (FileInputStream fis = new FileInputStream(file)) {
                // The whole file is read into memory and decoded at once, and try-with-resources
                // closes the file even if decoding throws.
                bsCert = decoder.decode(fis.readAllBytes());
            }

            // 读取证书
            InputStream inStream = new ByteArrayInputStream(bsCert);
            cf = CertificateFactory.getInstance("X.509");
            x509Cert = (X509Certificate)cf.generateCertificate(inStream);
            inStream.close();

            return x509Cert;
        } catch (Exception e) {
            logger.error("getCertFromB64File " + file.getName() + " error: " + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据证书对象获得base64编码的证书字符串
     * @param cert
     * @return
     */
    public static String certToB64(Certificate cert) {
        String certb64=null;
        try {
            // The MIME encoder wraps output into lines of at most 76 characters, which
            // getCertFromB64 accepts back because it uses the matching MIME decoder. On failure
            // null is returned.
            Base64.Encoder   encoder = Base64.getMimeEncoder();
            certb64 = encoder.encodeToString(cert.getEncoded());
        } catch (Exception e) {
            logger.error("certToB64 error:" + e.toString());
            e.printStackTrace();
        }
        return certb64;
    }

    //byte[] 数组拼接
    public static byte[] join(byte[] a1, byte[] a2){
        // Returns a new array holding a1 then a2, for example {1,2} and {3} give {1,2,3}, and
        // neither input is modified.
        byte[] result = new byte[a1.length + a2.length];
        System.arraycopy(a1,0,result,0,a1.length);
        System.arraycopy(a2,0,result,a1.length,a2.length);
        return result;
    }

    /**
     * hmac sm3
     * @param key
     * @param M
     * @return
     */
    public static byte[] hmac_sm3(byte[] key, byte[] M){
        // Block size b is in bits, so N is 64 bytes. ipad and opad are filled with the HMAC
        // constants 0x36 and 0x5c.
        int b = 512;
        int N = b/8;
        byte[] ipad = new byte[N];
        byte[] opad = new byte[N];
        for (int i=0;i<N;i++){
            ipad[i] = 0x36;
            opad[i] = 0x5c;
        }

        // A key longer than the block is first hashed, as HMAC does.
        if (key.length > N) {
            SM3Digest keyDigest = new SM3Digest();
            keyDigest.update(key);
            key = keyDigest.doFinal();
        }
        // The key is brought to exactly N bytes by putting zero bytes in front of it. For example
        // a 16-byte key gets 48 leading zeros, and a long key, once hashed to 32 bytes, gets 32.
        byte[] K0 = new byte[N-key.length];
        byte[] K = join(K0, key);

        byte[] S1 = new byte[N];
        for(int i=0; i<N; i++){
            S1[i] = (byte)(K[i]^ipad[i]);
        }

        // The inner hash input is (K xor ipad) followed by the message, and H is its SM3 digest.
        byte[] T1 = join(S1, M);

        SM3Digest sm3 = new SM3Digest();
        sm3.update(T1);
        byte[] H = sm3.doFinal();
        logger.debug("H\t"+ new String(Hex.encodeHex(H)));

        byte[] S2 = new byte[N];
        for(int i=0; i<N; i++){
            S2[i] = (byte)(K[i]^opad[i]);
        }

        // The outer step hashes (K xor opad) followed by the inner digest H, giving the returned
        // MAC.
        byte[] T2 = join(S2, H);

        sm3.update(T2);
        byte[] MAC = sm3.doFinal();
        return MAC;
    }

    public synchronized static String genRandom32Hex()
    {
        // A random UUID string is 36 characters with four hyphens, so removing them leaves 32
        // lowercase hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static void main(String[] args) {
        byte[] key = new byte[16];
        for(int i=0; i<key.length; i++){
            key[i] = 0x1;
        }

        byte[] data = new byte[114];
        for(int i=0; i<data.length; i++){
            data[i] = 0x1;
        }
        byte[] mac = hmac_sm3(key, data);
        System.out.println(Hex.encodeHex(mac));

        for(int i=0; i<1000; i++){
            System.out.println(genRandom32Hex());
        }


    }
}
