/*
 * Integration test for the merged AT app. Before any test, it checks that port 7123 is free and
 * starts each dependency whose port is closed with Maven, waiting for the port to open. It then
 * refreshes the root Spring context and fetches the login and ticket service references that later
 * tests share. Tests drive logins, tickets, Redis login caches, SC messages and push records, and
 * poll for asynchronous effects with bounded sleeps. Teardown closes the context and kills only
 * the processes this class launched.
 */
package com.ralvalor.platform.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvalor.cssp.account.service.IConfigService;
import com.ralvalor.cssp.as.service.ILoginRecordService;
import com.ralvalor.cssp.as.service.ILoginService;
import com.ralvalor.cssp.as.service.ITicketService;
import com.ralvalor.cssp.as.service.impl.TaskServiceImpl;
import com.ralvalor.cssp.as.service.model.ClientLoginReq;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.model.Category;
import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.as.service.model.LoginRecord;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.cssp.feedback.gather.operator.OperatorFactory;
import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.strategy.bean.RequestBean;
import com.ralvalor.cssp.strategy.service.IStrategyService;
import com.ralvalor.friend.service.interfaces.FriendService;
import com.ralvalor.platform.core.spring.SpringBeanUtil;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.pn.sdk.PnService;
import com.ralvalor.pushmanagerclient.start.PMClient;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import redis.clients.jedis.Jedis;

/**
 * The AT merged app as its web.xml starts it (root context from applicationContext-at.xml): RPC provider 7123, the
 * hosted modules' local services, at_ext_db, SC and PN. Logins go to ums (7117, with acs 7102 and generatekey 7115),
 * started from their own modules when not running; card CARD0001 / SN 1A2B3C01 (zhangsan01) comes from their schemas.
 */
public class AtMergedAppTest {
    /**
     * Holds only processes launched by ensure, so services that were already running are left
     * alone in stop.
     */
    private static final List<Process> started = new ArrayList<>();
    private static XmlWebApplicationContext root;
    private static ILoginService login;
    private static ITicketService tickets;

    @BeforeClass
    public static void start() throws Exception {
        // Stops the run before anything is launched if port 7123 already accepts connections.
        assertFalse("stop the running AT merged app (RPC 7123) first", listening(7123));
        // Each ensure blocks until its port opens, so a dependency started here is up before the
        // next call and before the context refresh.
        ensure(7115, "065_generated", "exec:java");
        ensure(7102, "024_service", "exec:java");
        ensure(7117, "142_service", "exec:java");
        // the account service gives the contact module the online push tokens of an account
        ensure(7110, "019_service", "exec:java");
        root = new XmlWebApplicationContext();
        // XmlWebApplicationContext needs a servlet context, so a mock one is set before refresh.
        root.setServletContext(new MockServletContext());
        root.setConfigLocation("classpath:applicationContext-at.xml");
        // Builds every bean from the config file. The servlet context and config location must
        // already be set.
        root.refresh();
        // Fetched after refresh, so every test uses these two references while the context is up.
        login = DefaultServiceRefer.getServiceRefer(ILoginService.class);
        tickets = DefaultServiceRefer.getServiceRefer(ITicketService.class);
    }

    @AfterClass
    public static void stop() {
        // Null when start failed before the context was created.
        if (root != null) {
            root.close();
        }
        for (Process p : started) {
            // Kills child processes first. Maven's exec:java JVM can outlive a destroyed parent.
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        }
    }

    @Test
    public void startupHostsTheModules() throws Exception {
        assertTrue(listening(7123));
        // Codes are checked exactly as written, including the serviceCode:: prefix on two of them.
        for (String code : new String[]{"as", "serviceCode::account", "friend", "key", "strategy", "serviceCode::contact"}) {
            assertTrue(code, ServicePool.isLocal(code));
        }
        assertNotNull(OperatorFactory.getOperator(1));
        // A trivial query proves the named datasource answers.
        assertEquals(1L, Dao.use("at_ext_db").queryForLong("SELECT 1"));
    }

