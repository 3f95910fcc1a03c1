/*
 * start() launches any back-end service and the core app that is not already listening, registers
 * BouncyCastle, and creates two signing certificates. It then builds the MockMvc from a root and a
 * child Spring context. stop() deletes those certificate rows and ends only the processes this
 * class launched. Requests are signed through signed(), which needs the key pair cert() stored for
 * the SN; fresh resource names keep repeated runs from reusing earlier sessions.
 */
package com.ralvalor.cssp.as.api;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.io.File;
import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The AS REST app from its own Spring XML (MockMvc), calling "as" in the AT merged app (151, RPC 7123) as
 * consumer.properties says, with ums/acs/generatekey/key behind it; each runs from its module unless it listens.
 * Requests are signed (x-at-*, SM3WITHSM2) with SM2 certificates made here for CARD0001 and, frozen, CARD0004.
 */
public class AsApiTest {
    /**
     * Holds only the mvn processes this class launched; services that were already listening are
     * left alone in stop().
     */
    private static final List<Process> started = new ArrayList<>();
    /**
     * Maps each certificate SN to the key pair that signed() uses; filled by cert().
     */
    private static final Map<String, KeyPair> keys = new HashMap<>();
    private static MockMvc mvc;
    private static String sn1;
    private static String sn4;

