/*
 * Integration tests that drive the RAS register, login and certificate services over RPC against
 * live MySQL and Redis. A one-time setup seeds the acs asset and certificate tables with phones
 * and cards named after a per-run suffix, starts the service from Config and maps the RAS service
 * name to it before obtaining the RPC proxies. The tests check registration and authentication
 * outcomes, rows written to the ums tables, the terminal certificate map in Redis and the reload
 * that a certChange message triggers. The last test runs Config's main in a child JVM and inspects
 * its printed output.
 */
package com.ralvalor.cssp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvalor.cssp.ras.cache.AccountCache;
import com.ralvalor.cssp.ras.service.bean.auth.CardAuth;
import com.ralvalor.cssp.ras.service.bean.auth.MobileAuth;
import com.ralvalor.cssp.ras.service.bean.auth.Regist;
import com.ralvalor.cssp.ras.service.bean.auth.RegistMobile;
import com.ralvalor.cssp.ras.service.bean.auth.UserAuth;
import com.ralvalor.cssp.ras.service.bean.certs.AccountCertReq;
import com.ralvalor.cssp.ras.service.bean.certs.Card;
import com.ralvalor.cssp.ras.service.bean.enums.CardAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.ChiperAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.MobileAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.RegistMobileStatus;
import com.ralvalor.cssp.ras.service.bean.enums.RegistStatus;
import com.ralvalor.cssp.ras.service.bean.enums.UserAuthStatus;
import com.ralvalor.cssp.ras.service.bean.result.CardAuthResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistMobileResult;
import com.ralvalor.cssp.ras.service.bean.result.RegistResult;
import com.ralvalor.cssp.ras.service.interfaces.ICertService;
import com.ralvalor.cssp.ras.service.interfaces.ILoginService;
import com.ralvalor.cssp.ras.service.interfaces.IRegisterService;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.sc.client.producer.SuperTransmitter;
import com.ralvalor.sc.model.Msg;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * The base service started from its own Config (7109), RAS called over RPC as "RAS" on phones of this
 * run (P1, P2 paired with its TF card C2, C1 the card of P1, a card C3 bound to nothing, and their certificates, added to acs) and the acs samples (CARD0004
 * frozen). RAS keeps its accounts in the ums tables.
 */
public class BaseServiceTest {

    /**
     * Clock modulo one billion keeps at most nine digits and differs between runs, e.g. a clock of
     * 5000000123 gives 123 and so the phone name 'RP1123'.
     */
    private static final long RUN = System.currentTimeMillis() % 1000000000L;
    private static final String P1 = "RP1" + RUN, C1 = "RC1" + RUN, P2 = "RP2" + RUN, C2 = "RC2" + RUN, C3 = "RC3" + RUN;
    private static IRegisterService register;
    private static ILoginService login;

