/*
 * Sets up once per class. It starts each needed service process that is not already listening,
 * makes sure both test accounts have kuep rows, writes their login sessions to Redis, builds the
 * root and MVC XML contexts by hand and puts a MockMvc over the child. Requests identify the
 * caller by the ticket header. friendLifecycle must run its steps in order, because each depends
 * on the state the previous one left. refusals checks the error codes for missing or unknown
 * tickets, self-adding, unknown accounts, a long remark and a mismatched kuep id. tearDown closes
 * the context, removes the tickets and stops only the spawned processes.
 */
package com.ralvalor.cssp.friend.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.pn.sdk.PnService;
import com.jayway.jsonpath.JsonPath;

import java.io.File;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Friend REST API jobs through the app's own Spring XML (root + MVC), calling friend (7114), key (7116), as (AT merged,
 * 7123) and ums (7117); a service that is not running is started from its own module (generatekey 7115 first).
 * Accounts zhangsan01 / lisi000002 come from the ums schema; their sessions are put in the AS Redis for this run.
 */
public class FriendApiTest {
    /**
     * Processes spawned by ensure, kept so that tearDown stops these and leaves alone services
     * that were already running.
     */
    private static final List<Process> started = new ArrayList<>();
    private static XmlWebApplicationContext root;
    private static MockMvc mvc;
    /**
     * Login tickets of the two accounts, sent as the ticket header.
     */
    private static String zs, ls;
    private static long zsKuep, lsKuep;

    @BeforeClass
    public static void setUp() throws Exception {
        // Each ensure blocks until its port answers or fails setup, so every later module starts
        // with the earlier ones already listening.
        ensure(7115, "065_generated", "exec:java");
        ensure(7114, "061_ralvalor", "exec:java");
        ensure(7116, "076_server", "exec:java");
        ensure(7117, "142_service", "exec:java");
        ensure(8117, "151_core", "jetty:run"); // its HTTP port opens once the app context is up (RPC 7123 opens earlier)
        // The kuep ids go into every request body that uploads keys.
        zsKuep = kuep("zhangsan01");
        lsKuep = kuep("lisi000002");
        new RedisUtil().setRedisClient(new RedisClient("127.0.0.1", 6379));
        zs = session("zhangsan01");
        ls = session("lisi000002");

        // The root context is refreshed first and published on the shared mock servlet context
        // under the root attribute, as a servlet container would do. The MVC child is given root
        // as its parent, so its controllers can use root's beans.
        MockServletContext sc = new MockServletContext();
        root = new XmlWebApplicationContext();
        root.setServletContext(sc);
        root.setConfigLocation("classpath:applicationContext.xml");
        root.refresh();
        sc.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
        XmlWebApplicationContext web = new XmlWebApplicationContext();
        web.setParent(root);
        web.setServletContext(sc);
        web.setConfigLocation("classpath:spring-mvc.xml");
        web.refresh();
        // MockMvc wraps the child, so requests reach the mappings defined in spring-mvc.xml.
        mvc = MockMvcBuilders.webAppContextSetup(web).build();
        // a pair left over from an earlier run is undone first
        mvc.perform(delete("/friends/lisi000002").header("ticket", zs));
    }

    @AfterClass
    public static void tearDown() {
        // root is still null if setUp failed before building it.
        if (root != null) {
            root.close();
        }
        RedisUtil.removeTicket(zs);
        RedisUtil.removeTicket(ls);
        // Child processes of each mvn launcher are destroyed before the launcher itself, so
        // nothing it spawned is left holding a port.
        for (Process p : started) {
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        }
    }