    @BeforeClass
    public static void start() throws Exception {
        // The back-end services start before the core app on 7123 that calls them, and each call
        // returns at once if its port already answers.
        ensure(7115, "065_generated", "exec:java");
        ensure(7102, "024_service", "exec:java");
        ensure(7117, "142_service", "exec:java");
        ensure(7116, "076_server", "exec:java");
        ensure(7123, "151_core", "jetty:run");
        // Registered before cert() because key generation and signing both ask for the "BC"
        // provider by name.
        Security.addProvider(new BouncyCastleProvider());
        sn1 = cert("CARD0001", 1);
        sn4 = cert("CARD0004", 2);
        // The MVC context takes the application context as its parent, so beans from
        // spring-mvc.xml can use beans of applicationContext.xml; both share one mock servlet
        // context.
        MockServletContext servletContext = new MockServletContext();
        XmlWebApplicationContext root = new XmlWebApplicationContext();
        root.setServletContext(servletContext);
        root.setConfigLocation("classpath:applicationContext.xml");
        root.refresh();
        XmlWebApplicationContext web = new XmlWebApplicationContext();
        web.setParent(root);
        web.setServletContext(servletContext);
        web.setConfigLocation("classpath:spring-mvc.xml");
        web.refresh();
        mvc = MockMvcBuilders.webAppContextSetup(web).build();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Removes the two certificate rows cert() inserted, so the active and frozen test
        // certificates do not pile up in acs.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "")) {
            c.createStatement().executeUpdate("DELETE FROM t_cert WHERE c_cert_sn IN ('" + sn1 + "', '" + sn4 + "')");
        }
        for (Process p : started) {
            // mvn runs the service beneath it, so its descendants are ended first; destroying only
            // the mvn process could leave them running.
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        }
    }

    @Test
    public void singleAndMultiLogin() throws Exception {
        // single and multi login, and the @AuthClient signature check
        String resource = "rest-" + System.nanoTime();
        // The first single login's ticket is read from the JSON, and repeating the same signed
        // request must return that same ticket.
        String ticket = JsonPath.read(mvc.perform(signed("/login/single", sn1, body(resource, 1, ""), body(resource, 1, ""), "1.0"))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(), "$.ticket");
        mvc.perform(signed("/login/single", sn1, body(resource, 1, ""), body(resource, 1, ""), "1.0"))
                .andExpect(jsonPath("$.ticket").value(ticket));
        // The frozen CARD0004 certificate is refused with 401 cert_freeze, and clientType 9 is
        // rejected as invalid parameters with 400.
        mvc.perform(signed("/login/single", sn4, body(resource, 1, ""), body(resource, 1, ""), "1.0"))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.errCode").value("cert_freeze"));
        mvc.perform(signed("/login/single", sn1, body(resource, 9, ""), body(resource, 9, ""), "1.0"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errCode").value("request_params_not_valid"));
        mvc.perform(signed("/login/multi", sn1, body(resource, 2, ""), body(resource, 2, ""), "1.0"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.ticketPeriod").isNumber());
        // The sent body and the signed body differ only in resource, so the signature check fails
        // with 401 not_match_signature.
        mvc.perform(signed("/login/multi", sn1, body(resource, 2, ""), body("other", 2, ""), "1.0"))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.errCode").value("not_match_signature"));
        // Version 2.0 differs from the required api.version and ends in invalid_api_version, which
        // that exception maps to 412.
        mvc.perform(signed("/login/multi", sn1, body(resource, 2, ""), body(resource, 2, ""), "2.0"))
                .andExpect(jsonPath("$.errCode").value("invalid_api_version"));
    }

    @Test
    public void synthesizeLoginWithoutAKuep() throws Exception {
        // no kuep of zhangsan01 for this KDEP certificate (key service)
        String kdep = ",\"kdepCertSn\":\"KDEP" + System.nanoTime() + "\",\"kdepCertAlg\":\"2\"";
        mvc.perform(signed("/login/synthesizeLogin", sn1, body("pad-1", 2, kdep), body("pad-1", 2, kdep), "1.0"))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errCode").value("resource_kuep_not_found"));
    }

    @Test
    public void ticketChecksAndLogout() throws Exception {
        // ticket verify, ticket status (the @CheckTicket check), logout
        String resource = "pad-" + System.nanoTime();
        // A multi login with clientType 3 supplies the ticket that is checked below.
        String ticket = JsonPath.read(mvc.perform(signed("/login/multi", sn1, body(resource, 3, ""), body(resource, 3, ""), "1.0"))
                .andReturn().getResponse().getContentAsString(), "$.ticket");
        // Verify answers with the account and card that own the certificate used to log in.
        mvc.perform(get("/verify/ticket/" + ticket)).andExpect(status().isOk())
                .andExpect(jsonPath("$.account").value("zhangsan01")).andExpect(jsonPath("$.cardNo").value("CARD0001"));
        // The ticket check reads the ticket header; an unknown value yields not_authorized.
        mvc.perform(get("/queryTicketStatus").header("ticket", ticket)).andExpect(status().isOk());
        mvc.perform(get("/queryTicketStatus").header("ticket", "nosuch")).andExpect(jsonPath("$.errCode").value("not_authorized"));
        // Logout with another resource is refused with 401 and leaves the ticket valid; the
        // matching resource then logs out, after which verify answers 401 not_authorized.
        mvc.perform(post("/logout").header("ticket", ticket).content("{\"resource\":\"other\"}"))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.errCode").value("ticket_resuorce_disaccord"));
        mvc.perform(post("/logout").header("ticket", ticket).content("{\"resource\":\"" + resource + "\"}")).andExpect(status().isOk());
        mvc.perform(get("/verify/ticket/" + ticket)).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.errCode").value("not_authorized"));
    }

    /**
     * Builds the login JSON by plain concatenation: resource is inserted unescaped, and extra goes
     * before the closing brace, so extra must be empty or begin with a comma.
     */
    private static String body(String resource, int clientType, String extra) {
        return "{\"resource\":\"" + resource + "\",\"pnToken\":\"pn-" + resource + "\",\"clientType\":" + clientType
                + ",\"loginType\":1,\"clientModel\":\"M1\",\"osName\":\"android\",\"osVersion\":\"9\",\"clientVersion\":\"1.0\"" + extra + "}";
    }

    /** x-at-* headers signed over the canonical request of signedBody; body is what is sent. */
    private static MockHttpServletRequestBuilder signed(String path, String sn, String body, String signedBody, String version) throws Exception {
        // servletPath is set explicitly because MockMvc does not derive it from the URL.
        MockHttpServletRequestBuilder builder = post(path).servletPath(path).contentType(MediaType.APPLICATION_JSON).content(body);
        List<Header> list = new ArrayList<>();
        list.add(new BasicHeader("x-at-version", version));
        // The timestamp is the current local time without a zone.
        list.add(new BasicHeader("x-at-timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())));
        list.add(new BasicHeader("x-at-signature-nonce", UUID.randomUUID().toString()));
        list.add(new BasicHeader("x-at-signature-method", "SM3WITHSM2"));
        list.add(new BasicHeader("x-at-signature-sn", sn));
        // Headers go on the request in insertion order; only the list used for signing is sorted,
        // by ComparatorHeader, into canonical order.
        for (Header h : list) {
            builder.header(h.getName(), h.getValue());
        }
        Collections.sort(list, new com.ralvalor.cssp.as.auth.sort.ComparatorHeader());
        Signature signer = Signature.getInstance("SM3withSM2", "BC");
        // keys.get(sn) is null unless cert() created that SN, so only SNs made by cert() can sign
        // requests.
        signer.initSign(keys.get(sn).getPrivate());
        // The canonical request has no query string and covers signedBody rather than body, which
        // lets a test send content that no longer matches its signature.
        signer.update(com.ralvalor.cssp.as.auth.Constants.generateCanonicalizeRequest("POST", path, null, list, signedBody).getBytes("UTF-8"));
        return builder.header("Authorization", Base64.getEncoder().encodeToString(signer.sign()));
    }

    /** A self-signed SM2 signing certificate of the card, stored in acs with the given state (2 = frozen). */
    private static String cert(String card, int state) throws Exception {
        // Generates a key pair on the SM2 curve sm2p256v1 through BouncyCastle.
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", "BC");
        g.initialize(new ECGenParameterSpec("sm2p256v1"));
        KeyPair kp = g.generateKeyPair();
        // nanoTime gives a serial that differs between calls and between runs; its uppercase hex
        // becomes the SN, e.g. serial 255 gives "FF".
        BigInteger serial = BigInteger.valueOf(System.nanoTime());
        AlgorithmIdentifier alg = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(serial));
        tbs.setSignature(alg);
        // Issuer equals subject and the TBS part is signed with the card's own key, which makes
        // the certificate self-signed.
        tbs.setIssuer(new X500Name("CN=" + card));
        tbs.setSubject(new X500Name("CN=" + card));
        // Validity runs from one minute before now until 86400000 ms, one day, after now.
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 60000)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(kp.getPublic().getEncoded()));
        Signature signer = Signature.getInstance("SM3withSM2", "BC");
        signer.initSign(kp.getPrivate());
        signer.update(tbs.generateTBSCertificate().getEncoded());
        String sn = serial.toString(16).toUpperCase();
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "");
             PreparedStatement ps = c.prepareStatement("INSERT INTO t_cert (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_state, c_cert) VALUES (?, ?, 2, 2, ?, ?)")) {
            ps.setString(1, card);
            ps.setString(2, sn);
            ps.setInt(3, state);
            ps.setString(4, Base64.getEncoder().encodeToString(new DERSequence(new ASN1Encodable[]{
                    tbs.generateTBSCertificate(), alg, new DERBitString(signer.sign())}).getEncoded()));
            ps.executeUpdate();
        }
        // Saved under the SN so signed() can sign requests for this certificate.
        keys.put(sn, kp);
        return sn;
    }

    /**
     * Starts the module with a quiet offline mvn goal only when nothing listens on the port,
     * logging to target/<module>.log. It then waits up to 240 times 500 ms, two minutes, and fails
     * setup if the port is still closed.
     */
    private static void ensure(int port, String module, String goal) throws Exception {
        if (listening(port)) {
            return;
        }
        started.add(new ProcessBuilder("mvn", "-q", "-o", "-f", "../" + module + "/pom.xml", goal)
                .directory(new File(".")).redirectErrorStream(true)
                .redirectOutput(new File("target/" + module + ".log")).start());
        for (int i = 0; i < 240 && !listening(port); i++) {
            Thread.sleep(500);
        }
        assertTrue(module + " did not open " + port, listening(port));
    }

    /**
     * A successful TCP connect to localhost counts as listening; any exception, such as a refused
     * connection, counts as not listening.
     */
    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
