package com.ralvalor.cssp.key.server;

import static org.junit.Assert.*;

import com.ralvalor.cssp.key.server.api.IKsfService;
import com.ralvalor.cssp.key.server.api.IKsgService;
import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.AccountCertBean;
import com.ralvalor.cssp.key.server.api.bean.AccountDistinguishCertBean;
import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.key.server.api.bean.KsfBean;
import com.ralvalor.cssp.key.server.api.bean.KsgAlgBean;
import com.ralvalor.cssp.key.server.api.bean.KsgMemberBean;
import com.ralvalor.cssp.key.server.api.bean.KsgResultBean;
import com.ralvalor.cssp.key.server.api.bean.KuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepubBean;
import com.ralvalor.cssp.key.server.api.bean.ResultKsfBean;
import com.ralvalor.cssp.key.server.api.bean.UploadKsgBean;
import com.ralvalor.cssp.key.server.exception.RescourceNotFoundException;
import com.ralvalor.cssp.key.server.exception.RescourseConfictException;
import com.ralvalor.cssp.key.server.exception.ServiceException;
import com.ralvalor.cssp.key.server.web.AllInit;
import com.ralvalor.cssp.sm2cipher.sm2.cipher.SM2CipherImpl;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the key server from its own AllInit (test service.properties: port 17116; generatekey on
 * 7115 is run from its module when not running) and calls it over RPC as the key REST API and the other services do.
 */
public class KeyServerTest {

    private static IKuepService kuepService;
    private static IKsfService ksfService;
    private static IKsgService ksgService;
    /**
     * Keeps the last eight digits of the clock. For example, 1700000012345 % 100000000 gives
     * "12345", so names like "split12345" stay well inside the 32-character account column.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L);

    private static ServiceProcess generatekey;

    @BeforeClass
    public static void start() throws Exception {
        // Runs before the key server starts, so 7115 is listening before any test reaches the
        // server.
        generatekey = ServiceProcess.ensure("065_generated", 7115);
        MicroService.me().init(new AllInit());
        Service service = new Service();
        service.setAddr("127.0.0.1");
        service.setPort(17116);
        // Each RPC call waits up to 20000 ms.
        service.setTimeoutMillis(20000);
        ServicePool.addService("key", service);
        kuepService = DefaultServiceRefer.getServiceRefer(IKuepService.class);
        ksfService = DefaultServiceRefer.getServiceRefer(IKsfService.class);
        ksgService = DefaultServiceRefer.getServiceRefer(IKsgService.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        MicroService.me().stop();
        // A no-op when generatekey was already running before the tests.
        generatekey.stop();
    }

    /**
     * Builds an extra device entry with certificate algorithm "2", which the server accepts.
     */
    private static DeviceKuepBean device(String sn, String encryptKuepri) {
        DeviceKuepBean d = new DeviceKuepBean();
        d.setKdepCertSn(sn);
        d.setKdepCertAlg("2");
        d.setEncryptKuepri(encryptKuepri);
        return d;
    }

    /**
     * For account "up12345" and sn "SN12345", it stores kuepub "PUB-up12345" with encryptKuepri
     * "ENC-SN12345". It also stores a second device "SN12345B" with "ENC-SN12345B".
     */
    private static DeviceKuepBean upload(String account, String sn) {
        KuepBean k = new KuepBean();
        k.setAccount(account);
        k.setKuepub("PUB-" + account);
        k.setKuepAlg("2");
        k.setKdepCertSn(sn);
        k.setKdepCertAlg("2");
        k.setEncryptKuepri("ENC-" + sn);
        k.setKeys(Arrays.asList(device(sn + "B", "ENC-" + sn + "B")));
        return kuepService.uploadKuep(k);
    }