    @Test
    public void friendLifecycle() throws Exception {
        // kuepId and friendKuepId are sent as JSON strings, even though they are numbers.
        String body = "{\"verification\":\"我是张三\",\"remark\":\"李四\",\"encryptKsf\":\"EKSF-ZS\",\"encryptFriendKsf\":\"EKSF-LS\","
                + "\"kuepId\":\"" + zsKuep + "\",\"friendKuepId\":\"" + lsKuep + "\"}";
        // The push count before the request marks where the first push of this test lands in
        // PnService.sent().
        int pushes = PnService.sent().size();
        // send a request: keys uploaded, request stored, friend notified
        // (the key service keeps the ksf already stored for a pair, so the values are those it answers)
        String sent = mvc.perform(post("/friends/lisi000002/requests").header("ticket", zs).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isOk()).andExpect(jsonPath("$.encryptKsf").isNotEmpty())
                .andExpect(jsonPath("$.kuepId").value(zsKuep)).andExpect(jsonPath("$.ksfId").isNotEmpty())
                .andReturn().getResponse().getContentAsString();
        // ksfId and ksf are kept from the key service's answer, to compare later with the accept
        // and friend-list responses.
        String ksfId = JsonPath.read(sent, "$.ksfId");
        String ksf = JsonPath.read(sent, "$.encryptKsf");
        // Element 1 of a sent entry is the push kind; the entry at the old count is the one this
        // request produced.
        assertEquals("friendReq", PnService.sent().get(pushes)[1]);
        // the receiver sees it (060 bean: reqAccount / recAccount)
        mvc.perform(get("/friends/requests").param("lastQuerySerial", "-1").header("ticket", ls))
                .andExpect(status().isOk()).andExpect(jsonPath("$[?(@.reqAccount=='zhangsan01')].recAccount").value("lisi000002"));
        // accept: the relation and the requester's ksf for the receiver
        mvc.perform(put("/friends/zhangsan01").header("ticket", ls))
                .andExpect(status().isOk()).andExpect(jsonPath("$.ksf").isNotEmpty()).andExpect(jsonPath("$.ksfId").value(ksfId))
                .andExpect(jsonPath("$.kuepId").value(lsKuep));
        // A second accept of the same pair is refused with 409 already_friend instead of making
        // another relation.
        mvc.perform(put("/friends/zhangsan01").header("ticket", ls))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errCode").value("already_friend"));
        // list friends
        mvc.perform(get("/friends").param("lastQuerySerial", "-1").header("ticket", zs))
                .andExpect(status().isOk()).andExpect(jsonPath("$[?(@.account=='lisi000002')].ksf").value(ksf));
        // remark
        mvc.perform(put("/friends/lisi000002/marks").header("ticket", zs).contentType(MediaType.APPLICATION_JSON).content("{\"remark\":\"老李\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.remarkPinyin").value("laoli")).andExpect(jsonPath("$.remarkPy").value("ll"));
        // delete, then the remark is refused and accepting again needs a new request
        mvc.perform(delete("/friends/lisi000002").header("ticket", zs)).andExpect(status().isOk());
        // The newest push, at the end of sent(), must be the delete notification.
        assertEquals("deleteFriend", PnService.sent().get(PnService.sent().size() - 1)[1]);
        mvc.perform(put("/friends/lisi000002/marks").header("ticket", zs).contentType(MediaType.APPLICATION_JSON).content("{\"remark\":\"x\"}"))
                .andExpect(status().isForbidden()).andExpect(jsonPath("$.errCode").value("not_friend"));
        // After the delete, the request sent at the start of this test no longer counts, so
        // accepting needs a fresh one.
        mvc.perform(put("/friends/zhangsan01").header("ticket", ls))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errCode").value("no_friend_req"));
    }