    @BeforeClass
    public static void start() throws Exception {
        // The seeded rows are never removed, so the run suffix makes each run insert fresh
        // identities instead of reusing earlier rows.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "");
             Statement s = c.createStatement()) {
            // P2 is paired with its TF card C2, as the sample IMEI860001/CARD0002
            s.executeUpdate("INSERT INTO t_asset (c_identity, n_type, c_card_no, n_time, c_related_asset) VALUES ('" + P1 + "', 1, '" + C1
                    + "', 0, NULL), ('" + P2 + "', 1, '" + C2 + "', 0, '" + C2 + "'), ('" + C2 + "', 5, '" + C2 + "', 0, '" + P2 + "')");
            // Each card gets a certificate whose serial is 'S' plus the card number, the
            // convention that regist() and the auth requests below rely on.
            for (String card : new String[]{C1, C2, C3}) {
                s.executeUpdate("INSERT INTO t_cert (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_state) VALUES ('" + card
                        + "', 'S" + card + "', 2, 1, 1)");
            }
        }
        // Starts the service under test in this JVM; the name RAS is then mapped to it, so the
        // proxies fetched below reach this instance.
        MicroService.me().init(new Config());
        Service rpc = new Service();
        rpc.setAddr("127.0.0.1");
        rpc.setPort(7109);
        ServicePool.addService("RAS", rpc);
        register = DefaultServiceRefer.getServiceRefer(IRegisterService.class);
        login = DefaultServiceRefer.getServiceRefer(ILoginService.class);
    }

    /**
     * Every registration built here names phone P1 with card C1 and the password 'pw-' plus the
     * account, so only the first account in a run can take that phone, as registerThenAuthenticate
     * expects.
     */
    private static Regist regist(String account) {
        Regist r = new Regist();
        r.setAccount(account);
        r.setPwd("pw-" + account);
        r.setDeviceId(P1);
        r.setCardNo(C1);
        r.setCertSn("S" + C1);
        return r;
    }

    @Test
    public void registerThenAuthenticate() throws Exception {
        // Account taken from the clock, so each invocation registers a new one.
        String account = "u" + System.currentTimeMillis();
        RegistResult result = register.registAccount(regist(account));
        assertEquals(RegistStatus.SUCCESS, result.getStatus());
        assertEquals(account, result.getAccount());
        assertEquals("Phone-01", result.getDeviceName());

        // the same phone again
        assertEquals(RegistStatus.DEVICE_REGISTED, register.registAccount(regist(account + "b")).getStatus());

        CardAuth card = new CardAuth();
        card.setCardNo(C1);
        card.setCertSn("S" + C1);
        card.setCaAlg(2);
        // Card auth on C1 must find the account just registered with that card, so it only works
        // after the registration above.
        CardAuthResult auth = login.cardAuth(card);
        assertEquals(CardAuthStatus.SUCCESS, auth.getStatus());
        assertEquals(account, auth.getAccount());

        UserAuth user = new UserAuth();
        user.setAccount(account);
        user.setPwd("wrong");
        user.setCardNo(C1);
        user.setCertSn("S" + C1);
        user.setCaAlg(2);
        // The wrong password is tried first, then the right one on the same request object.
        assertEquals(UserAuthStatus.PASSWORD_VALIDATE, login.userAuth(user));
        user.setPwd("pw-" + account);
        assertEquals(UserAuthStatus.SUCCESS, login.userAuth(user));

        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // After registration the Redis map holds P1 as 'cardNo-certSn', e.g. 'RC1123-SRC1123'
            // for a run suffix of 123.
            assertEquals(C1 + "-S" + C1, jedis.hget("mdmp_terminalCertMap", P1));
        }
    }

    /** A paired phone registered through RAS is the ums account's phone with its card: found by checkMobile, refused a second time, logs in. */
    @Test
    public void registerMobileThenFindAndAuthenticate() throws Exception {
        // Pads the run suffix to nine digits behind '13', e.g. 123 gives '13000000123', an
        // eleven-digit number unique to the run.
        String mobile = String.format("13%09d", RUN);
        RegistMobile regist = new RegistMobile();
        regist.setMobile(mobile);
        regist.setPwd("pw-m");
        regist.setDeviceId(P2);
        regist.setCardNo(C2);
        regist.setCertSn("S" + C2);
        RegistMobileResult result = register.registMobile(regist);
        assertEquals(RegistMobileStatus.SUCCESS, result.getStatus());
        assertTrue(register.checkMobile(mobile));
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/ums", "root", "");
             Statement s = c.createStatement()) {
            // Reads the ums row of the new account to confirm the mobile was stored there.
            ResultSet rs = s.executeQuery("SELECT c_mobile FROM t_account_extention WHERE c_account = '" + result.getAccount() + "'");
            assertTrue(rs.next());
            assertEquals(mobile, rs.getString(1));
            // Ordering by asset type lists the phone before the card, and an empty device name
            // becomes '', e.g. 'RP2123:Phone-01,RC2123:' for a run suffix of 123.
            rs = s.executeQuery("SELECT GROUP_CONCAT(c_asset_identify, ':', IFNULL(c_device_name, '') ORDER BY n_asset_type) FROM t_account_asset"
                    + " WHERE c_account = '" + result.getAccount() + "'");
            assertTrue(rs.next());
            assertEquals(P2 + ":Phone-01," + C2 + ":", rs.getString(1));
        }
        regist.setDeviceId(P1);
        // The same mobile from another phone is refused because the mobile is already registered.
        assertEquals(RegistMobileStatus.MOBILE_EXIST, register.registMobile(regist).getStatus());

        MobileAuth auth = new MobileAuth();
        auth.setMobile(mobile);
        auth.setPwd("pw-m");
        auth.setCardNo(C2);
        auth.setCertSn("S" + C2);
        auth.setCaAlg(2);
        assertEquals(MobileAuthStatus.SUCCESS, login.mobileAuth(auth));
        // Swapping in C1, which is not this account's paired card, must not succeed; any status
        // other than SUCCESS passes.
        auth.setCardNo(C1);
        auth.setCertSn("S" + C1);
        assertTrue(login.mobileAuth(auth) != MobileAuthStatus.SUCCESS);
    }

    @Test
    public void certificateStatesAndInputChecks() throws Exception {
        CardAuth card = new CardAuth();
        card.setCardNo("CARD0004");
        card.setCertSn("1A2B3C04");
        card.setCaAlg(2);
        // Relies on the acs sample data, where the certificate of CARD0004 is frozen.
        assertEquals(ChiperAuthStatus.CERT_FREEZE, login.chipAuth(card));
        // Same serial and algorithm with an unknown card number.
        card.setCardNo("NOCARD");
        assertEquals(CardAuthStatus.CARD_NOT_EXIST, login.cardAuth(card).getStatus());

        // 'ab' fails the account format check, and the IllegalArgumentException arrives over RPC
        // with its message intact.
        Regist bad = regist("ab");
        try {
            register.registAccount(bad);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("传入账号不符合要求", e.getMessage());
        }
        // A fresh account on an unseeded device with card C3, which is bound to nothing, so the
        // device is the point that fails.
        Regist unknownDevice = regist("u" + System.nanoTime());
        unknownDevice.setDeviceId("NODEVICE");
        unknownDevice.setCardNo(C3);
        unknownDevice.setCertSn("S" + C3);
        assertEquals(RegistStatus.DEVICE_NOT_EXIST, register.registAccount(unknownDevice).getStatus());
    }

    @Test
    public void mobileCheckAndAccountNumbers() throws Exception {
        assertFalse(register.checkMobile("13900000000"));
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/ums", "root", "");
             Statement s = c.createStatement()) {
            // INSERT IGNORE leaves an existing row alone; the row is deleted right after the
            // check.
            s.executeUpdate("INSERT IGNORE INTO t_account_extention(c_account, c_mobile) VALUES ('mobileowner', '13911112222')");
            assertTrue(register.checkMobile("13911112222"));
            s.executeUpdate("DELETE FROM t_account_extention WHERE c_account='mobileowner'");
        }

        // RAS certificate queries hand on to the acs and ums lookups
        ICertService certService = DefaultServiceRefer.getServiceRefer(ICertService.class);
        // These lookups rely on the acs and ums sample data, matching card numbers to certificate
        // serials and an account to its card.
        assertEquals("CARD0001", certService.queryPublicKeyBySnList(Arrays.asList("1A2B3C01")).get(0).getCardNo());
        Card card = new Card();
        card.setCardNo("CARD0003");
        assertEquals("1A2B3C03", certService.queryPublicKeyByCardNos(Arrays.asList(card)).get(0).getKeys().get(0).getSn());
        AccountCertReq req = new AccountCertReq();
        req.setAccounts(Arrays.asList("lisi000002"));
        assertEquals("CARD0003", certService.queryAccountsKeyList(req).get(0).getKeys().get(0).getCardNo());

        String account = AccountCache.bulidAccount();
        // bulidAccount yields 's' followed by nine digits, and a freshly built account is not yet
        // taken.
        assertTrue(account.matches("^s\\d{9}$"));
        assertFalse(AccountCache.checkAccountExist(account));
    }

    @Test
    public void certChangeMessageReloadsTheMdmCache() throws Exception {
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // Removing the field first means a value read later can only have been written by the
            // reload.
            jedis.hdel("mdmp_terminalCertMap", "CARD0001");
        }
        // The payload names the card as a JSON array, sent on the certChange topic from ams.
        SuperTransmitter.getInstance().sendMessage("certChange",
                new Msg("m" + System.nanoTime(), "ams", System.currentTimeMillis(), "[\"CARD0001\"]", "certChange"));
        String value = null;
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // Polls up to 50 times at 200 ms, about 10 seconds, stopping as soon as the field
            // reappears.
            for (int i = 0; i < 50 && value == null; i++) {
                Thread.sleep(200);
                value = jedis.hget("mdmp_terminalCertMap", "CARD0001");
            }
        }
        // The value read doubles as the assertion message, so a failure shows what was found.
        assertTrue(value, value != null && value.startsWith("CARD0001-"));
    }

    @Test
    public void manualAcsClientCheckAsksTheAddressOfItsSettings() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "");
             Statement s = c.createStatement()) {
            // Inserted only when no row with that identity exists, so reruns keep a single row.
            s.executeUpdate("INSERT INTO t_asset (c_identity, n_type, c_card_no, c_serial_code, n_time, c_related_asset, c_customer_name,"
                    + " c_customer_code) SELECT '1234567893', 4, '1234567893', 'SC9893', 1500000000000, '', 'TEST9', 'test999999'"
                    + " FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM t_asset WHERE c_identity = '1234567893')");
        }
        // Config.main in its own JVM, against this service's acs (test.acs.ip/port of system.properties)
        Process main = new ProcessBuilder("java", "--add-opens", "java.base/java.lang=ALL-UNNAMED", "-cp",
                System.getProperty("java.class.path"), Config.class.getName()).redirectErrorStream(true).start();
        // Reads the child's merged output to its end, which waits until the child closes its
        // output.
        String out = new String(main.getInputStream().readAllBytes());
        // Both the asset identity and the customer code must appear in that output.
        assertTrue(out, out.contains("ProductAsset{identity=1234567893") && out.contains("customerCode=test123456"));
    }
}