    /** Years from now to the n_limit_time the query finds (the time is in milliseconds). */
    private static double yearsLeft(String sql, Object key) throws Exception {
        // Bypasses the RPC layer and reads the server's own tables in the local keyserver
        // database.
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/keyserver", "root", "");
             java.sql.PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setObject(1, key);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                // The 1000.0 makes the last multiplication a double, because an all-int
                // 31,536,000,000 would overflow int. A limit of 946,080,000,000 ms ahead gives
                // 30.0, and the 0.01-year tolerance used by callers is about 3.65 days.
                return (rs.getLong(1) - System.currentTimeMillis()) / (365 * 24 * 3600 * 1000.0);
            }
        }
    }

    /**
     * Looks up the key copy for one device, by account and certificate serial.
     */
    private static DeviceKuepBean query(String account, String sn) {
        DeviceKuepBean q = new DeviceKuepBean();
        q.setAccount(account);
        q.setKdepCertSn(sn);
        q.setKdepCertAlg("2");
        return kuepService.queryDeviceKuep(q);
    }

    @Test
    public void uploadAndFetchKuep() throws Exception {
        String account = "up" + RUN;
        DeviceKuepBean saved = upload(account, "SN" + RUN);
        assertNotNull(saved.getKuepId());
        // the kuep is valid for 30 years
        assertEquals(30, yearsLeft("SELECT n_limit_time FROM t_account_kuep WHERE c_account = ?", account), 0.01);
        assertEquals("PUB-" + account, saved.getKuepub());
        // the uploading device and the second device in keys[] both get their encrypted key
        assertEquals("ENC-SN" + RUN, query(account, "SN" + RUN).getEncryptKuepri());
        DeviceKuepBean other = query(account, "SN" + RUN + "B");
        assertEquals(saved.getKuepId(), other.getKuepId());
        assertEquals("2", other.getKuepAlg());
        // the same upload again returns the stored kuep
        assertEquals(saved.getKuepId(), upload(account, "SN" + RUN).getKuepId());
        // another device cannot replace the account's kuep
        try {
            upload(account, "OTHER" + RUN);
            fail();
        } catch (RescourseConfictException expected) {
        }
        // A serial never uploaded for the account gives RescourceNotFoundException.
        try {
            query(account, "NO-SUCH-SN");
            fail();
        } catch (RescourceNotFoundException expected) {
        }
        KuepBean bad = new KuepBean();
        bad.setAccount(account);
        bad.setKuepub("x");
        // Algorithm "3" is rejected with IllegalArgumentException, while "2" is accepted elsewhere
        // in these tests.
        bad.setKuepAlg("3");
        bad.setKdepCertSn("x");
        bad.setKdepCertAlg("2");
        bad.setEncryptKuepri("x");
        try {
            kuepService.uploadKuep(bad);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void addDeviceAndPublicKeys() {
        String account = "dev" + RUN;
        DeviceKuepBean saved = upload(account, "D" + RUN);
        DeviceKuepBean add = device("D" + RUN + "C", "ENC-C");
        add.setAccount(account);
        add.setKuepId(saved.getKuepId());
        kuepService.uploadDeviceKuep(add);
        assertEquals("ENC-C", query(account, "D" + RUN + "C").getEncryptKuepri());
        DeviceKuepBean wrong = device("D" + RUN + "X", "ENC-X");
        wrong.setAccount(account);
        // An id shifted by 100000 is not this account's kuep, and the server answers with a
        // conflict.
        wrong.setKuepId(saved.getKuepId() + 100000);
        try {
            kuepService.uploadDeviceKuep(wrong);
            fail();
        } catch (RescourseConfictException expected) {
        }
        // Accounts without a kuep are left out of the map, so two names give one entry.
        Map<String, KuepubBean> pubs = kuepService.queryKuepubByAccounts(Arrays.asList(account, "nobody" + RUN));
        assertEquals(1, pubs.size());
        assertEquals("PUB-" + account, pubs.get(account).getKuepub());
        // Unlike the map above, this has an entry for every account passed, false for those
        // without a kuep.
        Map<String, Boolean> has = kuepService.checkAccoutsKuep(account, "nobody" + RUN);
        assertTrue(has.get(account));
        assertFalse(has.get("nobody" + RUN));
    }

    @Test
    public void serverGeneratedKuepIsEncryptedForTheDevice() throws Exception {
        String account = "init" + RUN;
        // The device is later found by cert.sn, the uppercase hex serial.
        TestCerts cert = new TestCerts("CARD-" + account);
        AccountCertBean bean = new AccountCertBean();
        bean.setAccount(account);
        bean.setCert(cert.certBase64);
        kuepService.accountKuepInit(Collections.singletonList(bean));
        DeviceKuepBean kuep = query(account, cert.sn);
        // the device's private key opens the account private key, which matches the stored public key
        String devicePri = Base64.toBase64String(BigIntegers.asUnsignedByteArray(32, ((ECPrivateKey) cert.keyPair.getPrivate()).getS()));
        byte[] d = new SM2CipherImpl().decrypt_gb(devicePri, Base64.decode(kuep.getEncryptKuepri()));
        assertEquals(32, d.length);
        // Recomputes the public key as d·G and encodes it as 64 bytes, X then Y with no leading 04
        // byte. Its Base64 must equal the stored kuepub.
        org.bouncycastle.math.ec.ECPoint p = GMNamedCurves.getByName("sm2p256v1").getG().multiply(new BigInteger(1, d)).normalize();
        byte[] xy = new byte[64];
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, p.getAffineXCoord().toBigInteger()), 0, xy, 0, 32);
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, p.getAffineYCoord().toBigInteger()), 0, xy, 32, 32);
        assertEquals(Base64.toBase64String(xy), kuep.getKuepub());

        // account split: the old account's kuep goes, the new account gets a fresh one
        String newAccount = "split" + RUN;
        AccountDistinguishCertBean split = new AccountDistinguishCertBean();
        split.setAccount(newAccount);
        split.setDelAccount(account);
        split.setCerts(Collections.singletonList(cert.certBase64));
        // The same certificate is reused, so the device now serves the new account.
        kuepService.accountDistinguishKuepInit(Collections.singletonList(split));
        Map<String, Boolean> has = kuepService.checkAccoutsKuep(account, newAccount);
        assertFalse(has.get(account));
        assertTrue(has.get(newAccount));

        AccountCertBean noCert = new AccountCertBean();
        noCert.setAccount("nocert" + RUN);
        try {
            kuepService.accountKuepInit(Collections.singletonList(noCert));
            fail();
        } catch (RuntimeException expected) {
            // The type is checked by simple name KuepInitException; on failure the message shows
            // the actual class name.
            assertTrue(expected.getClass().getSimpleName(), expected.getClass().getSimpleName().equals("KuepInitException"));
        }
    }

    @Test
    public void friendSessionKey() throws Exception {
        String a = "fa" + RUN;
        String b = "fb" + RUN;
        Long ka = upload(a, "FA" + RUN).getKuepId();
        Long kb = upload(b, "FB" + RUN).getKuepId();
        KsfBean ksf = new KsfBean();
        ksf.setAccount(a);
        ksf.setKuepId(ka);
        ksf.setEncryptKsf("KSF-for-a");
        ksf.setFriendAccount(b);
        ksf.setFriendkuepId(kb);
        ksf.setEncryptFriendKsf("KSF-for-b");
        // One upload stores both sides' copies, each tied to its own account and kuepId.
        ResultKsfBean saved = ksfService.uploadKsf(ksf);
        assertNotNull(saved.getKsfId());
        // "-1" must not come back as an id.
        assertFalse("-1".equals(saved.getKsfId()));
        assertEquals(30, yearsLeft("SELECT n_limit_time FROM t_key_session_friend WHERE c_ksf_id = ?", saved.getKsfId()), 0.01);
        Map<String, ResultKsfBean> ofA = ksfService.queryAccountKsfs(a, Arrays.asList(b));
        assertEquals("KSF-for-a", ofA.get(b).getEncryptKsf());
        assertEquals(saved.getKsfId(), ofA.get(b).getKsfId());
        // Read from b's side: b's copy, with a as the friend and b's own kuepId.
        ResultKsfBean ofB = ksfService.queryKsfById(b, saved.getKsfId());
        assertEquals("KSF-for-b", ofB.getEncryptKsf());
        assertEquals(a, ofB.getFriendAccount());
        assertEquals(kb, ofB.getKuepId());
        // a's kuepId is placed on the friend side, where it does not belong to b, so the upload is
        // refused.
        ksf.setFriendkuepId(ka);
        try {
            ksfService.uploadKsf(ksf);
            fail();
        } catch (ServiceException expected) {
        }
    }

    @Test
    public void groupSessionKey() throws Exception {
        String owner = "go" + RUN;
        String m1 = "gm" + RUN;
        String m2 = "gn" + RUN;
        Long ko = upload(owner, "GO" + RUN).getKuepId();
        Long k1 = upload(m1, "GM" + RUN).getKuepId();
        Long k2 = upload(m2, "GN" + RUN).getKuepId();
        // Millisecond group id; the other group test multiplies by 1000 (1700000000000 becomes
        // 1700000000000000), so the two groups do not collide.
        long groupId = System.currentTimeMillis();
        UploadKsgBean ksg = new UploadKsgBean();
        ksg.setGroupId(groupId);
        ksg.setAccount(owner);
        ksg.setKuepId(ko);
        ksg.setEncryptKsg("KSG-owner");
        KsgMemberBean member = new KsgMemberBean();
        member.setAccount(m1);
        member.setKuepId(k1);
        member.setEncryptKsg("KSG-m1");
        ksg.setKsgs(Arrays.asList(member));
        KsgResultBean saved = ksgService.uploadKsg(ksg);
        assertNotNull(saved.getKsgId());
        assertEquals(30, yearsLeft("SELECT n_limit_time FROM t_key_session_group WHERE c_ksg_id = ?", saved.getKsgId()), 0.01);
        // A second upload for a group that already has a key is refused.
        try {
            ksgService.uploadKsg(ksg);
            fail("group already has a key");
        } catch (ServiceException expected) {
        }
        KsgAlgBean add = new KsgAlgBean();
        add.setGroupId(groupId);
        KsgMemberBean member2 = new KsgMemberBean();
        member2.setAccount(m2);
        member2.setKuepId(k2);
        member2.setEncryptKsg("KSG-m2");
        add.setKsgs(Arrays.asList(member2));
        // Adds m2's copy to the existing group without sending the owner's copy again.
        ksgService.uploadMemberKsg(add);
        Map<Long, KsgResultBean> ofM2 = ksgService.queryAccountKsgs(m2, Arrays.asList(groupId));
        assertEquals("KSG-m2", ofM2.get(groupId).getEncryptKsg());
        assertEquals(saved.getKsgId(), ofM2.get(groupId).getKsgId());
        // Deleting by ksgId removes only m2's copy; the owner still reads theirs below.
        ksgService.delMemberKsg(saved.getKsgId(), Arrays.asList(m2));
        assertTrue(ksgService.queryAccountKsgs(m2, Arrays.asList(groupId)).isEmpty());
        assertEquals("KSG-owner", ksgService.queryAccountKsgs(owner, Arrays.asList(groupId)).get(groupId).getEncryptKsg());
    }

    @Test
    public void groupKeyWithAMemberTwiceChecksEveryKuepId() {
        String owner = "dgo" + RUN;
        String m1 = "dgm" + RUN;
        Long ko = upload(owner, "DGO" + RUN).getKuepId();
        Long k1 = upload(m1, "DGM" + RUN).getKuepId();
        long groupId = System.currentTimeMillis() * 1000;
        UploadKsgBean ksg = new UploadKsgBean();
        ksg.setGroupId(groupId);
        ksg.setAccount(owner);
        ksg.setKuepId(ko);
        ksg.setEncryptKsg("KSG-owner");
        KsgMemberBean wrong = new KsgMemberBean();
        wrong.setAccount(m1);
        wrong.setKuepId(k1 + 100000);
        wrong.setEncryptKsg("KSG-m1-wrong");
        KsgMemberBean right = new KsgMemberBean();
        right.setAccount(m1);
        right.setKuepId(k1);
        right.setEncryptKsg("KSG-m1");
        // The wrong entry comes first and a right one for the same account follows. Both must be
        // checked, and the whole upload must fail.
        ksg.setKsgs(Arrays.asList(wrong, right));
        try {
            ksgService.uploadKsg(ksg);
            fail("m1 is listed with a kuepId that is not m1's");
        } catch (ServiceException expected) {
            assertEquals("存在kuepId与账号不匹配", expected.getMessage());
        }
        // Nothing was stored for m1 in this group after the failed upload.
        assertTrue(ksgService.queryAccountKsgs(m1, Arrays.asList(groupId)).isEmpty());
    }
}