    @Test
    public void refusals() throws Exception {
        String keys = "\"encryptKsf\":\"a\",\"encryptFriendKsf\":\"b\",\"kuepId\":\"" + zsKuep + "\",\"friendKuepId\":\"" + lsKuep + "\"";
        // A missing ticket and an unknown ticket both give 401, but with different errCode values.
        mvc.perform(get("/friends").param("lastQuerySerial", "0")).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.errCode").value("request_params_not_valid"));
        mvc.perform(get("/friends").param("lastQuerySerial", "0").header("ticket", "no-such-ticket")).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.errCode").value("not_authorized"));
        mvc.perform(get("/friends").param("lastQuerySerial", "x").header("ticket", zs)).andExpect(status().isBadRequest());
        mvc.perform(post("/friends/zhangsan01/requests").header("ticket", zs).contentType(MediaType.APPLICATION_JSON).content("{" + keys + "}"))
                .andExpect(status().isForbidden()).andExpect(jsonPath("$.errCode").value("cannot_add_self"));
        // nanoTime mod 100000 varies the unknown account name between runs, giving a name such as
        // nobody42137.
        mvc.perform(post("/friends/nobody" + System.nanoTime() % 100000 + "/requests").header("ticket", zs).contentType(MediaType.APPLICATION_JSON).content("{" + keys + "}"))
                .andExpect(status().isConflict()).andExpect(jsonPath("$.errCode").value("friend_account_not_exists"));
        // Replacing the 51 NUL chars with r gives a 51-character remark, which the API refuses
        // with 400.
        String longRemark = new String(new char[51]).replace('\0', 'r');
        mvc.perform(post("/friends/lisi000002/requests").header("ticket", zs).contentType(MediaType.APPLICATION_JSON)
                .content("{\"remark\":\"" + longRemark + "\"," + keys + "}")).andExpect(status().isBadRequest());
        // the key service refuses a kuepId that is not the friend's
        mvc.perform(post("/friends/lisi000002/requests").header("ticket", zs).contentType(MediaType.APPLICATION_JSON)
                .content("{\"encryptKsf\":\"a\",\"encryptFriendKsf\":\"b\",\"kuepId\":\"" + zsKuep + "\",\"friendKuepId\":\"" + zsKuep + "\"}"))
                .andExpect(status().isBadRequest());
    }

    /**
     * Writes a login cache entry straight into Redis, as a login would, with a random FT- ticket
     * whose period ends one hour (3600000 ms) from now. The returned ticket is what the API checks
     * the ticket header against.
     */
    private static String session(String account) {
        LoginCacheBean b = new LoginCacheBean();
        b.setTicket("FT-" + UUID.randomUUID());
        b.setAccount(account);
        b.setCardNo("CARD-" + account);
        b.setPnCode("pn-" + account);
        b.setTerminalCode("res-" + account);
        b.setClientType(1);
        b.setLoginTime(System.currentTimeMillis());
        b.setTicketPeriod(System.currentTimeMillis() + 3600000L);
        b.setType(LoginCacheBean.Type.SINGLE);
        RedisUtil.saveLoginCache(b);
        return b.getTicket();
    }

    /** The account's kuep id in the key server's database (a row is added if it has none). */
    private static long kuep(String account) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/keyserver", "root", "")) {
            // INSERT IGNORE skips an insert that would break a unique key. So if c_account is
            // unique, later runs keep the first row, and the SELECT reads the same id whether the
            // row is new or old.
            PreparedStatement ins = c.prepareStatement("INSERT IGNORE INTO t_account_kuep (c_account, c_kuepub, n_kuep_alg, n_status, n_time, n_limit_time)"
                    + " VALUES (?, ?, 2, 1, 1797470000000, 1898416974261)");
            ins.setString(1, account);
            ins.setString(2, "PUB-" + account);
            ins.executeUpdate();
            PreparedStatement q = c.prepareStatement("SELECT n_id FROM t_account_kuep WHERE c_account = ?");
            q.setString(1, account);
            ResultSet rs = q.executeQuery();
            rs.next();
            return rs.getLong(1);
        }
    }

    /**
     * Starts the module with quiet, offline Maven only when nothing listens on the port, sending
     * its output to target/<module>.log. It then polls every 500 ms up to 240 times, about 120
     * seconds, and fails setup through the assertion if the port never opens.
     */
    private static void ensure(int port, String module, String goal) throws Exception {
        if (listening(port)) {
            return;
        }
        // Paths are relative to this module's directory, so ../<module>/pom.xml builds a sibling
        // module.
        started.add(new ProcessBuilder("mvn", "-q", "-o", "-f", "../" + module + "/pom.xml", goal)
                .directory(new File(".")).redirectErrorStream(true)
                .redirectOutput(new File("target/" + module + ".log")).start());
        for (int i = 0; i < 240 && !listening(port); i++) {
            Thread.sleep(500);
        }
        assertTrue(module + " did not open " + port, listening(port));
    }

    /**
     * A port counts as listening when a local TCP connect succeeds; any exception, including a
     * refused connection, counts as not listening.
     */
    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
