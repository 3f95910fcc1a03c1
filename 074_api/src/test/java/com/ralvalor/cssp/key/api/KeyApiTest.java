/*
 * Integration test that drives the key API's controllers through MockMvc over the module's real
 * Spring XML. start brings up four external services, the web contexts and the AS ticket context.
 * It then stores two ticket logins in Redis and inserts a signing cert row for CARD0001 into the
 * acs t_cert table. stop deletes that row by its SN, closes the AS context and stops the services.
 * The tests that upload 1A2B3C01 expect success whether the kuep is new or already stored, so they
 * do not rely on which test runs first.
 */
package com.ralvalor.cssp.key.api;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Loads the key API's own Spring XML (root applicationContext.xml + spring-mvc.xml) and drives
 * its controllers with MockMvc. The key server (076), ums (142), acs (024) and generatekey (065)
 * run from their modules; the AS ticket service (046) runs in this JVM and a login is put in its
 * Redis store as its login does. Data: sql/acs.sql and sql/ums.sql rows.
 */
public class KeyApiTest {

    /**
     * Filled in start in the order the services are ensured, and stopped in that same array order
     * in stop.
     */
    private static final ServiceProcess[] SERVICES = new ServiceProcess[4];
    private static GenericXmlApplicationContext as;
    private static MockMvc mvc;
    /**
     * Takes the last eight digits of the current millis, so ticket strings and the nobody accounts
     * differ between runs; for example, 123456789012 % 100000000 = 56789012.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L);
    /**
     * These strings are the tickets themselves: login stores them in the login cache, and tests
     * send them in the ticket header.
     */
    private static final String ZHANG = "T-zhang-" + RUN;
    private static final String LISI = "T-lisi-" + RUN;
    private static TestCerts clientCert;

