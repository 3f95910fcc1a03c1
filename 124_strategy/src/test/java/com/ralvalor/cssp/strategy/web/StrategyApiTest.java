/*
 * start() brings up three service processes, builds the root and web contexts for MockMvc, opens
 * the AS login context and registers RPC endpoints. It then seeds MySQL with a signing certificate
 * and two release records. stop() removes exactly those rows and shuts everything down. The static
 * fields carry the certificate and the identify baseline from setup to the requests and the
 * cleanup. Each request is signed over a body passed separately from the one sent, so a test can
 * make the two differ.
 */
package com.ralvalor.cssp.strategy.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralvalor.platform.rpc.consumer.ServicePool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Loads the strategy API's own Spring XML and drives StrategyAction with MockMvc, signed as a
 * client holding CARD0001. The strategy service (125), acs (024) and ums (142) run from their
 * modules; the AS login service (046, queryCert for @AuthClient) runs in this JVM.
 */
public class StrategyApiTest {

    /**
     * Filled in start order and stopped in the same order by stop(); an entry may wrap a service
     * this test did not start.
     */
    private static final ServiceProcess[] SERVICES = new ServiceProcess[3];
    private static GenericXmlApplicationContext as;
    private static MockMvc mvc;
    private static TestCerts clientCert;
    /**
     * Highest existing n_identify plus 1000. Both seeded releases sit just above it, requests ask
     * for strategies after it, and cleanup deletes every release above it. With a current maximum
     * of 57, base is 1057 and the releases get 1058 and 1059.
     */
    private static long base;

