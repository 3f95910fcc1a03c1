/*
 * Test harness shared by the test classes. It starts the u8db and AMS microservices inside this
 * JVM at most once, hands out RPC proxies for service interfaces, and makes unique names and
 * self-signed certificates for test data. refer calls start itself, so a test can get a proxy in a
 * field initializer without any setup method. unique and newCert do not need the services to be
 * started. newCert creates one RSA key pair on first use, under the class lock, and signs every
 * certificate with it.
 */
package com.ralvalor.cssp.ams;

import com.ralvalor.cssp.service.core.microservice.Config;
import com.ralvalor.cssp.u8db.U8dbStarter;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Date;
import java.util.Random;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

/**
 * Starts the u8db service (its own U8dbStarter) and the AMS service (its own Config) once per JVM, on the
 * test ports of src/test/resources, and registers "ams" for DefaultServiceRefer as the callers do.
 */
public final class AmsServer {

    /**
     * Read and written only inside the synchronized start. It is set only after both inits and the
     * registration succeed, so an exception there leaves it false and the next call tries again.
     */
    private static boolean started;
    private static final Random RANDOM = new Random();
    /**
     * Created by the first newCert call and reused afterwards. All generated certificates
     * therefore share one key and one subject, and differ in serial and validity dates.
     */
    private static KeyPair keyPair;

    public static synchronized void start() {
        if (started) {
            return;
        }
        MicroService.me().init(new U8dbStarter());
        MicroService.me().init(new Config());
        Service ams = new Service();
        ams.setAddr("127.0.0.1");
        ams.setPort(17101);
        ams.setTimeoutMillis(60000);
        // Registration comes after both services are initialised, so proxies obtained through
        // refer resolve "ams" to the in-JVM service on port 17101.
        ServicePool.addService("ams", ams);
        started = true;
    }

    public static <T> T refer(Class<T> iface) {
        start();
        return DefaultServiceRefer.getServiceRefer(iface);
    }

    /** a unique name for this run */
    public static String unique(String prefix) {
        // The result is the prefix, then System.nanoTime in base 36 (lower-case letters and
        // digits), then an unpadded number from 0 to 999. The random suffix lowers the chance of a
        // clash when two nanoTime readings are equal.
        return prefix + Long.toString(System.nanoTime(), 36) + RANDOM.nextInt(1000);
    }

    /** a new self-signed X.509 certificate (random serial), as Base64 */
    public static synchronized String newCert() throws Exception {
        // One-time lazy key generation. Because the method is synchronized, concurrent first calls
        // cannot create two key pairs.
        if (keyPair == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            keyPair = g.generateKeyPair();
        }
        AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator tbsGen = new V3TBSCertificateGenerator();
        // new BigInteger(64, RANDOM) lies in 0 to 2^64 - 1. Adding one keeps the serial positive,
        // in the range 1 to 2^64.
        tbsGen.setSerialNumber(new ASN1Integer(new BigInteger(64, RANDOM).add(BigInteger.ONE)));
        tbsGen.setIssuer(new X500Name("CN=ams-test"));
        tbsGen.setSubject(new X500Name("CN=ams-test"));
        tbsGen.setStartDate(new Time(new Date()));
        // Valid from now for 365 days: 86400000 ms per day times 365 is 31,536,000,000 ms. That
        // exceeds the int range, so the L suffix keeps the product in long arithmetic.
        tbsGen.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L * 365)));
        tbsGen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded()));
        // The same AlgorithmIdentifier goes into the TBS signature field and the outer
        // certificate, because X.509 requires the two to match.
        tbsGen.setSignature(alg);
        TBSCertificate tbs = tbsGen.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(tbs.getEncoded());
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(alg);
        // Assembles the SEQUENCE of tbsCertificate, signatureAlgorithm and signatureValue. The
        // value is a SHA256withRSA signature over the DER bytes of the TBS part, which matches the
        // declared algorithm.
        v.add(new DERBitString(signature.sign()));
        return Base64.getEncoder().encodeToString(new DERSequence(v).getEncoded());
    }

    private AmsServer() {
    }
}
