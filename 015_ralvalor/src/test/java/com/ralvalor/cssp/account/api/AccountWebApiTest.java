/*
 * Runs the account web API end to end through MockMvc against real local services, Redis and
 * MySQL. Class setup starts each dependent module whose port is closed, one at a time, then writes
 * two login sessions to Redis. Tests send those tickets in the ticket header. Several tests seed
 * Redis keys or database rows first and undo them afterwards. Teardown removes both tickets and
 * stops only the processes this class launched.
 */
package com.ralvalor.cssp.account.api;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.stubs.fileagent.FileAgent;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
 * The account web API on its own Spring XML (root: ApplicationInit; MVC: controllers, ticket aspect,
 * restful handlers), with the services it calls started from their modules when not running: account (019, 7110),
 * ums (7117, with acs and generatekey), key (7116), base/RAS (7109), pmc (7108) and the AT merged app ("as", 7123),
 * which checks the tickets of the sessions put in the AS Redis for this run (zhangsan01 on CARD0001).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
        // The first configuration is the parent context and the second its child, so MVC beans see
        // root beans but the root cannot see MVC beans.
        @ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public class AccountWebApiTest {

    // Only processes launched here are recorded, so services that were already listening are left
    // running.
    private static final List<Process> started = new ArrayList<>();
    // Tickets of the two sessions: zs on CARD0001, and noCard on a card the info endpoint reports
    // as having no device.
    private static String zs, noCard;

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    // Probes with a 500 ms connect timeout; any exception, whether refused or timed out, counts as
    // not listening.
    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Does nothing when the port already answers; otherwise it launches the module with Maven and
    // blocks until the port opens or the wait runs out.
    private static void ensure(int port, String module, String goal) throws Exception {
        if (listening(port)) {
            return;
        }
        // Quiet, offline Maven on the sibling module's pom, run from the working directory, with
        // stdout and stderr merged into target/<module>.log.
        started.add(new ProcessBuilder("mvn", "-q", "-o", "-f", "../" + module + "/pom.xml", goal)
                .directory(new File(System.getProperty("user.dir")))
                .redirectOutput(new File("target/" + module + ".log")).redirectErrorStream(true).start());
        // Polls up to 240 times with 500 ms sleeps, about two minutes plus any connect timeouts.
        for (int i = 0; i < 240 && !listening(port); i++) {
            Thread.sleep(500);
        }
        assertTrue(module + " did not open " + port, listening(port));
    }

    @BeforeClass
    public static void startServices() throws Exception {
        // Each ensure blocks until its port opens, so the modules come up strictly one after
        // another in this order.
        ensure(7115, "065_generated", "exec:java");
        ensure(7102, "024_service", "exec:java");
        ensure(7117, "142_service", "exec:java");
        ensure(7116, "076_server", "exec:java");
        ensure(7109, "047_base", "exec:java");
        ensure(7108, "113_service", "exec:java");
        ensure(7110, "019_service", "exec:java");
        ensure(8117, "151_core", "jetty:run");
        // Points RedisUtil at the local Redis before session() and stopServices() call its static
        // methods.
        new RedisUtil().setRedisClient(new RedisClient("127.0.0.1", 6379));
        // Both sessions belong to the same account and differ only in card number, so info lookups
        // pass for one and fail for the other.
        zs = session("CARD0001");
        noCard = session("CARD-NONE");
    }

    private static String session(String cardNo) {
        LoginCacheBean b = new LoginCacheBean();
        // A random UUID gives each run new tickets, so sessions left from earlier runs cannot
        // collide with these.
        b.setTicket("AW-" + UUID.randomUUID());
        b.setAccount("zhangsan01");
        b.setCardNo(cardNo);
        b.setCardSn("1A2B3C01");
        // accountAndLastLoginByCard expects this terminal code back from the LoginInfo endpoint.
        b.setTerminalCode("res-aw");
        b.setClientType(2);
        b.setLoginTime(System.currentTimeMillis());
        // Expiry one hour ahead: 3600000 ms = 60 × 60 × 1000.
        b.setTicketPeriod(System.currentTimeMillis() + 3600000L);
        b.setType(LoginCacheBean.Type.MULTI);
        RedisUtil.saveLoginCache(b);
        RedisUtil.addOrUpdateLoginRecord(b);
        return b.getTicket();
    }

    @AfterClass
    public static void stopServices() {
        RedisUtil.removeTicket(zs);
        RedisUtil.removeTicket(noCard);
        for (Process p : started) {
            // Child processes are destroyed first; destroying only the Maven launcher could leave
            // processes it spawned running and holding their ports.
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        }
    }

    // Runs one update statement on the named database of the local MySQL; connection and statement
    // close even when it throws.
    private static void sql(String db, String statement) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + db, "root", "");
             Statement s = c.createStatement()) {
            s.executeUpdate(statement);
        }
    }

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    @Test
    public void serverConfigsFromTheAccountService() throws Exception {
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // Overwrites the serverConfig key, so the endpoint below must return exactly these two
            // values.
            jedis.set("serverConfig", "{\"maxFileSize\":\"10\",\"pnHost\":\"127.0.0.1\"}");
        }
        mvc.perform(get("/serverConfigs")).andExpect(status().isOk())
                .andExpect(content().string(allOf(containsString("\"maxFileSize\":\"10\""),
                        containsString("\"pnHost\":\"127.0.0.1\""))));
    }

    @Test
    public void ticketedCallWithoutTicketIsUnauthorized() throws Exception {
        // Without a ticket header the ticket check must answer 401, with an error body naming the
        // API host.
        mvc.perform(get("/account/info")).andExpect(status().isUnauthorized())
                .andExpect(content().string(allOf(containsString("\"hostId\":\"account-api\""),
                        containsString("\"errCode\":\"request_params_not_valid\""))));
    }

    @Test
    public void deviceTypeOutOfRangeIsBadRequest() throws Exception {
        // Device type 9 lies outside the accepted range, so parameter validation answers 400.
        mvc.perform(get("/account/LoginInfo/CARD0001/9")).andExpect(status().isBadRequest())
                .andExpect(content().string(containsString("\"errCode\":\"request_params_not_valid\"")));
    }

    // The key row is inserted only when the account has none, so a stored key is never
    // overwritten; the lookup must then return a non-empty kuepub.
    @Test
    public void lookUpAUser() throws Exception {
        // the key API's tests upload lisi000002's account key; a bare one stands here only for this check when none is there
        sql("keyserver", "INSERT INTO t_account_kuep (c_account, c_kuepub, n_kuep_alg, n_status, n_time, n_limit_time)"
                + " SELECT 'lisi000002', 'PUB-lisi000002', 2, 1, 1797470000000, 1898416974261 FROM DUAL"
                + " WHERE NOT EXISTS (SELECT 1 FROM t_account_kuep WHERE c_account = 'lisi000002')");
        try {
            mvc.perform(get("/accounts/lisi000002").header("ticket", zs)).andExpect(status().isOk())
                    .andExpect(jsonPath("$.nicknamePinyin").value("lisi")).andExpect(jsonPath("$.kuepub").isNotEmpty());
        } finally {
            // Deletes by the placeholder key value, not by account, so a key that was already
            // present survives the cleanup.
            sql("keyserver", "DELETE FROM t_account_kuep WHERE c_kuepub = 'PUB-lisi000002'");
        }
        // The same endpoint also resolves a phone number to its account.
        mvc.perform(get("/accounts/13800000001").header("ticket", zs)).andExpect(jsonPath("$.account").value("zhangsan01"));
        mvc.perform(get("/accounts/nosuch0001").header("ticket", zs)).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.errCode").value("no_users_found"));
    }

    @Test
    public void changeNickname() throws Exception {
        // A Chinese nickname must come back with its pinyin in nicknamePinyin; one containing a
        // space is refused with 400.
        mvc.perform(put("/account/nickname").header("ticket", zs).contentType(MediaType.APPLICATION_JSON)
                .content("{\"nickname\":\"张三\"}")).andExpect(status().isOk()).andExpect(jsonPath("$.nicknamePinyin").value("zhangsan"));
        mvc.perform(put("/account/nickname").header("ticket", zs).contentType(MediaType.APPLICATION_JSON)
                .content("{\"nickname\":\"a b\"}")).andExpect(status().isBadRequest());
    }

    // Requests an SMS code, checks that the reply's invalidTime is 300, then reads the code the
    // pmc service stored instead of receiving a message.
    private String smsCode(String phone) throws Exception {
        mvc.perform(get("/account/phone/" + phone).header("ticket", zs)).andExpect(status().isOk())
                .andExpect(jsonPath("$.invalidTime").value(300));
        // Ordering by n_id descending picks the newest code when several were sent to the same
        // number.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/pmc", "root", "");
             ResultSet rs = c.createStatement().executeQuery(
                     "SELECT c_message FROM t_pmc_mobile_authcode WHERE c_mobile = '" + phone + "' ORDER BY n_id DESC LIMIT 1")) {
            rs.next();
            return rs.getString(1);
        }
    }

    @Test
    public void smsCodeThenChangePhone() throws Exception {
        // a code for a number no account holds (ums), then the phone change sets it with that code; the account's number is set back
        String code = smsCode("13800000011");
        // Guarantees a code different from the real one: a real 000000 gives 111111, and any other
        // real code gives 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        mvc.perform(put("/account/phone").header("ticket", zs).contentType(MediaType.APPLICATION_JSON)
                .content("{\"phone\":\"13800000011\",\"authCode\":\"" + wrong + "\"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errCode").value("authCode_error"));
        mvc.perform(put("/account/phone").header("ticket", zs).contentType(MediaType.APPLICATION_JSON)
                .content("{\"phone\":\"13800000011\",\"authCode\":\"" + code + "\"}")).andExpect(status().isOk());
        // Sets the number back with a fresh code, because ownInfoAndDevices asserts mobile
        // 13800000001 and JUnit 4 does not guarantee declaration order.
        mvc.perform(put("/account/phone").header("ticket", zs).contentType(MediaType.APPLICATION_JSON)
                .content("{\"phone\":\"13800000001\",\"authCode\":\"" + smsCode("13800000001") + "\"}")).andExpect(status().isOk());
        // lisi000002's number in ums
        mvc.perform(get("/account/phone/13800000002").header("ticket", zs)).andExpect(status().isConflict())
                .andExpect(jsonPath("$.errCode").value("phoneNum_is_exist"));
    }

    @Test
    public void accountAndLastLoginByCard() throws Exception {
        // Card lookups carry no ticket and still succeed; an unknown card answers 404 with
        // account_is_not_exist.
        mvc.perform(get("/account/name/CARD0001")).andExpect(status().isOk()).andExpect(jsonPath("$.account").value("zhangsan01"));
        mvc.perform(get("/account/name/NOCARD99")).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.errCode").value("account_is_not_exist"));
        // Returns the last login on the card, including the terminal code set in session().
        mvc.perform(get("/account/LoginInfo/CARD0001/2")).andExpect(status().isOk())
                .andExpect(jsonPath("$.account").value("zhangsan01")).andExpect(jsonPath("$.terminalCode").value("res-aw"));
    }

    @Test
    public void ownInfoAndDevices() throws Exception {
        // The mobile asserted here is the number smsCodeThenChangePhone restores at its end.
        mvc.perform(get("/account/info").header("ticket", zs)).andExpect(status().isOk())
                .andExpect(jsonPath("$.account").value("zhangsan01")).andExpect(jsonPath("$.mobile").value("13800000001"));
        // The second session's card has no device, so the same call fails with
        // device_is_not_exist.
        mvc.perform(get("/account/info").header("ticket", noCard)).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.errCode").value("device_is_not_exist"));
        // The JSONPath filter selects the other device on CARD0004 and expects its type as the
        // string 4.
        mvc.perform(get("/account/devices").header("ticket", zs)).andExpect(status().isOk())
                .andExpect(jsonPath("$.selfDevice.cardNo").value("CARD0001")).andExpect(jsonPath("$.otherDevices[?(@.cardNo=='CARD0004')].type").value("4"));
    }

    @Test
    public void batchUserInfo() throws Exception {
        // Two known accounts yield a two-element array; a list holding only an unknown account
        // answers 404.
        mvc.perform(post("/account/infos").header("ticket", zs).contentType(MediaType.APPLICATION_JSON)
                .content("[\"zhangsan01\",\"lisi000002\"]")).andExpect(status().isOk()).andExpect(jsonPath("$.length()").value(2));
        mvc.perform(post("/account/infos").header("ticket", zs).contentType(MediaType.APPLICATION_JSON)
                .content("[\"nobody0001\"]")).andExpect(status().isNotFound());
    }

    @Test
    public void avatarGoesToTheFileAgent() throws Exception {
        // A local file agent on port 8090 with a fresh temp directory receives the upload; finally
        // stops it even when an assertion fails.
        FileAgent agent = FileAgent.start(8090, java.nio.file.Files.createTempDirectory("fileagent"));
        try {
            java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
            // A blank 4 × 4 RGB image, encoded as PNG and then Base64, serves as both avatar and
            // thumbnail.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
            String png = java.util.Base64.getEncoder().encodeToString(image.toByteArray());
            // The download address comes from the JSON reply, so the stored file can be fetched
            // again below.
            String url = com.jayway.jsonpath.JsonPath.read(mvc.perform(put("/account/headImg").header("ticket", zs)
                    .contentType(MediaType.APPLICATION_JSON).content("{\"avatar\":\"" + png + "\",\"thumbnail\":\"" + png + "\",\"suffix\":\"png\"}"))
                    .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(), "$.avatarDownloadUrl");
            // the stored avatar is served again from its download address
            assertTrue(new java.net.URL(url).openStream().readAllBytes().length > 0);
            // A short payload in place of the generated PNG, sent with no thumbnail, must be
            // rejected with 400.
            mvc.perform(put("/account/headImg").header("ticket", zs).contentType(MediaType.APPLICATION_JSON)
                    .content("{\"avatar\":\"aGk=\",\"suffix\":\"png\"}")).andExpect(status().isBadRequest());
        } finally {
            agent.stop();
        }
    }

    @Test
    public void usbKeyCheckStartsTheUnlock() throws Exception {
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // Clears any earlier unlock result for the card, so the poll below can only see one
            // written during this run.
            jedis.hdel("pmc_usbkey_unlock", "CARD0001");
            // CARD0001's RSA certificate (caAlg 1) in the acs sample data
            mvc.perform(get("/account/checkdevice/CARD0001/5A000001").header("ticket", zs)).andExpect(status().isOk());
            // The card serial stored in the session is refused with params_is_error.
            mvc.perform(get("/account/checkdevice/CARD0001/1A2B3C01").header("ticket", zs)).andExpect(status().isBadRequest())
                    .andExpect(jsonPath("$.errCode").value("params_is_error"));
            String saved = null;
            // The unlock result reaches Redis after the call returns, so it is polled up to 50
            // times at 200 ms, about 10 seconds.
            for (int i = 0; i < 50 && saved == null; i++) {
                Thread.sleep(200);
                saved = jedis.hget("pmc_usbkey_unlock", "CARD0001");
            }
            // The stored value is the assertion message, so a failure shows what was saved, or
            // null.
            assertTrue(saved, saved != null && saved.contains("\"success\":true"));
        }
    }

    @Test
    public void relatedAccountsSince() throws Exception {
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // Adds a friend relation so the related accounts reply includes that account; it is
            // removed again after the check.
            jedis.sadd("friend:zhangsan01", "lisi000002");
            mvc.perform(get("/accounts").param("lastUpdateId", "-1").param("batchSize", "5").header("ticket", zs))
                    .andExpect(status().isOk()).andExpect(jsonPath("$.accounts[?(@.account=='lisi000002')].nickname").value("李四"));
            jedis.srem("friend:zhangsan01", "lisi000002");
        }
    }
}