    @BeforeClass
    public static void start() throws Exception {
        // Each module's listening port; a service already running there is reused, not restarted.
        SERVICES[0] = ServiceProcess.ensure("024_service", 7102);
        SERVICES[1] = ServiceProcess.ensure("142_service", 7117);
        SERVICES[2] = ServiceProcess.ensure("125_strategy", 7118);
        MockServletContext servletContext = new MockServletContext();
        // The root context is refreshed first because the web context below takes it as parent.
        XmlWebApplicationContext root = new XmlWebApplicationContext();
        root.setServletContext(servletContext);
        root.setConfigLocation("classpath:applicationContext.xml");
        root.refresh();
        XmlWebApplicationContext web = new XmlWebApplicationContext();
        web.setParent(root);
        web.setServletContext(servletContext);
        web.setConfigLocation("classpath:spring-mvc.xml");
        web.refresh();
        // MockMvc dispatches to the web context's controllers in this JVM, with no HTTP server.
        mvc = MockMvcBuilders.webAppContextSetup(web).build();
        as = new GenericXmlApplicationContext("classpath:as-login.xml");
        ServicePool.addLocalService("as");
        // the AS login service calls ums, as its host (the AT merged app) registers it
        com.ralvalor.platform.rpc.consumer.Service ums = new com.ralvalor.platform.rpc.consumer.Service();
        ums.setAddr("127.0.0.1");
        ums.setPort(7117);
        // Points the ums name at the 142_service process started on 7117 above.
        ServicePool.addService("ums", ums);
        // Creating the certificate also installs the Bouncy Castle provider that signed() later
        // asks for as "BC".
        clientCert = new TestCerts("CARD0001");
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "");
             PreparedStatement ps = c.prepareStatement("INSERT INTO t_cert (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_state, c_public_key, c_cert) VALUES ('CARD0001', ?, 2, 2, 1, ?, ?)")) {
            // The row holds the certificate's hex serial, the Base64 X.509 encoding of its public
            // key and the Base64 certificate. That serial is what signed() sends in
            // x-at-signature-sn and what stop() deletes by.
            ps.setString(1, clientCert.sn);
            ps.setString(2, org.bouncycastle.util.encoders.Base64.toBase64String(clientCert.keyPair.getPublic().getEncoded()));
            ps.setString(3, clientCert.certBase64);
            ps.executeUpdate();
        }
        // two releases above any other: a normal one (two apps), then the newest as a gray release for CARD0001
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/oms", "root", "")) {
            // COALESCE turns an empty table into 0, so base is then 1000.
            try (ResultSet rs = c.createStatement().executeQuery("SELECT COALESCE(MAX(n_identify), 0) FROM t_strategy_release_record")) {
                rs.next();
                base = rs.getLong(1) + 1000;
            }
            // The normal release gets mail and, next line, mail2, which the first test expects as
            // two apps in content[0].
            long normal = release(c, base + 1, 1, "mail", "pkg.mail");
            app(c, normal, "mail2", "pkg.mail2");
            // The gray release gets chat, and the grayscale row ties CARD0001 to its n_id.
            long gray = release(c, base + 2, 0, "chat", "pkg.chat");
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO t_grayscale_person (n_record_id, c_identify) VALUES (?, 'CARD0001')")) {
                ps.setLong(1, gray);
                ps.executeUpdate();
            }
        }
    }

    private static long release(Connection c, long identify, int status, String app, String pkg) throws Exception {
        // Inserts one release with one app and returns its generated n_id, read back by identify
        // because the insert asks for no generated key; the identify is stored as text.
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO t_strategy_release_record (c_name, n_status, n_identify) VALUES (?, ?, ?)")) {
            ps.setString(1, app);
            ps.setInt(2, status);
            ps.setString(3, String.valueOf(identify));
            ps.executeUpdate();
        }
        long id;
        try (PreparedStatement ps = c.prepareStatement("SELECT n_id FROM t_strategy_release_record WHERE n_identify = ?")) {
            ps.setString(1, String.valueOf(identify));
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                id = rs.getLong(1);
            }
        }
        app(c, id, app, pkg);
        return id;
    }

    private static void app(Connection c, long recordId, String app, String pkg) throws Exception {
        // Every app row is stored with n_stauts 1 and an empty JSON object as its strategy.
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO t_app_strategy (n_record_id, c_app_name, c_app_package, n_stauts, c_strategy) VALUES (?,?,?,1,'{}')")) {
            ps.setLong(1, recordId);
            ps.setString(2, app);
            ps.setString(3, pkg);
            ps.executeUpdate();
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "");
             PreparedStatement ps = c.prepareStatement("DELETE FROM t_cert WHERE c_cert_sn = ?")) {
            ps.setString(1, clientCert.sn);
            ps.executeUpdate();
        }
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/oms", "root", "")) {
            // Child rows are deleted through a subquery on the release records, so they must go
            // before the records; in reverse order the subquery would match nothing and leave them
            // behind.
            String records = "SELECT n_id FROM t_strategy_release_record WHERE n_identify > " + base;
            c.createStatement().executeUpdate("DELETE FROM t_grayscale_person WHERE n_record_id IN (" + records + ")");
            c.createStatement().executeUpdate("DELETE FROM t_app_strategy WHERE n_record_id IN (" + records + ")");
            c.createStatement().executeUpdate("DELETE FROM t_strategy_release_record WHERE n_identify > " + base);
        }
        // Contexts and processes close only after the data is gone; processes this test did not
        // start stay up.
        as.close();
        for (ServiceProcess p : SERVICES) {
            p.stop();
        }
    }

    /** POST /queryStrategy signed as the client holding CARD0001 (x-at-* headers, SM3WITHSM2 over the canonical request). */
    private static MockHttpServletRequestBuilder signed(String body, String signedBody) throws Exception {
        // Headers are sent in insertion order but sorted with ComparatorHeader for the canonical
        // text of POST, the path, no query, those headers and signedBody, which is signed with the
        // card's private key. A sent body different from signedBody therefore leaves a signature
        // that does not match.
        MockHttpServletRequestBuilder builder = post("/queryStrategy").contentType(MediaType.APPLICATION_JSON);
        java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();
        headers.put("x-at-version", "1.0");
        // The timestamp is local time with no zone, and the nonce is new for every request.
        headers.put("x-at-timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
        headers.put("x-at-signature-nonce", java.util.UUID.randomUUID().toString());
        headers.put("x-at-signature-method", "SM3WITHSM2");
        headers.put("x-at-signature-sn", clientCert.sn);
        java.util.List<org.apache.http.Header> list = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, String> h : headers.entrySet()) {
            list.add(new org.apache.http.message.BasicHeader(h.getKey(), h.getValue()));
            builder.header(h.getKey(), h.getValue());
        }
        java.util.Collections.sort(list, new com.ralvalor.cssp.as.auth.sort.ComparatorHeader());
        String canonical = com.ralvalor.cssp.as.auth.Constants.generateCanonicalizeRequest("POST", "/queryStrategy", null, list, signedBody);
        java.security.Signature signer = java.security.Signature.getInstance("SM3withSM2", "BC");
        signer.initSign(clientCert.keyPair.getPrivate());
        signer.update(canonical.getBytes("UTF-8"));
        // The Authorization header carries only the Base64 signature bytes.
        builder.header("Authorization", org.bouncycastle.util.encoders.Base64.toBase64String(signer.sign()));
        return builder.servletPath("/queryStrategy").content(body);
    }

    private static String request(int batch) {
        // With base 1057 and batch 10 this gives
        // {"lastStrategyId":1057,"batchSize":10,"cardNo":"CARD0001"}.
        return "{\"lastStrategyId\":" + base + ",\"batchSize\":" + batch + ",\"cardNo\":\"CARD0001\"}";
    }

    @Test
    public void strategiesForTheSignedCard() throws Exception {
        // both releases, the gray one because CARD0001 is listed for it
        mvc.perform(signed(request(10), request(10)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.update").value(true))
                .andExpect(jsonPath("$.content.length()").value(2))
                .andExpect(jsonPath("$.content[0].apps.length()").value(2))
                .andExpect(jsonPath("$.content[1].apps[0].packageName").value("pkg.chat"));
        // With a batch of one only the first release comes back, and hasMore reports the second.
        mvc.perform(signed(request(1), request(1)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.content.length()").value(1))
                .andExpect(jsonPath("$.hasMore").value(true));
    }

    @Test
    public void badRequestsAreRefused() throws Exception {
        // Malformed and blank bodies are signed correctly, so the 400 comes from parsing, not from
        // the signature check.
        mvc.perform(signed("{not json", "{not json"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errCode").value("request_params_not_valid"))
                .andExpect(jsonPath("$.hostId").value("strategy_api_1"));
        mvc.perform(signed(" ", " "))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errCode").value("request_params_not_valid"));
        // a body other than the signed one
        mvc.perform(signed(request(5), request(10)))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.errCode").value("not_match_signature"));
    }
}
