/*
 * Reads PKCS#12 files through the BouncyCastle provider and registers it under the name BC when it
 * is first needed. createFromP12 walks every alias of one file and fills three static maps. The
 * two getSNAndKey methods read one alias from a file into a KeyBean whose serial comes from getSn.
 * Load and parse failures are logged and not rethrown: the lookups return null, and the maps keep
 * what was added before the failure.
 */
package com.ralvalor.cssp.open.web.utils;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PfxSSLCert {

    private static final Logger logger = LoggerFactory.getLogger(PfxSSLCert.class);

    /**
     * The key maps are keyed by getSn's serial string, so two certificates with the same serial
     * overwrite each other; certMaps is keyed by alias.
     */
    private static Map<String, PrivateKey> privateKeys = new HashMap<String, PrivateKey>();
    private static Map<String, PublicKey> publicKeys = new HashMap<String, PublicKey>();
    private static Map<String, X509Certificate> certMaps = new HashMap<String, X509Certificate>();



    /**
     * Only createFromP12 reads this type; the two lookup methods request PKCS12 directly.
     */
    protected static String keyStoreType = "pkcs12";
    
    /**
     * Writes the low length bytes of integer in big-endian order; e.g. 258 with length 2 gives
     * {0x01, 0x02}, and length 0 gives null.
     */
    private byte[] intToNetByteArray(int integer, int length) {
		byte[] b = new byte[length];
		if (length <= 0) {
			return null;
		}
		for (int j = 0; j < length; j++) {
			b[length - 1 - j] = (byte) (integer >> (j * 8));
		}
		return b;
	}

    /**
     * 初始化所有证书
     */
    public static void createFromP12(String path, String pwd) {

        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        try {
            KeyStore ks = KeyStore.getInstance(keyStoreType, "BC");
            try (FileInputStream in = new FileInputStream(path)) {
                // The same password opens the store and every private key entry.
                ks.load(in, pwd.toCharArray());
            }
            PrivateKey priK = null;
            Enumeration<String> aliases = ks.aliases();
            while (aliases.hasMoreElements()) {
                String keyAlias = aliases.nextElement();
                // getKey returns null for an alias that holds only a certificate, so such an entry
                // stores a null private key.
                priK = (PrivateKey) ks.getKey(keyAlias, pwd.toCharArray());
                X509Certificate cert = (X509Certificate) ks.getCertificate(keyAlias);
                PublicKey publicKey = cert.getPublicKey();
                String sn = getSn(cert);
                System.out.println("\u83B7\u53D6\u5230\u7684\u522B\u540D\u662F\uFF1A" + keyAlias);
                System.out.println("\u83B7\u53D6\u5230\u7684SN\u662F\uFF1A" + sn);
                System.out.println("\u83B7\u53D6\u5230\u7684\u516C\u94A5\u662F\uFF1A" + keyAlias);
                System.out.println("\u83B7\u53D6\u5230\u7684\u79C1\u94A5\u662F\uFF1A" + keyAlias);
                certMaps.put(keyAlias,cert);
                privateKeys.put(sn, priK);
                publicKeys.put(sn, publicKey);
            }
        } catch (Exception e) {
            // Errors are printed and logged but not rethrown, so a partial load leaves the maps
            // holding the aliases read so far.
            e.printStackTrace();
            logger.error("读取system文件失败", e);
        }
    }

    /**
     * Lowercase hex of the serial, left-padded with zeros to at least 16 characters; e.g. serial
     * 255 gives 00000000000000ff, and longer serials pass through unchanged.
     */
    private static String getSn(X509Certificate cert) {
        String sn = cert.getSerialNumber().toString(16);
        while (sn.length() < 16) {
            sn = "0" + sn;
        }
        return sn;
    }


    public static KeyBean getSNAndKeyByChipId(String chipID,String filePath, String keyStorePassword) {
        KeyBean result = null;
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        // filePath is joined directly, so it needs a trailing separator: /keys/ and A1 give
        // /keys/A1.p12.
        String keyStorePath = filePath + chipID + ".p12";
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
            try (FileInputStream in = new FileInputStream(keyStorePath)) {
                ks.load(in, keyStorePassword.toCharArray());
            }
            Enumeration<String> aliases = ks.aliases();
            String keyAlias = null;
            Certificate[] certs = null;
            while (aliases.hasMoreElements()) {
                keyAlias = aliases.nextElement();
                X509Certificate cert = (X509Certificate) ks.getCertificate(keyAlias);
                // Only the entry named chipID followed by sm2sign, such as A1sm2sign, builds the
                // result; without such an alias the method returns null.
                if (keyAlias.equals(chipID + "sm2sign")) {
                    ECPrivateKey privateKey = (ECPrivateKey) ks.getKey(keyAlias, keyStorePassword.toCharArray());
                    String sn = getSn(cert);
                    certs = ks.getCertificateChain(keyAlias);
                    // The public key is taken from the first certificate of the chain.
                    ECPublicKey ecPublicKey = (ECPublicKey) certs[0].getPublicKey();
                    result = new KeyBean(sn, ecPublicKey, privateKey);
                }
            }
        } catch (Exception e) {
            // Any failure, from a missing file to a wrong password, is logged with the path, and
            // null is returned.
            logger.error("解析p12文件失败 {}", keyStorePath, e);
        }
        return result;
    }
    
    public static KeyBean getSNAndKeyByAlias(String keyAlias , String filePath, String keyStorePassword) {
        KeyBean result = null;
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
            try (FileInputStream in = new FileInputStream(filePath)) {
                ks.load(in, keyStorePassword.toCharArray());
            }
            Certificate[] certs = null;
            // An unknown alias gives a null certificate, so getSn throws inside the try and the
            // method returns null.
            X509Certificate cert = (X509Certificate) ks.getCertificate(keyAlias);
            ECPrivateKey privateKey = (ECPrivateKey) ks.getKey(keyAlias, keyStorePassword.toCharArray());
            String sn = getSn(cert);
            certs = ks.getCertificateChain(keyAlias);
            ECPublicKey ecPublicKey = (ECPublicKey) certs[0].getPublicKey();
            result = new KeyBean(sn, ecPublicKey, privateKey);
            // Unlike getSNAndKeyByChipId, this result also carries the certificate.
            result.setCert(cert);
        } catch (Exception e) {
            logger.error("解析p12文件失败 {}", filePath+":alias:"+keyAlias, e);
        }
        return result;
    }

}