    @Test
    public void singleClientLoginTicketAndLogout() throws Exception {
        // The nanoTime suffix makes the resource, and the pn token built from it, unique per run.
        String resource = "at-test-" + System.nanoTime();
        // sessions other runs left for the account go first, so the login below is its only single-client one
        for (LoginCacheBean old; (old = RedisUtil.getLoginCache("zhangsan01", null, LoginCacheBean.Type.SINGLE)) != null; ) {
            // Removing the ticket must also clear the lookup above, or this loop never ends.
            RedisUtil.removeTicket(old.getTicket());
        }
        ResultBean first = login.singleClientLogin(req("CARD0001", "1A2B3C01", resource));
        assertEquals(1, first.getResultStatus());
        String ticket = (String) ((Map<?, ?>) first.getInfo()).get("ticket");
        // A second login with the same resource must return the first ticket.
        assertEquals(ticket, ((Map<?, ?>) login.singleClientLogin(req("CARD0001", "1A2B3C01", resource)).getInfo()).get("ticket"));

        ResultBean verified = tickets.verifyTicket(ticket);
        assertEquals(1, verified.getResultStatus());
        assertEquals("zhangsan01", ((Map<?, ?>) verified.getInfo()).get("account"));
        // queryPnTokens returns a collection of tokens; queryPntokens maps each account to entries
        // with pnToken and isOnline keys.
        assertTrue(tickets.queryPnTokens(Arrays.asList("zhangsan01")).contains("pn-" + resource));
        assertEquals(Boolean.TRUE, tickets.queryPntokens(Arrays.asList("zhangsan01")).get("zhangsan01").stream()
                .filter(m -> ("pn-" + resource).equals(m.get("pnToken"))).findFirst().get().get("isOnline"));

        // A logout naming another resource returns 2 and leaves the ticket valid. Only the
        // matching resource returns 1, after which verification reports 2.
        assertEquals(2, login.logout(ticket, "another-resource"));
        assertEquals(1, login.logout(ticket, resource));
        assertEquals(2, tickets.verifyTicket(ticket).getResultStatus());
        // frozen certificate of CARD0004
        assertEquals(5, login.singleClientLogin(req("CARD0004", "1A2B3C04", resource)).getResultStatus());
    }

    @Test
    public void certificateBySn() {
        Cert cert = login.queryCert("1A2B3C01", 2);
        assertEquals("CARD0001", cert.getCardNo());
        // An SN built from nanoTime matches no certificate, so the result is null.
        assertNull(login.queryCert("FFFF" + System.nanoTime(), 2));
    }

    @Test
    public void multiClientLoginKeepsTheLastLoginPerClientType() {
        ClientLoginReq req = req("CARD0001", "1A2B3C01", "pad-" + System.nanoTime());
        // Overrides the client type 1 that req sets.
        req.setClientType(Category.PAD.value);
        ResultBean result = login.multiClientLogin(req);
        assertEquals(1, result.getResultStatus());
        LoginRecord record = DefaultServiceRefer.getServiceRefer(ILoginRecordService.class).getLoginRecordByAccount("zhangsan01", Category.PAD);
        assertEquals(req.getResource(), record.getTerminalCode());
        assertEquals("CARD0001", record.getCardNo());
        // Ends the PAD session so later runs start clean.
        login.logout((String) ((Map<?, ?>) result.getInfo()).get("ticket"), req.getResource());
    }

    @Test
    public void expiredTicketsAreCleanedUp() throws Exception {
        // A ttl of -1000 sets ticketPeriod to now minus 1000 ms. At login time T the period is
        // T-1000, so the ticket is already past its period before the cleanup task runs.
        LoginCacheBean bean = session("expired" + System.nanoTime(), "CARD-X", -1000L);
        assertNotNull(RedisUtil.getTicketInfo(bean.getTicket()));
        SpringBeanUtil.getBean(TaskServiceImpl.class).cleanInvalidTicket();
        assertNull(RedisUtil.getTicketInfo(bean.getTicket()));
    }

    @Test
    public void deviceUnbindMessageEndsTheSessions() throws Exception {
        String account = "unbind" + System.nanoTime();
        LoginCacheBean bean = session(account, "CARD-U", 3600000L);
        // Push count snapshot; the assertion at the end only needs it to grow.
        int pushes = PnService.sent().size();
        // The JSON is built by concatenation, which holds because the account is letters and
        // digits only.
        MQSetting.publish("deviceUnBind", new Msg(UUID.randomUUID().toString(), "test", System.currentTimeMillis(),
                "{\"account\":\"" + account + "\",\"cardNo\":\"CARD-U\"}", "deviceUnBind"));
        // Polls at most 100 × 100 ms = 10 s for the asynchronous unbind handler.
        for (int i = 0; i < 100 && RedisUtil.getTicketInfo(bean.getTicket()) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(RedisUtil.getTicketInfo(bean.getTicket()));
        assertEquals(2, tickets.verifyTicket(bean.getTicket()).getResultStatus());
        assertTrue(PnService.sent().size() > pushes);
    }

    @Test
    public void hostedServicesAnswerLocally() throws Exception {
        assertNotNull(DefaultServiceRefer.getServiceRefer(IConfigService.class).getServerConfigs());
        RequestBean req = new RequestBean();
        // A last id of Long.MAX_VALUE - 1, paired with the expectation that the reply contains
        // "update":false.
        req.setLastStrategyId(Long.MAX_VALUE - 1);
        req.setBatchSize(10);
        req.setCardNo("CARD0001");
        assertTrue(DefaultServiceRefer.getServiceRefer(IStrategyService.class).queryStrategy(req).contains("\"update\":false"));
        assertFalse(DefaultServiceRefer.getServiceRefer(FriendService.class).isFriend("nobody-a", "nobody-b"));
        assertTrue(DefaultServiceRefer.getServiceRefer(IKuepService.class).queryKuepubByAccounts(Arrays.asList("no-kuep-account")).isEmpty());
    }

    @Test
    public void scCallbacksStartedOnRefreshReachTheContactModule() throws Exception {
        String account = "ecacct" + System.nanoTime();
        session(account, "CARD-" + account, 60000);
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // Seeds the account's contact key and set membership so the unbind message has
            // something to remove.
            jedis.set("ecContact:" + account, "EC-T");
            jedis.sadd("ecContact:ec:a:EC-T", account);
            MQSetting.publish("accountPersonUnbind", new Msg(UUID.randomUUID().toString(), "test", System.currentTimeMillis(),
                    "{\"account\":\"" + account + "\"}", "accountPersonUnbind"));
            for (int i = 0; i < 100 && jedis.exists("ecContact:" + account); i++) {
                Thread.sleep(100);
            }
            assertFalse(jedis.exists("ecContact:" + account));
            assertFalse(jedis.sismember("ecContact:ec:a:EC-T", account));
            // The expected push target is the session's pn code (pn-plus-account) with atp_dpt
            // appended; polls up to 50 × 100 ms = 5 s.
            for (int i = 0; i < 50 && PMClient.sent().stream().noneMatch(m -> m[0].equals("pn-" + account + "atp_dpt")); i++) {
                Thread.sleep(100);
            }
            assertTrue(PMClient.sent().stream().anyMatch(m -> m[0].equals("pn-" + account + "atp_dpt")));
        }
    }