    @BeforeClass
    public static void start() throws Exception {
        SERVICES[0] = ServiceProcess.ensure("024_service", 7102);
        SERVICES[1] = ServiceProcess.ensure("065_generated", 7115);
        SERVICES[2] = ServiceProcess.ensure("076_server", 7116);
        SERVICES[3] = ServiceProcess.ensure("142_service", 7117);
        // Both contexts share one MockServletContext. The root is refreshed before the web context
        // that names it as parent, so controllers from spring-mvc.xml can use beans from
        // applicationContext.xml.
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
        as = new GenericXmlApplicationContext("classpath:as-ticket.xml");
        ServicePool.addLocalService("as");
        // Gives the first account a ticket bound to CARD0001, the card whose signing cert is
        // stored next.
        login(ZHANG, "zhangsan01", "CARD0001");
        // the client signing cert of CARD0001, registered in acs as the card issuer does
        clientCert = new TestCerts("CARD0001");
        // Links the generated SN to CARD0001, with the public key as Base64 of its encoded form,
        // so a request carrying that x-at-signature-sn can be verified.
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "");
             java.sql.PreparedStatement ps = c.prepareStatement("INSERT INTO t_cert (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_state, c_public_key, c_cert) VALUES ('CARD0001', ?, 2, 2, 1, ?, ?)")) {
            ps.setString(1, clientCert.sn);
            ps.setString(2, org.bouncycastle.util.encoders.Base64.toBase64String(clientCert.keyPair.getPublic().getEncoded()));
            ps.setString(3, clientCert.certBase64);
            ps.executeUpdate();
        }
        // CARD0003 gets a ticket but no cert row, so the second account is only used with the
        // ticket header.
        login(LISI, "lisi000002", "CARD0003");
    }

    private static void login(String ticket, String account, String cardNo) {
        LoginCacheBean bean = new LoginCacheBean();
        bean.setTicket(ticket);
        // The expiry is now plus 3600000 ms, which is one hour and long enough for the whole
        // class.
        bean.setTicketPeriod(System.currentTimeMillis() + 3600000L);
        bean.setAccount(account);
        bean.setCardNo(cardNo);
        RedisUtil.saveLoginCache(bean);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Deleting by SN removes only the row start inserted; rows from the SQL files stay.
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "");
             java.sql.PreparedStatement ps = c.prepareStatement("DELETE FROM t_cert WHERE c_cert_sn = ?")) {
            ps.setString(1, clientCert.sn);
            ps.executeUpdate();
        }
        as.close();
        for (ServiceProcess p : SERVICES) {
            p.stop();
        }
    }

    /**
     * Builds a kuep upload body. encryptKuepri is ENC- plus the SN, so 1A2B3C01 gives
     * ENC-1A2B3C01, which the GET checks then expect back.
     */
    private static String kuep(String sn) {
        return "{\"kuepub\":\"PUB\",\"kuepAlg\":\"2\",\"kdepCertSn\":\"" + sn + "\",\"kdepCertAlg\":\"2\",\"encryptKuepri\":\"ENC-" + sn + "\"}";
    }

    /** A request signed as a client holding CARD0001 does (x-at-* headers, SM3WITHSM2 over the canonical request). */
    private static org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder signed(
            org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder builder, String method, String path,
            String query, String body) throws Exception {
        // Each header goes both onto the request and into the signed list. Order here does not
        // matter for the signature, because the list is sorted with ComparatorHeader before
        // canonicalising.
        java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();
        headers.put("x-at-version", "1.0");
        headers.put("x-at-timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
        // A fresh UUID per call gives two identical requests different nonces.
        headers.put("x-at-signature-nonce", java.util.UUID.randomUUID().toString());
        headers.put("x-at-signature-method", "SM3WITHSM2");
        headers.put("x-at-signature-sn", clientCert.sn);
        java.util.List<org.apache.http.Header> list = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, String> h : headers.entrySet()) {
            list.add(new org.apache.http.message.BasicHeader(h.getKey(), h.getValue()));
            builder.header(h.getKey(), h.getValue());
        }
        java.util.Collections.sort(list, new com.ralvalor.cssp.as.auth.sort.ComparatorHeader());
        // Uses the same canonicaliser as the AS auth code, so the string signed here is built from
        // method, path, query, sorted headers and body the way the server rebuilds it.
        String canonical = com.ralvalor.cssp.as.auth.Constants.generateCanonicalizeRequest(method, path, query, list, body);
        // Signs the UTF-8 bytes of that string with CARD0001's private key through the
        // BouncyCastle provider, and puts the Base64 signature in Authorization.
        java.security.Signature signer = java.security.Signature.getInstance("SM3withSM2", "BC");
        signer.initSign(clientCert.keyPair.getPrivate());
        signer.update(canonical.getBytes("UTF-8"));
        builder.header("Authorization", org.bouncycastle.util.encoders.Base64.toBase64String(signer.sign()));
        // servletPath is set to the signed path so the controller sees the path that was signed.
        // GET requests pass an empty body.
        return builder.servletPath(path).content(body);
    }

    /**
     * The signature covers the query passed as an argument, not the one in the URL. The last
     * request signs kdepCertSn=OTHER while its URL carries 1A2B3C01, so the server's canonical
     * string differs and the check fails.
     */
    @Test
    public void clientSignedRequests() throws Exception {
        // client form: the other devices' encryption certs of the account in the path
        mvc.perform(signed(get("/keys/zhangsan01/kdepub?alg=2"), "GET", "/keys/zhangsan01/kdepub", "alg=2", ""))
                .andExpect(status().isOk()).andExpect(jsonPath("$.certs.length()").value(1));
        // client form: the signing card's account must hold the device cert SN
        mvc.perform(signed(post("/keys/zhangsan01/kuep").contentType(MediaType.APPLICATION_JSON), "POST", "/keys/zhangsan01/kuep", null, kuep("1A2B3C01")))
                .andExpect(status().isOk()).andExpect(jsonPath("$.kuepId").isNumber());
        // 1A2B3C03 is the SN uploaded with CARD0003's ticket in publicKeysAndFriendKey, not one of
        // the first account's, so signing for it with CARD0001 gives 401.
        mvc.perform(signed(post("/keys/zhangsan01/kuep").contentType(MediaType.APPLICATION_JSON), "POST", "/keys/zhangsan01/kuep", null, kuep("1A2B3C03")))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.errCode").value("account_sn_not_match"));
        // client form: own kuep, account found from the signing card
        mvc.perform(signed(get("/keys/client/kuep?kdepCertSn=1A2B3C01&kdepCertAlg=2"), "GET", "/keys/client/kuep", "kdepCertSn=1A2B3C01&kdepCertAlg=2", ""))
                .andExpect(status().isOk()).andExpect(jsonPath("$.encryptKuepri").value("ENC-1A2B3C01"));
        // a wrong signature is refused
        mvc.perform(signed(get("/keys/client/kuep?kdepCertSn=1A2B3C01&kdepCertAlg=2"), "GET", "/keys/client/kuep", "kdepCertSn=OTHER&kdepCertAlg=2", ""))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.errCode").value("not_match_signature"));
    }

    /**
     * In the ticket form the account and current card come from the cached login, so the same
     * query answers differently for each ticket.
     */
    @Test
    public void encryptionCertsOfOtherDevices() throws Exception {
        // zhangsan01 holds CARD0001 (this card) and CARD0004: only CARD0004's encryption cert comes back
        mvc.perform(get("/keys/kdepub").param("alg", "2").header("ticket", ZHANG))
                .andExpect(status().isOk()).andExpect(jsonPath("$.certs.length()").value(1));
        // The second account has no other device cert with alg 2, so its list is empty and omitted
        // from the JSON.
        mvc.perform(get("/keys/kdepub").param("alg", "2").header("ticket", LISI))
                .andExpect(status().isOk()).andExpect(jsonPath("$.certs").doesNotExist()); // empty list left out by the non-empty mapper
        // An alg of 9 is rejected as a bad parameter, and the error body also carries hostId
        // key_api_1.
        mvc.perform(get("/keys/kdepub").param("alg", "9").header("ticket", ZHANG))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errCode").value("request_params_not_valid"))
                .andExpect(jsonPath("$.hostId").value("key_api_1"));
        // An unknown ticket and a missing ticket both give 401, but with different codes:
        // not_authorized here and request_params_not_valid below.
        mvc.perform(get("/keys/kdepub").param("alg", "2").header("ticket", "NO-SUCH-TICKET"))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.errCode").value("not_authorized"));
        mvc.perform(get("/keys/kdepub").param("alg", "2"))
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.errCode").value("request_params_not_valid"));
    }

    @Test
    public void uploadAndGetOwnKuep() throws Exception {
        // the account comes from the ticket; uploading again from the same card returns the stored kuep
        String first = mvc.perform(post("/keys/kuep").header("ticket", ZHANG).contentType(MediaType.APPLICATION_JSON).content(kuep("1A2B3C01")))
                .andExpect(status().isOk()).andExpect(jsonPath("$.kuepId").isNumber()).andReturn().getResponse().getContentAsString();
        // Read as Number because JsonPath may give Integer or Long, and longValue makes the later
        // comparisons agree.
        Number kuepId = JsonPath.read(first, "$.kuepId");
        mvc.perform(post("/keys/kuep").header("ticket", ZHANG).contentType(MediaType.APPLICATION_JSON).content(kuep("1A2B3C01")))
                .andExpect(status().isOk()).andExpect(jsonPath("$.kuepId").value(kuepId.longValue()));
        // The card already has a kuep, so a new SN from the same card conflicts instead of adding
        // a second one.
        mvc.perform(post("/keys/kuep").header("ticket", ZHANG).contentType(MediaType.APPLICATION_JSON).content(kuep("OTHER-" + RUN)))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errCode").value("kuep_is_exist"));
        mvc.perform(post("/keys/kuep").header("ticket", ZHANG).contentType(MediaType.APPLICATION_JSON).content("{\"kuepAlg\":\"2\"}"))
                .andExpect(status().isBadRequest());
        mvc.perform(get("/keys/kuep").param("kdepCertSn", "1A2B3C01").param("kdepCertAlg", "2").header("ticket", ZHANG))
                .andExpect(status().isOk()).andExpect(jsonPath("$.encryptKuepri").value("ENC-1A2B3C01"))
                .andExpect(jsonPath("$.kuepId").value(kuepId.longValue()));
        mvc.perform(get("/keys/kuep").param("kdepCertSn", "NO-SUCH-SN").param("kdepCertAlg", "2").header("ticket", ZHANG))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errCode").value("resource_kuep_not_found"));
    }

    @Test
    public void publicKeysAndFriendKey() throws Exception {
        // Both accounts need a kuep before kuepub can list them, and each upload succeeds even if
        // another test already stored it.
        mvc.perform(post("/keys/kuep").header("ticket", ZHANG).contentType(MediaType.APPLICATION_JSON).content(kuep("1A2B3C01")))
                .andExpect(status().isOk());
        mvc.perform(post("/keys/kuep").header("ticket", LISI).contentType(MediaType.APPLICATION_JSON).content(kuep("1A2B3C03")))
                .andExpect(status().isOk());
        // Three accounts are asked for, but the nobody account has no kuep, so only 2 entries come
        // back.
        String pubs = mvc.perform(post("/keys/kuepub").header("ticket", ZHANG).contentType(MediaType.APPLICATION_JSON)
                .content("{\"accounts\":[\"zhangsan01\",\"lisi000002\",\"nobody" + RUN + "\"]}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.kuepubs.length()").value(2)).andReturn().getResponse().getContentAsString();
        // A filter expression yields a list even for one match, hence get(0).
        Number zhangKuep = JsonPath.<java.util.List<Number>>read(pubs, "$.kuepubs[?(@.account=='zhangsan01')].kuepId").get(0);
        Number lisiKuep = JsonPath.<java.util.List<Number>>read(pubs, "$.kuepubs[?(@.account=='lisi000002')].kuepId").get(0);
        // Pairs the first account's kuep and encrypted KSF with the friend's kuep and the friend's
        // encrypted copy.
        String ksf = "{\"kuepId\":" + zhangKuep + ",\"encryptKsf\":\"KSF-zhang\",\"friendAccount\":\"lisi000002\",\"friendkuepId\":" + lisiKuep
                + ",\"encryptFriendKsf\":\"KSF-lisi\"}";
        String saved = mvc.perform(put("/keys/ksf").header("ticket", ZHANG).contentType(MediaType.APPLICATION_JSON).content(ksf))
                .andExpect(status().isOk()).andExpect(jsonPath("$.ksfId").isString()).andReturn().getResponse().getContentAsString();
        String ksfId = JsonPath.read(saved, "$.ksfId");
        // A lookup by friend account returns the caller's own encryptKsf.
        mvc.perform(get("/keys/ksf/lisi000002").header("ticket", ZHANG))
                .andExpect(status().isOk()).andExpect(jsonPath("$.ksfId").value(ksfId)).andExpect(jsonPath("$.encryptKsf").value("KSF-zhang"));
        // The friend fetching by ksfId sees its own copy, with the first account as friendAccount,
        // so one save serves both sides.
        mvc.perform(get("/keys/ksfId/" + ksfId).header("ticket", LISI))
                .andExpect(status().isOk()).andExpect(jsonPath("$.encryptKsf").value("KSF-lisi")).andExpect(jsonPath("$.friendAccount").value("zhangsan01"));
        // Swapping the friend for an account with no kuep is answered with 404
        // resource_ksf_not_found.
        mvc.perform(put("/keys/ksf").header("ticket", ZHANG).contentType(MediaType.APPLICATION_JSON)
                .content(ksf.replace("lisi000002", "nobody" + RUN)))
                .andExpect(status().isNotFound()).andExpect(jsonPath("$.errCode").value("resource_ksf_not_found"));
    }
}
