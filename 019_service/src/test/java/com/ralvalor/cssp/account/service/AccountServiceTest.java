package com.ralvalor.cssp.account.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ralvalor.cssp.account.service.api.AccountService;
import com.ralvalor.cssp.account.service.api.bean.Account;
import com.ralvalor.cssp.account.service.api.bean.UpdateResult;
import com.ralvalor.cssp.account.service.IAccountQueryService;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.stubs.fileagent.FileAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * the account RPC service started from its own Config (port 7110), called as its callers
 * do, on accounts and relations written to Redis the way ums, friend, group and ec contact do.
 */
public class AccountServiceTest {

    /**
     * Every Redis key and account id starts with this prefix, so data left over from earlier runs
     * never matches this run's lookups.
     */
    private static final String RUN = "t" + System.currentTimeMillis();
    /**
     * This is the base for the scores and times. Millis times 10 is still far inside a long's
     * range.
     */
    private static final long BASE = System.currentTimeMillis() * 10;
    private static AccountService accountService;
    private static IConfigService configService;
    private static Process ums;

    @BeforeClass
    public static void start() throws Exception {
        // If ums is already listening on 7117, it is reused and ums stays null.
        if (!listening(7117)) {
            // The launch runs offline and quiet, and all of its output goes to
            // target/ums-test-run.log.
            ums = new ProcessBuilder("mvn", "-q", "-o", "-f", "../142_service/pom.xml", "exec:java")
                    .redirectErrorStream(true).redirectOutput(new java.io.File("target/ums-test-run.log")).start();
            // Polls up to 240 times at 500 ms, about two minutes. If the port never opens, setup
            // carries on anyway and the tests fail on their calls.
            for (int i = 0; i < 240 && !listening(7117); i++) {
                Thread.sleep(500);
            }
        }
        MicroService.me().init(new Config());
        Service rpc = new Service();
        rpc.setAddr("127.0.0.1");
        rpc.setPort(7110);
        // Registering the same endpoint under both keys means proxies resolved by either code
        // reach the server on 7110.
        ServicePool.addService("serviceCode::account", rpc);
        ServicePool.addService("account", rpc);
        accountService = DefaultServiceRefer.getServiceRefer(AccountService.class);
        configService = DefaultServiceRefer.getServiceRefer(IConfigService.class);

        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // me has friend f1, shares group g with m1, and EC ec with e1; x1 is unrelated
            String[] accounts = {"f1", "x1", "m1", "e1"};
            for (int i = 0; i < accounts.length; i++) {
                String acc = RUN + accounts[i];
                // Scores are BASE+i+1: f1=BASE+1, x1=BASE+2, m1=BASE+3, e1=BASE+4. Each hash field
                // v holds JSON with nickname n<i> and firstLoginTime BASE+i.
                jedis.zadd("acc_score", BASE + i + 1, "acc_" + acc);
                jedis.hset("acc_" + acc, "v", "{\"account\":\"" + acc + "\",\"nickname\":\"n" + i
                        + "\",\"avatarDownloadUrl\":\"g/" + i + "\",\"firstLoginTime\":" + (BASE + i)
                        + ",\"activateStatus\":2}");
            }
            // This gives me one friend (f1), one group g with m1 in it, and one EC, ec, with e1 in
            // it.
            jedis.sadd("friend:" + RUN + "me", RUN + "f1");
            jedis.sadd("group:m:" + RUN + "me", RUN + "g");
            jedis.sadd("group:g:" + RUN + "g", RUN + "me", RUN + "m1");
            jedis.set("ecContact:" + RUN + "me", RUN + "ec");
            jedis.sadd("ecContact:ec:a:" + RUN + "ec", RUN + "me", RUN + "e1");
            // serverConfigsComeFromRedis reads these JSON values back.
            jedis.set("serverConfig", "{\"maxFileSize\":\"10\",\"pnHost\":\"127.0.0.1\"}");
        }
    }

    /**
     * Collects account ids in result order so that a page can be compared as a list. It expects a
     * non-null account list.
     */
    private static List<String> names(UpdateResult result) {
        List<String> names = new ArrayList<String>();
        for (Account a : result.getAccounts()) {
            names.add(a.getAccount());
        }
        return names;
    }

    @Test
    public void queryAccountsReturnsRelatedAccountsInScoreOrderPageByPage() {
        // Starting from BASE with a limit of 2, f1 (BASE+1) is taken, x1 (BASE+2) is skipped as
        // unrelated, and m1 (BASE+3) is taken. The cursor therefore ends at BASE+3, and f1 carries
        // n0 and firstLoginTime BASE because its index is 0.
        UpdateResult first = accountService.queryAccounts(RUN + "me", BASE, 2);
        assertEquals(java.util.Arrays.asList(RUN + "f1", RUN + "m1"), names(first));
        assertEquals(Long.valueOf(BASE + 3), first.getLastUpdateId());
        assertEquals("n0", first.getAccounts().get(0).getNickname());
        assertEquals(Long.valueOf(BASE), first.getAccounts().get(0).getFirstLoginTime());

        // Passing the previous cursor continues after BASE+3, so only e1 (BASE+4) is returned.
        UpdateResult second = accountService.queryAccounts(RUN + "me", first.getLastUpdateId(), 2);
        assertEquals(java.util.Arrays.asList(RUN + "e1"), names(second));
        assertEquals(Long.valueOf(BASE + 4), second.getLastUpdateId());

        // An account with no relations and a null limit gets no accounts, and the cursor stays at
        // the BASE that was passed in.
        UpdateResult none = accountService.queryAccounts(RUN + "nobody", BASE, null);
        assertEquals(0, none.getAccountSize());
        assertEquals(Long.valueOf(BASE), none.getLastUpdateId());
    }

    @Test
    public void ecCodeOfAccount() {
        // Only me has an ecContact key, so f1 gets null.
        assertEquals(RUN + "ec", accountService.getEcCodeByAccount(RUN + "me"));
        assertNull(accountService.getEcCodeByAccount(RUN + "f1"));
    }

    @Test
    public void blankCardNoIsRejected() {
        try {
            // A blank card number has to raise IllegalArgumentException with exactly this message.
            // If the call returns normally, fail() is reached.
            accountService.getAccountByCardNo(" ");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("参数错误", e.getMessage());
        }
    }

    @Test
    public void serverConfigsComeFromRedis() {
        Map<String, String> configs = configService.getServerConfigs();
        assertEquals("10", configs.get("maxFileSize"));
        assertEquals("127.0.0.1", configs.get("pnHost"));
    }

    @AfterClass
    public static void stopUms() throws Exception {
        // ums is non-null only when setup launched it. Its descendants are destroyed first, then
        // the process itself, and the method waits for it to exit.
        if (ums != null) {
            ums.descendants().forEach(ProcessHandle::destroy);
            ums.destroy();
            ums.waitFor();
        }
    }

    /** IAccountQueryService ("account", used by the contact-server): existence from ums. */
    @Test
    public void checkAccountExistReturnsTheAccountsThatDoNotExist() {
        // f1 and m1 are seeded and nobody is not, so only nobody comes back. A list of existing
        // accounts gives an empty list.
        IAccountQueryService query = DefaultServiceRefer.getServiceRefer(IAccountQueryService.class);
        assertEquals(java.util.Arrays.asList(RUN + "nobody"), query.checkAccountExist(RUN + "f1", RUN + "nobody", RUN + "m1"));
        assertEquals(new ArrayList<String>(), query.checkAccountExist(RUN + "e1"));
    }

    /** The avatar address of an account (lisi000002, device IMEI860001 in ums) downloads it from the file agent. */
    @Test
    public void avatarDownloadsFromItsAddress() throws Exception {
        // The file is named by the run prefix and holds the text "avatar". A file agent on port
        // 8090 serves that directory, and the ums row's avatar path is pointed at the file.
        java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("fileagent");
        java.nio.file.Files.write(dir.resolve(RUN), "avatar".getBytes());
        FileAgent agent = FileAgent.start(8090, dir);
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/ums", "root", "");
             java.sql.Statement s = c.createStatement()) {
            s.executeUpdate("UPDATE t_account_extention SET c_avatar_path = '" + RUN + "' WHERE c_account = 'lisi000002'");
            try {
                String url = accountService.getAccountByCardNo("IMEI860001").getAvatarDownloadUrl();
                assertEquals("avatar", new String(new java.net.URL(url).openStream().readAllBytes()));
            } finally {
                s.executeUpdate("UPDATE t_account_extention SET c_avatar_path = NULL WHERE c_account = 'lisi000002'");
                agent.stop();
            }
        }
    }

    private static boolean listening(int port) {
        try (java.net.Socket s = new java.net.Socket()) {
            s.connect(new java.net.InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
