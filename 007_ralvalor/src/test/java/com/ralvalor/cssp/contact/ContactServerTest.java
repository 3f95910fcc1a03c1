/*
 * Drives the contact server end to end: its Spring contexts load in this JVM, while the services
 * it depends on are started as separate Maven processes when their ports are closed.
 * startServicesAndData seeds Redis and the ecss, cssp_group and cssp_friend databases with rows
 * keyed by RUN before any test instance exists, so the contexts' start-up load already sees them.
 * setUp then triggers the EC address-book load once and waits for it to reach Redis. Tests get
 * tickets from ticket() over RPC or from login() over HTTP, send routes through call(), and query
 * the server's own RPC port through contactService(). stopServices kills only the processes this
 * class launched.
 */
package com.ralvalor.cssp.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.cssp.contact.service.api.IContactService;
import com.ralvalor.cssp.open.access.service.interfaces.AccessAuthService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.pushmanagerclient.start.PMClient;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import redis.clients.jedis.Jedis;

/**
 * The contact-server on its own Spring XML (root: ApplicationInit, EC cache, friend, group and
 * contact services; MVC: settings, EC contact and group controllers, ticket filter, error handler),
 * test system.properties: RPC provider 17119. The services it calls are started from their own
 * modules: id generator (065, 7115), access-auth web app (011, HTTP 8105 for the card login, RPC 7122; acs on 7102),
 * account service (019, 7110;
 * ums on 7117 must run), AT merged app (151, "as" 7123: online push tokens). Each run makes its own EC,
 * accounts and friends.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
        // The root context holds the services and the child holds the controllers; the injected
        // WebApplicationContext is the child, so MockMvc reaches both.
        @ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public class ContactServerTest {

    // Taken once when the class loads; every account, company code, group id and message id below
    // is built from it, so repeated runs don't collide in the shared MySQL and Redis. With RUN =
    // 5, EC is "ECS5", A is "ca5" and LUS is 50.
    private static final long RUN = System.currentTimeMillis();
    private static final String EC = "ECS" + RUN;
    // Update serial of the seeded department and of person A, with B at LUS + 1; the department
    // and person ids reuse the same value (RUN * 10), and the contact routes are queried from
    // these serials.
    private static final long LUS = RUN * 10;
    // A and B are the two persons of the seeded EC, C is A's friend outside it, and D and E exist
    // only as ums cache entries used as extra group members.
    private static final String A = "ca" + RUN;
    private static final String B = "cb" + RUN;
    private static final String C = "cc" + RUN;
    private static final String D = "cd" + RUN;
    private static final String E = "ce" + RUN;
    // Only processes launched here are stopped afterwards, so a service that was already listening
    // is left running.
    private static final List<Process> STARTED = new ArrayList<>();
    // Static because JUnit creates a new instance for every test; it keeps the address-book load
    // in setUp to the first test.
    private static boolean loaded;

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;
    private final ObjectMapper json = new ObjectMapper();

    // Any connect failure, including the 500 ms timeout, counts as not listening.
    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Runs the module's Maven goal offline and quietly from ../<module>/pom.xml, relative to the
    // working directory, and logs to target/<module>.log. It then polls once a second for up to
    // 180 s. It returns after the wait even if the port never opened, so a service that fails to
    // start shows up later as failing calls.
    private static void startIfDown(int port, String module, String goal) throws Exception {
        if (listening(port)) {
            return;
        }
        STARTED.add(new ProcessBuilder("mvn", "-q", "-o", "-f", "../" + module + "/pom.xml", goal)
                .directory(new File(System.getProperty("user.dir")))
                .redirectOutput(new File("target/" + module + ".log")).redirectErrorStream(true).start());
        for (int i = 0; i < 180 && !listening(port); i++) {
            Thread.sleep(1000);
        }
    }

    // Runs before the Spring contexts load, which happens when the first test instance is
    // prepared. Each startIfDown blocks until its port answers or the wait ends, so the services
    // come up one after another in this order.
    @BeforeClass
    public static void startServicesAndData() throws Exception {
        startIfDown(7115, "065_generated", "exec:java");
        startIfDown(7102, "024_service", "exec:java");
        startIfDown(7122, "011_ralvalor", "jetty:run");
        startIfDown(7110, "019_service", "exec:java");
        startIfDown(7117, "142_service", "exec:java");
        startIfDown(8117, "151_core", "jetty:run");
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // the three accounts exist for ums (its account cache acc_<account>)
            for (String account : Arrays.asList(A, B, C, D, E)) {
                // Each account's ums cache entry is the hash acc_<account>, with field v holding a
                // JSON object naming the account; the loop covers all five accounts.
                jedis.hset("acc_" + account, "v", "{\"account\":\"" + account + "\"}");
            }
        }
        // One id serves as the department id, as person A's id and as both persons' department
        // column; person B takes id + 1.
        long id = RUN * 10;
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/ecss", "root", "");
             Statement s = c.createStatement()) {
            // VALUES lists no column names, so these rows rely on the tables' column order.
            s.executeUpdate("INSERT INTO t_ecss_department VALUES (" + id + ",'Office','D1',1,0," + LUS + ",1,'" + EC + "')");
            s.executeUpdate("INSERT INTO t_ecss_person VALUES (" + id + ",'A','" + A + "'," + id + ",1," + LUS + ",1,'" + EC + "'),("
                    + (id + 1) + ",'B','" + B + "'," + id + ",2," + (LUS + 1) + ",1,'" + EC + "')");
        }
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/cssp_group", "root", "");
             Statement s = c.createStatement(); Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // a membership only in the DB, at the cached member serial: the start-up load must cache it
            String seq = jedis.get("group:m:seq:");
            // If Redis has no member serial yet, the row is written at serial 0.
            // groupMembersCachedAtStart checks the outcome: group RUN and account cf<RUN> cached
            // in both directions.
            s.executeUpdate("INSERT INTO t_at_group_member(n_group_id,c_account,n_create_time,n_status,n_update_serial) VALUES ("
                    + RUN + ",'cf" + RUN + "'," + RUN + ",1," + (seq == null ? "0" : seq) + ")");
        }
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/cssp_friend", "root", "");
             Statement s = c.createStatement()) {
            // The friendship is written in both directions straight into the friend database; the
            // two rows mirror each other and differ in the last column (1 for A, 0 for C).
            // contactServiceOverRpc polls isFriend rather than expecting it at once.
            s.executeUpdate("INSERT INTO t_friend(c_account,c_friend_account,n_create_time,n_update_serial,n_state,n_initiative) VALUES ('"
                    + A + "','" + C + "'," + RUN + "," + LUS + ",0,1),('" + C + "','" + A + "'," + RUN + "," + LUS + ",0,0)");
        }
    }

    @AfterClass
    public static void stopServices() {
        // Descendants are destroyed before the launcher so that processes started under mvn don't
        // outlive it; destroy asks for normal termination, and the method does not wait for it.
        for (Process p : STARTED) {
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh MockMvc per test, built over the one cached context.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        if (!loaded) {
            // Publishing on ecAddressBookChange with body "{}" makes the server load the EC
            // address book, and the appearance of the Redis key ecContact:<B> is taken as its end.
            // The wait is at most 100 × 200 ms = 20 s, and loaded is set even when the wait runs
            // out, so no later test retries.
            MQSetting.publish("ecAddressBookChange", new Msg("m" + RUN, "test", RUN, "{}", "ecAddressBookChange"));
            try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
                for (int i = 0; i < 100 && jedis.get("ecContact:" + B) == null; i++) {
                    Thread.sleep(200);
                }
            }
            loaded = true;
        }
    }

    /** A ticket in the access-auth login's data names ({cardId, sn}), with the account the routes act for. */
    private static String ticket(String account) throws Exception {
        // Skips the card login: the access-auth service is asked directly over RPC with "contact"
        // and the JSON of the map, and the ticket string of the result is returned.
        AccessAuthService auth = DefaultServiceRefer.getServiceRefer(AccessAuthService.class);
        Map<String, String> data = new HashMap<>();
        data.put("account", account);
        data.put("cardId", "CARD" + account);
        data.put("sn", "SN" + account);
        return auth.createTicket("contact", new ObjectMapper().writeValueAsString(data)).getTicket();
    }

    // Calls the access-auth web app on port 8105 and parses the body as JSON. A non-2xx status
    // makes getInputStream throw IOException, so a refused login surfaces as an exception rather
    // than as a parsed error body.
    private static JsonNode http(String method, String path, Map<String, String> headers) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8105" + path).openConnection();
        c.setRequestMethod(method);
        headers.forEach(c::setRequestProperty);
        return new ObjectMapper().readTree(c.getInputStream());
    }

    /** The card login of the access-auth web app (getChallenge, then verifyChallenge signed with the card's SM2 key, which acs holds). */
    private static String login(String card) throws Exception {
        // Builds a one-off self-signed SM2 certificate with BouncyCastle. It uses a new key pair
        // on sm2p256v1, with issuer and subject CN=<card>, valid from one minute ago to one day
        // (86400000 ms) ahead. Its TBS part is signed with SM3withSM2 and wrapped, with the
        // algorithm and the signature, into the DER sequence of an X.509 certificate. On later
        // calls addProvider finds the provider installed and returns -1 without adding it again.
        java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("EC", "BC");
        g.initialize(new java.security.spec.ECGenParameterSpec("sm2p256v1"));
        java.security.KeyPair keys = g.generateKeyPair();
        // nanoTime gives each login a distinct serial. Its hex form (255 → "ff") is stored as
        // c_cert_sn in acs and also sent as the x-sn header, so both must use the same
        // toString(16).
        java.math.BigInteger serial = java.math.BigInteger.valueOf(System.nanoTime());
        org.bouncycastle.asn1.x509.AlgorithmIdentifier alg = new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
                org.bouncycastle.asn1.gm.GMObjectIdentifiers.sm2sign_with_sm3);
        org.bouncycastle.asn1.x509.V3TBSCertificateGenerator tbs = new org.bouncycastle.asn1.x509.V3TBSCertificateGenerator();
        tbs.setSerialNumber(new org.bouncycastle.asn1.ASN1Integer(serial));
        tbs.setSignature(alg);
        tbs.setIssuer(new org.bouncycastle.asn1.x500.X500Name("CN=" + card));
        tbs.setSubject(new org.bouncycastle.asn1.x500.X500Name("CN=" + card));
        tbs.setStartDate(new org.bouncycastle.asn1.x509.Time(new java.util.Date(System.currentTimeMillis() - 60000)));
        tbs.setEndDate(new org.bouncycastle.asn1.x509.Time(new java.util.Date(System.currentTimeMillis() + 86400000L)));
        tbs.setSubjectPublicKeyInfo(org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
        java.security.Signature signer = java.security.Signature.getInstance("SM3withSM2", "BC");
        signer.initSign(keys.getPrivate());
        // generateTBSCertificate is called again below with the same fields and gives the same
        // encoding, so the embedded TBS matches what was signed.
        signer.update(tbs.generateTBSCertificate().getEncoded());
        String cert = java.util.Base64.getEncoder().encodeToString(new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[]{
                tbs.generateTBSCertificate(), alg, new org.bouncycastle.asn1.DERBitString(signer.sign())}).getEncoded());
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "")) {
            // The certificate row exists only for the length of this login: it is inserted before
            // getChallenge and removed in the finally block whether or not the login succeeds.
            java.sql.PreparedStatement ps = c.prepareStatement("INSERT INTO t_cert (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_state, c_cert) VALUES (?, ?, 2, 2, 1, ?)");
            ps.setString(1, card);
            ps.setString(2, serial.toString(16));
            ps.setString(3, cert);
            ps.executeUpdate();
            try {
                Map<String, String> headers = new HashMap<>();
                headers.put("cardId", card);
                JsonNode challenge = http("GET", "/open/api/v1/ticket/getChallenge", headers);
                // The signed message is challengeStr, then "|", then this millisecond time; the
                // same time goes into x-timestamp, and the challenge's index goes into x-index.
                String time = String.valueOf(System.currentTimeMillis());
                byte[] sign = com.ralvalor.cssp.was.utils.SM2Utils.sign((java.security.interfaces.ECPrivateKey) keys.getPrivate(),
                        (challenge.get("challengeStr").asText() + "|" + time).getBytes());
                headers.clear();
                headers.put("x-version", "1");
                headers.put("x-cardId", card);
                headers.put("x-sn", serial.toString(16));
                headers.put("x-timestamp", time);
                headers.put("x-index", challenge.get("index").asText());
                headers.put("x-signature", java.util.Base64.getEncoder().encodeToString(sign));
                return http("POST", "/open/api/v1/ticket/verifyChallenge", headers).get("ticket").asText();
            } finally {
                c.createStatement().executeUpdate("DELETE FROM t_cert WHERE c_card_no = '" + card + "'");
            }
        }
    }

    private static IContactService contactService() {
        Service service = new Service();
        service.setAddr("127.0.0.1");
        service.setPort(17119);
        service.setTimeoutMillis(10000);
        ServicePool.addService("contact", service);
        return DefaultServiceRefer.getServiceRefer(IContactService.class);
    }

    @Test
    public void settings() throws Exception {
        // Expected values come from the test system.properties; the 4 matches group.member.total,
        // which groupMemberLimit relies on.
        JsonNode settings = call(get("/v1/settings"), 200);
        assertEquals(100, settings.get("groupLimit").asInt());
        assertEquals(4, settings.get("groupMemberLimit").asInt());
        assertEquals(1000, settings.get("friendLimit").asInt());
    }

    /**
     * The card login's ticket acts for the account that ums binds the card to: A's card gets A's EC and makes,
     * lists and dismisses a group; a card bound to no account still gets a ticket, which finds no EC.
     */
    @Test
    public void cardLoginTicketActsForTheCardsAccount() throws Exception {
        // The card is bound to A in ums (t_account_asset), so the ticket from login(card) acts for
        // A; the binding row is deleted after the group round trip, on the same connection.
        String card = "CCARD" + RUN;
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/ums", "root", "");
             Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO t_account_asset (c_account, c_asset_identify, n_asset_type, c_card_no, n_time) VALUES ('"
                    + A + "','" + card + "',4,'" + card + "',0)");
            String t = login(card);
            assertEquals(EC, call(get("/v1/contact/detector").header("ticket", t).param("deptLastUpdateId", "-1")
                    .param("personLastUpdateId", "-1"), 200).get("companyCode").asText());
            // From personSubUpdateId LUS + 1 with batchSize 1, the single person returned is A,
            // the same result ecContactsOfTheTicketAccount gets with a ticket from ticket(A).
            assertEquals(A, call(get("/v1/contact/persons").header("ticket", t).param("personSubUpdateId", "" + (LUS + 1))
                    .param("batchSize", "1"), 200).get("persons").get(0).get("account").asText());
            long groupId = call(post("/v1/groups").header("ticket", t).contentType(MediaType.APPLICATION_JSON)
                    .content("{\"groupName\":\"卡群\",\"members\":[\"" + C + "\",\"" + D + "\"]}"), 200).get("groupId").asLong();
            assertEquals(A, call(get("/v1/groups/" + groupId).header("ticket", t), 200).get("group").get("owner").asText());
            call(delete("/v1/groups/" + groupId).header("ticket", t), 200);
            s.executeUpdate("DELETE FROM t_account_asset WHERE c_card_no = '" + card + "'");
        }
        // No binding exists for this card, yet login still returns a ticket; the detector then
        // answers 400 with account_not_belong_ec.
        String unbound = login("CNONE" + RUN);
        assertEquals("account_not_belong_ec", call(get("/v1/contact/detector").header("ticket", unbound), 400).get("errCode").asText());
    }

    @Test
    public void ecContactsOfTheTicketAccount() throws Exception {
        String t = ticket(A);
        JsonNode detect = call(get("/v1/contact/detector").header("ticket", t)
                .param("deptLastUpdateId", "-1").param("personLastUpdateId", "-1"), 200);
        assertEquals(EC, detect.get("companyCode").asText());
        assertEquals(3, detect.get("checkStatus").asInt());
        assertEquals(3, detect.get("totalSize").asInt());
        // The department query starts at LUS, the department's serial.
        JsonNode depts = call(get("/v1/contact/depts").header("ticket", t).param("deptSubUpdateId", "" + LUS), 200);
        assertEquals("Office", depts.get("depts").get(0).get("name").asText());
        assertEquals(2, depts.get("hasMore").asInt());
        // The person query starts at LUS + 1, B's serial; with batchSize 1 one person comes back
        // (A), with hasMore 1.
        JsonNode persons = call(get("/v1/contact/persons").header("ticket", t).param("personSubUpdateId", "" + (LUS + 1))
                .param("batchSize", "1"), 200);
        assertEquals(A, persons.get("persons").get(0).get("account").asText());
        assertEquals(1, persons.get("hasMore").asInt());
        // an account outside any EC
        JsonNode notInEc = call(get("/v1/contact/detector").header("ticket", ticket(C)), 400);
        assertEquals("account_not_belong_ec", notInEc.get("errCode").asText());
        // no ticket
        call(get("/v1/contact/detector"), 400);
    }

    @Test
    public void contactServiceOverRpc() throws Exception {
        IContactService contacts = contactService();
        assertEquals(EC, contacts.getEcCode(A));
        // B shares A's EC while C is only a friend, so isEcFriend tells them apart; the isFriend
        // wait is at most 60 × 500 ms = 30 s.
        assertTrue(contacts.isEcFriend(A, B));
        assertFalse(contacts.isEcFriend(A, C));
        for (int i = 0; i < 60 && !contacts.isFriend(A, C); i++) {
            Thread.sleep(500);
        }
        assertTrue(contacts.isFriend(A, C));
        // From [C, B], both checkFriends and getFriendsAndNotEc keep only C, because B has no
        // friend row and is in A's EC. getAllContacts unites the EC members A and B with friend C.
        assertEquals(Arrays.asList(C), contacts.checkFriends(A, Arrays.asList(C, B)));
        assertEquals(new HashSet<>(Arrays.asList(A, B, C)), contacts.getAllContacts(A));
        assertEquals(Arrays.asList(C), contacts.getFriendsAndNotEc(A, Arrays.asList(C, B)));
        try {
            // The test expects the IllegalArgumentException for a blank account to reach the
            // caller through the RPC proxy.
            contacts.getEcCode(" ");
            fail("a blank account is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void accountUnbindClearsItsEc() throws Exception {
        // d is not in the seeded EC tables. The test puts it into the EC cache by hand
        // (ecContact:<d> and the EC's account set) and gives it a login session with pnCode
        // pn-<d>, valid for one hour, before publishing the unbind.
        String d = "cu" + RUN;
        // d is online: its push token comes from "as" through the account service
        new RedisUtil().setRedisClient(new RedisClient("127.0.0.1", 6379));
        LoginCacheBean session = new LoginCacheBean();
        session.setTicket("CU-" + RUN);
        session.setAccount(d);
        session.setCardNo("CARD" + d);
        session.setPnCode("pn-" + d);
        session.setTerminalCode("res-" + d);
        session.setClientType(1);
        session.setTicketPeriod(System.currentTimeMillis() + 3600000L);
        session.setType(LoginCacheBean.Type.SINGLE);
        RedisUtil.saveLoginCache(session);
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.set("ecContact:" + d, EC);
            jedis.sadd("ecContact:ec:a:" + EC, d);
            MQSetting.publish("accountPersonUnbind", new Msg("u" + RUN, "test", RUN, "{\"account\":\"" + d + "\"}",
                    "accountPersonUnbind"));
            // Waits up to 50 × 200 ms = 10 s for the unbind to drop d's key. A must stay in the EC
            // set, which shows that only d was removed.
            for (int i = 0; i < 50 && jedis.exists("ecContact:" + d); i++) {
                Thread.sleep(200);
            }
            assertFalse(jedis.exists("ecContact:" + d));
            assertFalse(jedis.sismember("ecContact:ec:a:" + EC, d));
            assertTrue(jedis.sismember("ecContact:ec:a:" + EC, A));
            String[] push = null;
            // PMClient.sent() entries are string arrays. The entry for d has element 0 equal to
            // d's pnCode followed by atp_dpt, and its element 1 must contain contactUnbind; the
            // poll runs for up to 10 s.
            for (int i = 0; i < 50 && push == null; i++) {
                Thread.sleep(200);
                push = PMClient.sent().stream().filter(p -> p[0].equals("pn-" + d + "atp_dpt")).findFirst().orElse(null);
            }
            assertTrue(push != null && push[1].contains("contactUnbind"));
        } finally {
            // The login session is removed even when an assertion fails.
            RedisUtil.removeTicket(session.getTicket());
        }
    }

    // Checks the status and reads the body as UTF-8 so that Chinese group names and nicknames
    // compare correctly. An empty body gives null, so callers read fields only from routes that
    // return JSON.
    private JsonNode call(org.springframework.test.web.servlet.RequestBuilder request, int expected) throws Exception {
        String body = mvc.perform(request).andExpect(status().is(expected)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return body.isEmpty() ? null : json.readTree(body);
    }

    @Test
    public void groupLifeCycle() throws Exception {
        String ta = ticket(A);
        String tb = ticket(B);
        // create: owner A with B and C
        JsonNode created = call(post("/v1/groups").header("ticket", ta).contentType(MediaType.APPLICATION_JSON)
                .content("{\"groupName\":\"测试群\",\"members\":[\"" + B + "\",\"" + C + "\"]}"), 200);
        long groupId = created.get("groupId").asLong();
        // The group has three members: owner A plus B and C. The expected groupNamePy is the
        // pinyin initials of the name (测试群 → csq; later 新群 → xq and 小白 → xb). The create that
        // follows lists one member, two with the owner, and is refused with 400.
        assertEquals("csq", created.get("groupNamePy").asText());
        // too few members
        call(post("/v1/groups").header("ticket", ta).contentType(MediaType.APPLICATION_JSON)
                .content("{\"groupName\":\"x\",\"members\":[\"" + B + "\"]}"), 400);
        // detail
        JsonNode detail = call(get("/v1/groups/" + groupId).header("ticket", tb), 200);
        assertEquals(A, detail.get("group").get("owner").asText());
        assertEquals(3, detail.get("members").size());
        // rename (owner only)
        JsonNode renamed = call(put("/v1/groups/" + groupId + "/name").header("ticket", ta)
                .contentType(MediaType.APPLICATION_JSON).content("{\"groupName\":\"新群\"}"), 200);
        assertEquals("xq", renamed.get("groupNamePy").asText());
        // B is a member but not the owner, so renaming gives 403.
        call(put("/v1/groups/" + groupId + "/name").header("ticket", tb)
                .contentType(MediaType.APPLICATION_JSON).content("{\"groupName\":\"B群\"}"), 403);
        // avatar
        call(put("/v1/groups/" + groupId + "/avatar").header("ticket", ta).contentType(MediaType.APPLICATION_JSON)
                .content("{\"avatarId\":\"av1\",\"thumbnailId\":\"th1\"}"), 200);
        // my groups
        JsonNode groups = call(get("/v1/groups/generate").header("ticket", tb).param("seq", "0"), 200);
        // B asks for its groups from seq 0; the single entry carries the rename and the avatar
        // just made.
        assertEquals(1, groups.size());
        assertEquals("新群", groups.get(0).get("groupName").asText());
        assertEquals("av1", groups.get(0).get("avatarId").asText());
        // own nickname
        JsonNode nick = call(put("/v1/groups/" + groupId + "/members/nickname").header("ticket", tb)
                .contentType(MediaType.APPLICATION_JSON).content("{\"nickname\":\"小白\"}"), 200);
        assertEquals("xb", nick.get("nicknamePy").asText());
        // members since 0
        JsonNode members = call(post("/v1/groups/members/generate").header("ticket", tb).contentType(MediaType.APPLICATION_JSON)
                .content("[{\"groupId\":" + groupId + ",\"seq\":0}]"), 200);
        // The request body is a list of {groupId, seq} pairs and the answer is one entry per
        // group; from seq 0, all three members come back.
        assertEquals(3, members.get(0).get("members").size());
        // group members through the contact service
        assertEquals(new HashSet<>(Arrays.asList(A, B, C)), new HashSet<>(contactService().getGroupAllMembers("" + groupId)));
        // remove C (owner), C is no member any more; B quits
        call(put("/v1/groups/" + groupId + "/members").header("ticket", ta).contentType(MediaType.APPLICATION_JSON)
                .content("[\"" + C + "\"]"), 200);
        // After the owner removed C, A listing himself for removal gets 403. B's quit then
        // succeeds, while the owner's own quit is refused with 400, leaving A alone.
        call(put("/v1/groups/" + groupId + "/members").header("ticket", ta).contentType(MediaType.APPLICATION_JSON)
                .content("[\"" + A + "\"]"), 403);
        call(delete("/v1/groups/" + groupId + "/members").header("ticket", tb), 200);
        call(delete("/v1/groups/" + groupId + "/members").header("ticket", ta), 400);
        // add C back (A is in the group)
        JsonNode added = call(post("/v1/groups/" + groupId + "/members").header("ticket", ta).contentType(MediaType.APPLICATION_JSON)
                .content("[\"" + C + "\",\"" + A + "\"]"), 200);
        // Adding C and A: C joins, while A, already a member, comes back in blockAccounts under
        // key -3; the members are then exactly A and C.
        assertEquals(A, added.get("blockAccounts").get("-3").get(0).asText());
        assertEquals(new HashSet<>(Arrays.asList(A, C)), new HashSet<>(contactService().getGroupAllMembers("" + groupId)));
        // dismiss (owner only)
        call(delete("/v1/groups/" + groupId).header("ticket", tb), 403);
        call(delete("/v1/groups/" + groupId).header("ticket", ta), 200);
        // After the owner's dismissal (B's attempt got 403), the RPC lookup returns an empty
        // member list.
        assertTrue(contactService().getGroupAllMembers("" + groupId).isEmpty());
    }

    /** Member limit (test system.properties: group.member.total=4) on create and on add; unknown accounts are blocked. */
    @Test
    public void groupMemberLimit() throws Exception {
        String tb = ticket(B);
        // B as owner plus four listed accounts makes five, over the limit of 4, so create fails
        // with 403.
        JsonNode tooMany = call(post("/v1/groups").header("ticket", tb).contentType(MediaType.APPLICATION_JSON)
                .content("{\"groupName\":\"big\",\"members\":[\"" + A + "\",\"" + C + "\",\"" + D + "\",\"" + E + "\"]}"), 403);
        assertEquals("group_member_max_num_limit", tooMany.get("errCode").asText());
        // nobody<RUN> is unknown and comes back in blockAccounts under key -2, so the group holds
        // B, C and D: three members.
        JsonNode created = call(post("/v1/groups").header("ticket", tb).contentType(MediaType.APPLICATION_JSON)
                .content("{\"groupName\":\"small\",\"members\":[\"" + C + "\",\"" + D + "\",\"nobody" + RUN + "\"]}"), 200);
        assertEquals("nobody" + RUN, created.get("blockAccounts").get("-2").get(0).asText());
        long groupId = created.get("groupId").asLong();
        // Adding E and A would make five, so the add fails with 400; adding E alone reaches
        // exactly 4, which the detail then shows.
        JsonNode full = call(post("/v1/groups/" + groupId + "/members").header("ticket", tb).contentType(MediaType.APPLICATION_JSON)
                .content("[\"" + E + "\",\"" + A + "\"]"), 400);
        assertEquals("group_member_max_num_limit", full.get("errCode").asText());
        call(post("/v1/groups/" + groupId + "/members").header("ticket", tb).contentType(MediaType.APPLICATION_JSON)
                .content("[\"" + E + "\"]"), 200);
        assertEquals(4, call(get("/v1/groups/" + groupId).header("ticket", tb), 200).get("members").size());
    }

    @Test
    public void groupMembersCachedAtStart() throws Exception {
        // Membership is cached both ways: group:m:<account> holds group ids and group:g:<groupId>
        // holds accounts. The row seeded in startServicesAndData is expected in both.
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            assertTrue(jedis.sismember("group:m:cf" + RUN, "" + RUN));
            assertTrue(jedis.sismember("group:g:" + RUN, "cf" + RUN));
        }
    }
}
