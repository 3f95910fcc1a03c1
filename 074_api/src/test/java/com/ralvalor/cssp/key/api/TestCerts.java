/*
 * Builds a self-signed X.509 v3 certificate for a fresh SM2 key pair in the constructor. It
 * exposes the key pair, the certificate as Base64 DER, and the serial number as uppercase hex. The
 * to-be-signed part comes from Bouncy Castle's generator and is signed with SM3withSM2 over its
 * DER encoding. It is then wrapped with the algorithm identifier and the signature bit string into
 * the outer certificate sequence. Issuer and subject are the same name, and the signature comes
 * from the certificate's own private key.
 */
package com.ralvalor.cssp.key.api;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

/** Self-signed SM2 device encryption certificates made at test time. */
class TestCerts {

    final KeyPair keyPair;
    final String certBase64;
    /**
     * Formatted the same way as CertUtil.getSNFromCert, so tests can compare it with the serial
     * the server derives.
     */
    final String sn;

    TestCerts(String cn) throws Exception {
        // Security.addProvider returns -1 without change when the provider is already installed,
        // so building several instances is harmless.
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", "BC");
        g.initialize(new ECGenParameterSpec("sm2p256v1"));
        keyPair = g.generateKeyPair();
        // nanoTime can be negative, and abs keeps the certificate serial non-negative.
        BigInteger serial = BigInteger.valueOf(System.nanoTime()).abs();
        // The same identifier goes into the TBS signature field and the outer signatureAlgorithm.
        // Its OID is what CertUtil.getAlgFromCert checks to classify the certificate as sm2.
        AlgorithmIdentifier alg = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
        V3TBSCertificateGenerator tbsGen = new V3TBSCertificateGenerator();
        tbsGen.setSerialNumber(new ASN1Integer(serial));
        tbsGen.setSignature(alg);
        tbsGen.setIssuer(new X500Name("CN=" + cn));
        tbsGen.setSubject(new X500Name("CN=" + cn));
        // Validity runs from one minute before now to one day (86400000 ms) after, so the
        // certificate is already valid when checked right away.
        tbsGen.setStartDate(new Time(new Date(System.currentTimeMillis() - 60000)));
        tbsGen.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L)));
        tbsGen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded()));
        TBSCertificate tbs = tbsGen.generateTBSCertificate();
        Signature signer = Signature.getInstance("SM3withSM2", "BC");
        signer.initSign(keyPair.getPrivate());
        signer.update(tbs.getEncoded());
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(alg);
        v.add(new DERBitString(signer.sign()));
        certBase64 = Base64.toBase64String(new DERSequence(v).getEncoded());
        sn = serial.toString(16).toUpperCase();
    }
}
