/*
 * Exercises the access-auth web app through MockMvc, and its RPC service through a proxy on port
 * 7122. body() sends a request and parses the reply as a JSON map without checking the HTTP
 * status; codes here are strings such as "1" and "2". The card test starts the acs and ums modules
 * with Maven if their ports are closed. It then creates a self-signed SM2 certificate and writes
 * it, plus a card-to-account binding, straight into MySQL. Finally it signs challengeStr|timestamp
 * with the card key and checks the issued ticket over RPC. It removes its rows and stops only the
 * processes it started.
 */
package com.ralvalor.cssp.was.at.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ralvalor.cssp.open.access.service.interfaces.AccessAuthService;
import com.ralvalor.cssp.open.access.service.model.TicketInfo;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Map;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The access-auth app through its own Spring XML; ApplicationInit starts the
 * "accessAuth" RPC provider on 7122.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
        @ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public class AccessAuthAppTest {

    @Autowired
    private WebApplicationContext wac;
    private MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    private Map<?, ?> body(MockHttpServletRequestBuilder request) throws Exception {
        // Parses whatever body comes back, so error replies are checked through their code field
        // rather than the HTTP status.
        return new ObjectMapper().readValue(mvc.perform(request).andReturn().getResponse().getContentAsString(), Map.class);
    }

    @Test
    public void challengeForACard() throws Exception {
        Map<?, ?> ok = body(get("/open/api/v1/ticket/getChallenge").header("cardId", "card-1"));
        // A card id gives code "1" and a 32-character challenge. A whitespace-only id gives code
        // "2" with an empty challengeStr, not an HTTP error.
        assertEquals("1", ok.get("code"));
        assertEquals(32, ((String) ok.get("challengeStr")).length());
        assertEquals(120, ok.get("period"));
        Map<?, ?> blank = body(get("/open/api/v1/ticket/getChallenge").header("cardId", " "));
        assertEquals("2", blank.get("code"));
        assertEquals("", blank.get("challengeStr"));
    }

    @Test
    public void verifyChallengeWithAMissingHeaderIsRefused() throws Exception {
        // Every header except x-signature is present, and that is refused with code "2" and an
        // empty ticket.
        Map<?, ?> r = body(post("/open/api/v1/ticket/verifyChallenge").header("x-version", "1").header("x-cardId", "card-1")
                .header("x-sn", "sn").header("x-timestamp", "1").header("x-index", "1"));
        assertEquals("2", r.get("code"));
        assertEquals("", r.get("ticket"));
    }

    // Returns null when something already listens, so the caller stops only processes it launched.
    // Otherwise it runs the module offline and quietly through exec:java and polls up to 240 × 500
    // ms, about two minutes. It returns the process even if the port never opened.
    private static Process startIfDown(String module, int port) throws Exception {
        if (listening(port)) {
            return null;
        }
        Process p = new ProcessBuilder("mvn", "-q", "-o", "-f", module + "/pom.xml", "exec:java")
                .directory(new java.io.File(System.getProperty("user.dir")).getParentFile()).inheritIO().start();
        for (int i = 0; i < 240 && !listening(port); i++) {
            Thread.sleep(500);
        }
        return p;
    }

    /**
     * A request signed by a card whose SM2 certificate (made here) acs 7102 holds, the card bound in ums (7117) to
     * wangwu0003; acs and ums run from their modules unless they listen.
     */
    @Test
    public void verifyChallengeSignedByTheCard() throws Exception {
        Process acs = startIfDown("024_service", 7102), ums = startIfDown("142_service", 7117);
        // The Bouncy Castle provider must be registered before the "BC" lookups for the EC
        // generator and the SM3withSM2 signature. Adding it again when it is already present has
        // no effect.
        java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("EC", "BC");
        g.initialize(new java.security.spec.ECGenParameterSpec("sm2p256v1"));
        java.security.KeyPair keys = g.generateKeyPair();
        // One serial drives three values: the certificate serial, the card id and the upper-case
        // hex SN. For serial 255 they are 255, "WASCARD255" and "FF".
        java.math.BigInteger serial = java.math.BigInteger.valueOf(System.nanoTime());
        String card = "WASCARD" + serial, sn = serial.toString(16).toUpperCase();
        // The same algorithm identifier goes inside the to-be-signed part and in the outer
        // certificate, as X.509 requires the two to match.
        org.bouncycastle.asn1.x509.AlgorithmIdentifier alg = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
                org.bouncycastle.asn1.gm.GMObjectIdentifiers.sm2sign_with_sm3);
        org.bouncycastle.asn1.x509.V3TBSCertificateGenerator tbs = new org.bouncycastle.asn1.x509.V3TBSCertificateGenerator();
        tbs.setSerialNumber(new org.bouncycastle.asn1.ASN1Integer(serial));
        tbs.setSignature(alg);
        // Issuer and subject are the same name, so the certificate is self-signed by the card's
        // own key.
        tbs.setIssuer(new org.bouncycastle.asn1.x500.X500Name("CN=" + card));
        tbs.setSubject(new org.bouncycastle.asn1.x500.X500Name("CN=" + card));
        tbs.setStartDate(new org.bouncycastle.asn1.x509.Time(new java.util.Date(System.currentTimeMillis() - 60000)));
        tbs.setEndDate(new org.bouncycastle.asn1.x509.Time(new java.util.Date(System.currentTimeMillis() + 86400000L)));
        tbs.setSubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
        java.security.Signature signer = java.security.Signature.getInstance("SM3withSM2", "BC");
        signer.initSign(keys.getPrivate());
        signer.update(tbs.generateTBSCertificate().getEncoded());
        // Assembles the X.509 Certificate sequence (to-be-signed part, algorithm, signature bit
        // string), then Base64-encodes its DER bytes for the c_cert column.
        String cert = java.util.Base64.getEncoder().encodeToString(new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[]{
                tbs.generateTBSCertificate(), alg, new org.bouncycastle.asn1.DERBitString(signer.sign())}).getEncoded());
        // A single root connection to the acs schema also writes ums.t_account_asset through the
        // schema-qualified name.
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "")) {
            java.sql.PreparedStatement ps = c.prepareStatement("INSERT INTO t_cert (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_state, c_cert) VALUES (?, ?, 2, 2, 1, ?)");
            ps.setString(1, card);
            ps.setString(2, sn);
            ps.setString(3, cert);
            ps.executeUpdate();
            c.createStatement().executeUpdate("INSERT INTO ums.t_account_asset (c_account, c_asset_identify, n_asset_type, c_card_no, n_time)"
                    + " VALUES ('wangwu0003', '" + card + "', 4, '" + card + "', 0)");
            Map<?, ?> challenge = body(get("/open/api/v1/ticket/getChallenge").header("cardId", card));
            // The signed message is challengeStr, "|" and the timestamp. The same timestamp is
            // sent in x-timestamp so the server can rebuild that string.
            String time = String.valueOf(System.currentTimeMillis());
            byte[] sign = com.ralvalor.cssp.was.utils.SM2Utils.sign((java.security.interfaces.ECPrivateKey) keys.getPrivate(),
                    (challenge.get("challengeStr") + "|" + time).getBytes());
            Map<?, ?> ok = body(verify(card, sn, time, challenge.get("index"), sign));
            assertEquals("1", ok.get("code"));
            assertEquals(86400000, ok.get("period"));
            // the ticket is the one the access-auth RPC service reads
            com.fasterxml.jackson.databind.JsonNode data = new ObjectMapper().readTree(rpc().getTicketInfo((String) ok.get("ticket")).getData());
            assertEquals(card, data.get("cardId").asText());
            assertEquals("wangwu0003", data.get("account").asText());
            // An SN of "00" that matches no certificate gives code "3". A timestamp with an extra
            // digit, sent with the old signature, gives code "4".
            assertEquals("3", body(verify(card, "00", time, challenge.get("index"), sign)).get("code"));
            assertEquals("4", body(verify(card, sn, time + "1", challenge.get("index"), sign)).get("code"));
            // These deletes run only when every assertion passed; the finally block stops
            // processes but leaves rows.
            c.createStatement().executeUpdate("DELETE FROM t_cert WHERE c_card_no = '" + card + "'");
            c.createStatement().executeUpdate("DELETE FROM ums.t_account_asset WHERE c_card_no = '" + card + "'");
        } finally {
            for (Process p : new Process[]{acs, ums}) {
                if (p != null) {
                    // Descendants are destroyed first because the Maven launcher may start child
                    // processes, and destroying the parent alone does not reach them.
                    p.descendants().forEach(ProcessHandle::destroy);
                    p.destroy();
                }
            }
        }
    }

    private static MockHttpServletRequestBuilder verify(String card, String sn, String time, Object index, byte[] sign) {
        return post("/open/api/v1/ticket/verifyChallenge").header("x-version", "1").header("x-cardId", card).header("x-sn", sn)
                .header("x-timestamp", time).header("x-index", index).header("x-signature", java.util.Base64.getEncoder().encodeToString(sign));
    }

    // A completed TCP connect means the port is taken. Any IOException, such as a refused
    // connection, counts as down. The socket is closed right away.
    private static boolean listening(int port) {
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static AccessAuthService rpc() {
        Service service = new Service();
        service.setAddr("127.0.0.1");
        service.setPort(7122);
        service.setTimeoutMillis(5000);
        ServicePool.addService("accessAuth", service);
        return DefaultServiceRefer.getServiceRefer(AccessAuthService.class);
    }

    @Test
    public void accessAuthRpcTicketLifecycle() throws Exception {
        AccessAuthService rpc = rpc();
        // The RPC path reports success as "0x00001" with a period of 86400, unlike the "1" and
        // 86400000 of the HTTP verify reply.
        TicketInfo created = rpc.createTicket("svc", "{\"cardId\":\"card-9\",\"sn\":\"sn-9\"}");
        assertEquals("0x00001", created.getCode());
        assertEquals(86400, created.getPeriod());
        assertNotNull(created.getTicket());

        TicketInfo info = rpc.getTicketInfo(created.getTicket());
        assertEquals(created.getTicket(), info.getTicket());
        assertEquals("card-9", new com.fasterxml.jackson.databind.ObjectMapper().readTree(info.getData()).get("cardId").asText());
        assertEquals(true, rpc.refreshTicket(created.getTicket(), "svc"));
        assertEquals(true, rpc.destoryTicket(created.getTicket()));
        // After destroy, looking up the ticket gives data "{}" rather than null.
        assertEquals("{}", rpc.getTicketInfo(created.getTicket()).getData());
    }
}
