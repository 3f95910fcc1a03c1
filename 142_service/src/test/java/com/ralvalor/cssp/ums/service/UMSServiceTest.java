/*
 * Integration tests for the account service. Setup makes the acs and generatekey programs listen,
 * starting each with ServiceProcess only when its port is closed. It then boots ums inside this
 * JVM and builds an IAccountService RPC proxy for the tests to call. Most assertions compare
 * against seeded rows, while tests that need fresh data insert acs rows over JDBC with the RUN
 * suffix. Several tests move seeded cards between accounts, so the tests that touch shared cards
 * either bind the card first or restore its owner in a finally block.
 */
package com.ralvalor.cssp.ums.service;

import static org.junit.Assert.*;

import com.ralvalor.cssp.ums.model.AccountAsset;
import com.ralvalor.cssp.ums.model.AccountCert;
import com.ralvalor.cssp.ums.model.CardInfo;
import com.ralvalor.cssp.ums.model.Cert;
import com.ralvalor.cssp.ums.model.Device;
import com.ralvalor.cssp.ums.model.ModifyUser;
import com.ralvalor.cssp.ums.model.DeviceInfo;
import com.ralvalor.cssp.ums.model.PublicKey;
import com.ralvalor.cssp.ums.model.QueryCertReq;
import com.ralvalor.cssp.ums.model.Result;
import com.ralvalor.cssp.ums.model.ResultBean;
import com.ralvalor.cssp.ums.model.Type;
import com.ralvalor.cssp.ums.model.UnDeviceBind;
import com.ralvalor.cssp.ums.model.User;
import com.ralvalor.cssp.ums.model.UserDetail;
import com.ralvalor.cssp.ums.model.UserInfo;
import com.ralvalor.cssp.ums.service.util.RedisUtil;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.microservice.spring.SpringBeanUtil;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts ums from its own UMSConfig (test system.properties: port 17117) with acs (7102) and
 * generatekey (7115) run from their modules, and calls it over RPC as its callers do.
 * Data: sql/ums.sql and the acs sql/acs.sql rows.
 */
public class UMSServiceTest {

    /**
     * Handles of the helper programs. When a program was already listening, its handle holds no
     * process, so teardown leaves that program running.
     */
    private static ServiceProcess acs;
    private static ServiceProcess generatekey;
    private static IAccountService accountService;
    /**
     * Run suffix that keeps inserted identifiers unique across runs against the same databases. It
     * is the current millis modulo 100000000, so 1700000012345 gives "12345" (leading zeros drop),
     * and values repeat about every 27.8 hours.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L);

    @BeforeClass
    public static void start() throws Exception {
        // ums is started only once both programs listen, so its calls to them can succeed from
        // startup.
        acs = ServiceProcess.ensure("024_service", 7102);
        generatekey = ServiceProcess.ensure("065_generated", 7115);
        MicroService.me().init(new UMSConfig());
        Service service = new Service();
        service.setAddr("127.0.0.1");
        service.setPort(17117);
        service.setTimeoutMillis(20000);
        // Registered before getServiceRefer builds the proxy; 20000 ms is the per-call timeout.
        ServicePool.addService("ums", service);
        accountService = DefaultServiceRefer.getServiceRefer(IAccountService.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        // ums stops before its dependencies, which are stopped only if this class started them.
        MicroService.me().stop();
        acs.stop();
        generatekey.stop();
    }

    /**
     * Every test binds and checks with caAlg 2, the same n_ca_alg that the inserted t_cert rows
     * carry.
     */
    private static CardInfo card(String account, String cardNo, String sn) {
        CardInfo c = new CardInfo();
        c.setAccount(account);
        c.setCardNo(cardNo);
        c.setSn(sn);
        c.setCaAlg(2);
        return c;
    }