    @Test
    public void contactCacheLoadsFromTheEcAddressBook() throws Exception {
        // Millis times 10 plus 7, for example 1234 → 12347. The same number serves as row id, as
        // update status and as part of the account.
        long serial = System.currentTimeMillis() * 10 + 7;
        String account = "atm" + serial;
        Dao.use("contact_ext_db").update("INSERT INTO t_ecss_person (n_id, c_name, c_account, n_dept_id, n_sort, n_last_update_status,"
                + " n_last_update_type, c_ec_code) VALUES (?, ?, ?, NULL, 1, ?, 1, ?)", serial, "AT merged", account, serial, "ECATM");
        // The payload is empty JSON. The test then waits for the new row's account to appear in
        // Redis with its EC code.
        MQSetting.publish("ecAddressBookChange", new Msg(UUID.randomUUID().toString(), "test", System.currentTimeMillis(), "{}", "ecAddressBookChange"));
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            for (int i = 0; i < 100 && jedis.get("ecContact:" + account) == null; i++) {
                Thread.sleep(100);
            }
            assertEquals("ECATM", jedis.get("ecContact:" + account));
        }
    }

    /**
     * Fixed login fields: caAlg 2, clientType 1, loginType 1. The pn token is pn- plus the
     * resource, which the token checks in the login test rely on.
     */
    private static ClientLoginReq req(String cardNo, String sn, String resource) {
        ClientLoginReq r = new ClientLoginReq();
        r.setCardNo(cardNo);
        r.setSn(sn);
        r.setCaAlg(2);
        r.setResource(resource);
        r.setPnToken("pn-" + resource);
        r.setClientType(1);
        r.setLoginType(1);
        r.setClientModel("model");
        r.setOsName("android");
        r.setOsVersion("9");
        r.setClientVersion("1.0");
        return r;
    }

    /**
     * Writes a single-client session straight to Redis without a login call. ticketPeriod is an
     * absolute time, now plus ttl, so a negative ttl gives an expired session.
     */
    private static LoginCacheBean session(String account, String cardNo, long ttl) {
        LoginCacheBean b = new LoginCacheBean();
        b.setTicket("AT-" + UUID.randomUUID());
        b.setAccount(account);
        b.setCardNo(cardNo);
        b.setPnCode("pn-" + account);
        b.setTerminalCode("res-" + account);
        b.setClientType(1);
        b.setLoginTime(System.currentTimeMillis());
        b.setTicketPeriod(System.currentTimeMillis() + ttl);
        b.setType(LoginCacheBean.Type.SINGLE);
        RedisUtil.saveLoginCache(b);
        return b;
    }

    private static void ensure(int port, String module, String goal) throws Exception {
        if (listening(port)) {
            return;
        }
        // Runs Maven quietly and offline on the sibling module's pom and writes its output to
        // target/<module>.log. The target directory must already exist.
        started.add(new ProcessBuilder("mvn", "-q", "-o", "-f", "../" + module + "/pom.xml", goal)
                .directory(new File(".")).redirectErrorStream(true)
                .redirectOutput(new File("target/" + module + ".log")).start());
        // Waits at most 240 × 500 ms = 120 s for the port.
        for (int i = 0; i < 240 && !listening(port); i++) {
            Thread.sleep(500);
        }
        assertTrue(module + " did not open " + port, listening(port));
    }

    /**
     * Returns true once a TCP connect succeeds and closes the socket straight away. Any failure,
     * refusal included, returns false.
     */
    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