    @Test
    public void cardToAccount() {
        // An unknown card yields null, but a blank card number fails with
        // IllegalArgumentException, which reaches the caller through the proxy as that type.
        // fail() catches a call that returns normally instead.
        assertEquals("zhangsan01", accountService.queryAccountByCardNo("CARD0001"));
        assertEquals("lisi000002", accountService.getAccountByCardNo("CARD0003"));
        assertNull(accountService.queryAccountByCardNo("NO-SUCH-CARD"));
        try {
            accountService.queryAccountByCardNo(" ");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void unlockDataFromAcs() {
        assertEquals("UNLOCK-0001", accountService.queryOpenLockByUId("UID0001"));
        assertEquals("UNLOCK-0002", accountService.queryOpenLockByCardNo("CARD0002"));
        assertEquals("CARD0002", accountService.queryCardNoByUId("UID0002"));
        assertEquals("SC0001", accountService.querySerialCodeByCardNo("CARD0001"));
        assertNull(accountService.querySerialCodeByCardNo("NO-SUCH-CARD"));
    }

    @Test
    public void relationAndStatusChecks() {
        // True for the account that holds the card with this UID, false for another account.
        assertTrue(accountService.checkAccountCardRelation("zhangsan01", "UID0001"));
        assertFalse(accountService.checkAccountCardRelation("lisi000002", "UID0001"));
        // Status codes as these cases show them: 1 when the sn belongs to the account's card, 2
        // for an unknown sn, 4 when the sn belongs to another account.
        assertEquals(1, accountService.checkAccountSnRelation("zhangsan01", "1A2B3C01", 2));
        assertEquals(2, accountService.checkAccountSnRelation("zhangsan01", "NO-SUCH-SN", 2));
        assertEquals(4, accountService.checkAccountSnRelation("lisi000002", "1A2B3C01", 2));
        // a phone (identity IMEI860001) holding card CARD0003
        assertEquals(1, accountService.checkAccountSnRelation("lisi000002", "1A2B3C03", 2));
        // On success the info is a map whose "account" key names the holder. 4 means the sn is not
        // that card's, 2 that the card has no account, and the seeded CARD0004 pair gives 5.
        Result ok = accountService.checkAccountBySn("CARD0001", "1A2B3C01", 2);
        assertEquals(1, ok.getResultStatus());
        assertEquals("zhangsan01", ((Map<?, ?>) ok.getInfo()).get("account"));
        assertEquals(4, accountService.checkAccountBySn("CARD0001", "1A2B3C03", 2).getResultStatus());
        // a card bound to no account, and the phone's card (acs finds the phone by its card number)
        assertEquals(2, accountService.checkAccountBySn("NO-SUCH-CARD", "1A2B3C01", 2).getResultStatus());
        Result phone = accountService.checkAccountBySn("CARD0003", "1A2B3C03", 2);
        assertEquals(1, phone.getResultStatus());
        assertEquals("lisi000002", ((Map<?, ?>) phone.getInfo()).get("account"));
        assertEquals(5, accountService.checkAccountBySn("CARD0004", "1A2B3C04", 2).getResultStatus());
        // checkCardStatus uses the same codes: 1 for the holder, 4 for another account.
        assertEquals(1, accountService.checkCardStatus(card("zhangsan01", "CARD0001", "1A2B3C01")));
        assertEquals(4, accountService.checkCardStatus(card("lisi000002", "CARD0001", "1A2B3C01")));
        assertTrue(accountService.checkAccountExist("zhangsan01"));
        assertFalse(accountService.checkAccountExist("nobody" + RUN));
        // The batch result holds a key for every requested account. An absent key would make get
        // return null, and unboxing it for assertFalse would throw NullPointerException.
        Map<String, Boolean> cached = accountService.checkAccountExistBatch(Arrays.asList("zhangsan01", "nobody" + RUN));
        assertTrue(cached.get("zhangsan01"));
        assertFalse(cached.get("nobody" + RUN));
    }

    @Test
    public void bindDeviceAndRename() {
        // Binding moves the card to the given account (1), an sn of another card gives 5, and an
        // unknown account gives 2. The move is not undone, so CARD0002 keeps this owner for later
        // tests.
        assertEquals(1, accountService.bindDevice(card("wangwu0003", "CARD0002", "1A2B3C02")));
        assertEquals("wangwu0003", accountService.queryAccountByCardNo("CARD0002"));
        assertEquals(5, accountService.bindDevice(card("wangwu0003", "CARD0002", "1A2B3C01")));
        assertEquals(2, accountService.bindDevice(card("nobody" + RUN, "CARD0002", "1A2B3C02")));
        Device device = new Device();
        device.setAccount("wangwu0003");
        device.setAssetIdentify("CARD0002");
        device.setDeviceName("TF-" + RUN);
        // Renaming succeeds only for a card the account holds: 1 for CARD0002, but 3 for CARD0001,
        // which another account holds.
        assertEquals(1, accountService.modifyDeviceInfo(device));
        device.setAssetIdentify("CARD0001");
        assertEquals(3, accountService.modifyDeviceInfo(device));
        assertEquals("TF-" + RUN, accountService.queryDevices("wangwu0003").get(0).getDeviceName());
    }

    /** A phone of acs that ums held under no identity before binds by its card number, then logs in with that card. */
    @Test
    public void newPhoneBindsByItsCardNumber() throws Exception {
        // The third statement reaches the ums schema through the acs connection, so both schemas
        // must live on one MySQL server.
        String account = "ua" + RUN, imei = "UP" + RUN, cardNo = "UC" + RUN;
        acsRows("INSERT INTO t_asset (c_identity, n_type, c_card_no, n_time) VALUES ('" + imei + "', 1, '" + cardNo + "', 0)",
                "INSERT INTO t_cert (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_state) VALUES ('" + cardNo + "', 'S" + cardNo + "', 2, 1, 1)",
                "INSERT INTO ums.t_account_info (c_account, n_activate_status) VALUES ('" + account + "', 2)");
        // ums held no identity for this phone, so bind finds it through acs by card number.
        // Phone-01 is not in the inserted rows, so ums supplies that name.
        assertEquals(1, accountService.bindDevice(card(account, cardNo, "S" + cardNo)));
        DeviceInfo phone = accountService.queryDevices(account).get(0);
        assertEquals(imei, phone.getIdentity());
        assertEquals(cardNo, phone.getCardNo());
        assertEquals("Phone-01", phone.getDeviceName());
        Result login = accountService.checkAccountBySn(cardNo, "S" + cardNo, 2);
        assertEquals(1, login.getResultStatus());
        assertEquals(account, ((Map<?, ?>) login.getInfo()).get("account"));
        // A card number with no acs asset gives 4, even with a valid account and a known sn.
        assertEquals(4, accountService.bindDevice(card(account, "NOPHONE" + RUN, "S" + cardNo)));
    }

    /** The TF card of a paired phone (the phone's card number is the card's identity) binds as that card alone. */
    @Test
    public void pairedPhonesCardBindsAsTheCard() throws Exception {
        String account = "ub" + RUN, imei = "UQ" + RUN, cardNo = "UT" + RUN;
        // The two rows point at each other through c_related_asset: a type 1 phone holding the
        // card, and a type 5 asset whose identity is the card number.
        acsRows("INSERT INTO t_asset (c_identity, n_type, c_card_no, n_time, c_related_asset) VALUES ('" + imei + "', 1, '" + cardNo
                        + "', 0, '" + cardNo + "'), ('" + cardNo + "', 5, '" + cardNo + "', 0, '" + imei + "')",
                "INSERT INTO t_cert (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_state) VALUES ('" + cardNo + "', 'S" + cardNo + "', 2, 1, 1)",
                "INSERT INTO ums.t_account_info (c_account, n_activate_status) VALUES ('" + account + "', 2)");
        assertEquals(1, accountService.bindDevice(card(account, cardNo, "S" + cardNo)));
        List<DeviceInfo> devices = accountService.queryDevices(account);
        // The result is one device, identified by the card number rather than by the phone's IMEI.
        assertEquals(1, devices.size());
        assertEquals(cardNo, devices.get(0).getIdentity());
    }

    /**
     * Runs each statement in order against the local acs database. JDBC connections start in
     * auto-commit mode, so each row is committed before the next RPC call reads it.
     */
    private static void acsRows(String... sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs", "root", "");
             Statement s = c.createStatement()) {
            for (String each : sql) {
                s.executeUpdate(each);
            }
        }
    }

    @Test
    public void phoneCardBindsByItsCardNumber() {
        try {
            // CARD0003 is the seeded phone's card. The finally block binds it back to its seeded
            // owner, so devices() and the relation checks pass in any test order. If that restore
            // fails, its error replaces any earlier assertion error.
            assertEquals(1, accountService.bindDevice(card("wangwu0003", "CARD0003", "1A2B3C03")));
            assertEquals("wangwu0003", accountService.queryAccountByCardNo("CARD0003"));
            DeviceInfo phone = accountService.queryDeviceByCardNo("CARD0003");
            assertEquals("IMEI860001", phone.getIdentity());
            assertEquals("Phone-01", phone.getDeviceName());
        } finally {
            assertEquals(1, accountService.bindDevice(card("lisi000002", "CARD0003", "1A2B3C03")));
        }
    }

    @Test
    public void deviceUnbindGivesTheCardANewAccount() throws Exception {
        // Unbinding also needs ams on 7101, started only for this test and stopped in finally. An
        // ams that is already listening is reused and left running.
        ServiceProcess ams = ServiceProcess.ensure("002_ralvalor", 7101);
        try {
            // Binding first gives the same starting owner whatever earlier tests did to CARD0002.
            assertEquals(1, accountService.bindDevice(card("wangwu0003", "CARD0002", "1A2B3C02")));
            UnDeviceBind unbind = new UnDeviceBind();
            unbind.setAccount("wangwu0003");
            unbind.setCardNo("CARD0002");
            Result result = accountService.deviceUnBind(unbind);
            assertEquals(1, result.getResultStatus());
            // On success the info is the new account's name; that account now holds the card and
            // exists.
            String newAccount = (String) result.getInfo();
            assertNotEquals("wangwu0003", newAccount);
            assertEquals(newAccount, accountService.queryAccountByCardNo("CARD0002"));
            assertTrue(accountService.checkAccountExist(newAccount));
        } finally {
            ams.stop();
        }
    }

    /** An account that does not hold the card cannot unbind it: 4 (device and account do not match). */
    @Test
    public void deviceUnbindByAnotherAccountKeepsTheOwner() throws Exception {
        ServiceProcess ams = ServiceProcess.ensure("002_ralvalor", 7101);
        try {
            assertEquals(1, accountService.bindDevice(card("wangwu0003", "CARD0002", "1A2B3C02")));
            UnDeviceBind unbind = new UnDeviceBind();
            unbind.setAccount("zhangsan01");
            unbind.setCardNo("CARD0002");
            assertEquals(4, accountService.deviceUnBind(unbind).getResultStatus());
            assertEquals("wangwu0003", accountService.queryAccountByCardNo("CARD0002"));
        } finally {
            ams.stop();
        }
    }

    @Test
    public void devices() {
        // Seeded data gives this account exactly one device: the phone holding CARD0003, with
        // chipcode in its info map. An unknown account yields an empty list, not null.
        List<DeviceInfo> devices = accountService.queryDevices("lisi000002");
        assertEquals(1, devices.size());
        DeviceInfo phone = devices.get(0);
        assertEquals(Type.PHONE, phone.getType());
        assertEquals("Phone-01", phone.getDeviceName());
        assertEquals("CARD0003", phone.getCardNo());
        assertEquals("CHIP0003", phone.getInfo().get("chipcode"));
        assertEquals("IMEI860001", accountService.queryDeviceByCardNo("CARD0003").getIdentity());
        assertTrue(accountService.queryDevices("nobody" + RUN).isEmpty());
    }

    @Test
    public void keysAndCertsThroughAcs() {
        QueryCertReq req = new QueryCertReq();
        req.setAccounts(Arrays.asList("zhangsan01", "lisi000002"));
        req.setCaAlg(2);
        req.setCertType(1);
        List<AccountCert> certs = accountService.queryCert(req);
        // The size counts accounts, not certificates; each account's certs list may hold several
        // entries.
        assertEquals(2, certs.size());
        for (AccountCert ac : certs) {
            for (Cert c : ac.getCerts()) {
                assertTrue(c.getCert().startsWith("MII"));
            }
        }
        // Keys are looked up by sn and carry the card number they belong to.
        List<PublicKey> keys = accountService.queryPublicKeyBySnList(Arrays.asList("1A2B3C01"), 2);
        assertEquals("CARD0001", keys.get(0).getCardNo());
        // The map is keyed by card number, one entry for each requested card.
        Map<String, List<Cert>> byCard = accountService.queryCertByCardNos(Arrays.asList("CARD0001", "CARD0003"), 2, 1);
        assertEquals(2, byCard.size());
        assertEquals("1A2B3C03", byCard.get("CARD0003").get(0).getSn());
    }

    @Test
    public void userReads() {
        // queryUserInfo reports 1 with a UserInfo for a bound card and 2 for an unknown one.
        // getUserInfo takes a phone identity instead of a card number.
        ResultBean info = accountService.queryUserInfo("CARD0001");
        assertEquals(1, info.getResultStatus());
        assertEquals("zhangsan01", ((UserInfo) info.getInfo()).getAccount());
        assertEquals(2, accountService.queryUserInfo("NO-SUCH-CARD").getResultStatus());
        assertEquals(1, accountService.getUserInfo("IMEI860001").getResultStatus());
        // A mobile number is accepted in place of an account; an unknown mobile gives null.
        UserDetail byMobile = accountService.getUserByAccountOrMobile("13800000002");
        assertEquals("lisi000002", byMobile.getAccount());
        assertNull(accountService.getUserByAccountOrMobile("13800000003"));
        assertEquals(2, accountService.queryUsers(Arrays.asList("zhangsan01", "lisi000002")).size());
        assertEquals("lisi000002", accountService.queryAccountByMobile("13800000002"));
        // Only a lower bound, since other tests add accounts.
        assertTrue(accountService.queryAllUsers().size() >= 2);
    }

    @Test
    public void userWrites() throws Exception {
        User user = new User();
        user.setAccount("zhangsan01");
        user.setNickName("张三" + RUN);
        user.setMobile("13800000001");
        // updateUser writes both the stored user and the Redis user hash, and both are read back
        // below. An unknown account gives 2.
        assertEquals(1, accountService.updateUser(user));
        assertEquals("张三" + RUN, accountService.queryUsers(Collections.singletonList("zhangsan01")).get(0).getNickName());
        assertEquals("张三" + RUN, RedisUtil.getUserInfo("zhangsan01").get("nickname"));
        user.setAccount("nobody" + RUN);
        assertEquals(2, accountService.updateUser(user));
        ModifyUser modify = new ModifyUser();
        modify.setAccount("lisi000002");
        modify.setNickName("李四");
        modify.setMail("lisi" + RUN + "@example.com");
        // modifyUser derives the full and initial pinyin of the new nickname into spell and
        // simpleSpell.
        assertEquals(1, accountService.modifyUser(modify));
        UserDetail lisi = accountService.queryUsers(Collections.singletonList("lisi000002")).get(0);
        assertEquals("lisi", lisi.getSpell());
        assertEquals("ls", lisi.getSimpleSpell());
        assertEquals("lisi" + RUN + "@example.com", lisi.getMail());
        assertTrue(accountService.modifyPwd("wangwu0003", "pwd" + RUN));
        accountService.updateLoginTime("lisi000002", 0);
        assertTrue(accountService.queryUsers(Collections.singletonList("lisi000002")).get(0).getFirstLoginTime() > 0);
    }

    @Test
    public void assetSyncInProcess() throws Exception {
        acsRows("INSERT INTO t_asset (c_identity, n_type, c_card_no, n_time) VALUES ('SYNCPHONE" + RUN + "', 1, 'SYNCCARD" + RUN + "', 0)",
                "INSERT INTO t_cert (c_card_no, c_cert_sn, n_ca_alg, n_cert_type, n_state) VALUES ('SYNCCARD" + RUN + "', 'SYNCSN" + RUN + "', 2, 1, 1)");
        // Taken from Spring in this JVM rather than through RPC, which works only because ums was
        // started in process.
        IUserAssetService userAssetService = SpringBeanUtil.getBean(IUserAssetService.class);
        AccountAsset asset = new AccountAsset();
        asset.setAccount("sync" + RUN);
        asset.setCardNo("SYNCCARD" + RUN);
        asset.setType(1);
        asset.setSignSn("SYNCSN" + RUN);
        // add binds the synced card to a new account, which then exists and logs in with the
        // card's sn. revoke by card number removes the binding.
        userAssetService.add(Collections.singletonList(asset));
        assertEquals("sync" + RUN, accountService.queryAccountByCardNo("SYNCCARD" + RUN));
        assertTrue(accountService.checkAccountExistBatch(Collections.singletonList("sync" + RUN)).get("sync" + RUN));
        // the synced phone logs in with its card
        assertEquals(1, accountService.checkAccountBySn("SYNCCARD" + RUN, "SYNCSN" + RUN, 2).getResultStatus());
        userAssetService.revoke(Collections.singletonList("SYNCCARD" + RUN));
        assertNull(accountService.queryAccountByCardNo("SYNCCARD" + RUN));
    }

    /** A batch that holds one account twice stores the account once, with both cards. */
    @Test
    public void assetSyncWithOneAccountTwice() {
        IUserAssetService userAssetService = SpringBeanUtil.getBean(IUserAssetService.class);
        String account = "sync2" + RUN;
        AccountAsset a1 = new AccountAsset();
        a1.setAccount(account);
        a1.setCardNo("SYNCCARDA" + RUN);
        a1.setType(1);
        AccountAsset a2 = new AccountAsset();
        a2.setAccount(account);
        a2.setCardNo("SYNCCARDB" + RUN);
        a2.setType(1);
        // No signSn is set on either asset; the checks go through card lookups and account
        // existence.
        userAssetService.add(Arrays.asList(a1, a2));
        assertEquals(account, accountService.queryAccountByCardNo("SYNCCARDA" + RUN));
        assertEquals(account, accountService.queryAccountByCardNo("SYNCCARDB" + RUN));
        assertTrue(accountService.checkAccountExistBatch(Collections.singletonList(account)).get(account));
    }

    @Test
    public void startupCaches() throws Exception {
        // InitUserInfoCache: every account is in Redis; InitMdmCache: the RSA sign cert of CARD0001
        assertNotNull(RedisUtil.getUserInfo("lisi000002"));
        assertEquals("CARD0001-5A000001", RedisUtil.mdmHGet("CARD0001"));
    }
}
