/*
 * Integration tests that run the service in the same JVM and reach it only through RPC proxies,
 * checking asset and certificate lookups against fixed rows. The one-time setup registers a
 * service entry named "acs" at the loopback address and then obtains one proxy per interface. The
 * proxies live in static fields shared by every test method. Each test covers a found input, a
 * missing input and a refused input, and a refusal shows up in the test as
 * IllegalArgumentException.
 */
package com.ralvalor.cssp.acs.service;

import static org.junit.Assert.*;

import com.ralvalor.cssp.acs.IAssetService;
import com.ralvalor.cssp.acs.ICertService;
import com.ralvalor.cssp.acs.bean.asset.Asset;
import com.ralvalor.cssp.acs.bean.asset.Type;
import com.ralvalor.cssp.acs.bean.cert.Cert;
import com.ralvalor.cssp.acs.bean.cert.CertStatus;
import com.ralvalor.cssp.acs.bean.cert.PublicKey;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the acs service from its own ACSConfig (test service.properties: port 17102) and calls it
 * over RPC, as ums and the other consumers do. Data: the rows of sql/acs.sql.
 */
public class ACSServiceTest {

    private static IAssetService assetService;
    private static ICertService certService;

    @BeforeClass
    public static void start() {
        // Init runs before the pool entry and the proxies are created, so the server exists before
        // any call is made.
        MicroService.me().init(new ACSConfig());
        Service service = new Service();
        service.setAddr("127.0.0.1");
        service.setPort(17102);
        // 10000 ms, that is a ten-second timeout on this service entry.
        service.setTimeoutMillis(10000);
        ServicePool.addService("acs", service);
        // Both proxies are obtained after the "acs" entry is added to the pool.
        assetService = DefaultServiceRefer.getServiceRefer(IAssetService.class);
        certService = DefaultServiceRefer.getServiceRefer(ICertService.class);
    }

    @Test
    public void assetLookup() {
        assertTrue(assetService.exists("CARD0001"));
        assertFalse(assetService.exists("NO-SUCH-ASSET"));
        // Three identities are requested but only two exist, so the unknown one is dropped from
        // the list rather than returned as a null element.
        List<Asset> assets = assetService.queryAssets("CARD0001", "IMEI860001", "NO-SUCH-ASSET");
        assertEquals(2, assets.size());
        // The result order is not relied on, so assets are indexed by identity before their fields
        // are checked.
        Map<String, Asset> byId = new HashMap<String, Asset>();
        for (Asset a : assets) {
            byId.put(a.getIdentity(), a);
        }
        assertEquals(Type.USBKey, byId.get("CARD0001").getType());
        assertEquals("CHIP0001", byId.get("CARD0001").getInfo().get("chipcode"));
        assertEquals(Type.PHONE, byId.get("IMEI860001").getType());
        assertEquals("CARD0003", byId.get("IMEI860001").getCardNo());
        // An unknown identity gives an empty string here, while queryCardNoByUId below gives null
        // for an unknown uid.
        assertEquals("IMEI860001", assetService.queryRelatedByIdentity("CARD0002"));
        assertEquals("", assetService.queryRelatedByIdentity("NO-SUCH-ASSET"));
        assertEquals("UNLOCK-0001", assetService.queryUnlockByUId("UID0001"));
        assertEquals("UNLOCK-0002", assetService.queryUnlockByCardNo("CARD0002"));
        assertEquals("CARD0002", assetService.queryCardNoByUId("UID0002"));
        assertNull(assetService.queryCardNoByUId("NO-SUCH-UID"));
        // A blank identity must throw IllegalArgumentException, and fail runs only if the call
        // returns normally.
        try {
            assetService.exists("");
            fail("blank identity must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void productAssetsForTheBaseClientCheck() {
        // Either argument alone finds an asset by customer data, and unknown values give null
        // rather than an exception.
        assertEquals("TEST1", assetService.queryAssetByIdentity("CARD0001").getCustomerName());
        assertEquals("IMEI860001", assetService.queryAssetByCustomerInfo("TEST2", null).getIdentity());
        assertEquals("CARD0001", assetService.queryAssetByCustomerInfo(null, "test123456").getIdentity());
        assertNull(assetService.queryAssetByCustomerInfo("NO-SUCH-CUSTOMER", null));
        assertNull(assetService.queryAssetByIdentity("NO-SUCH-ASSET"));
    }

    @Test
    public void certStatusAndLookup() {
        // A matching sn gives SUCCESS, while another sn for the same card gives CARD_SN_DISACCORD.
        assertEquals(CertStatus.SUCCESS, certService.checkCertStatus("CARD0001", "1A2B3C01", 2));
        assertEquals(CertStatus.CARD_SN_DISACCORD, certService.checkCertStatus("CARD0001", "1A2B3C02", 2));
        assertEquals(CertStatus.CARD_NOT_EXISTS, certService.checkCertStatus("NO-SUCH-CARD", "1A2B3C01", 2));
        // CARD0002 with caAlg 1 also gives CARD_NOT_EXISTS, so the result depends on the algorithm
        // as well as on the card.
        assertEquals(CertStatus.CARD_NOT_EXISTS, certService.checkCertStatus("CARD0002", "1A2B3C02", 1));
        assertEquals(CertStatus.CERT_FREEZE, certService.checkCertStatus("CARD0004", "1A2B3C04", 2));
        try {
            // caAlg 3 is outside the accepted values and must be refused.
            certService.checkCertStatus("CARD0001", "1A2B3C01", 3);
            fail("caAlg 3 must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void keysAndCertsByCardAndSn() {
        // encrypt certs: CARD0001 (type 1) and CARD0002 (single cert, type 3, matches any type)
        Map<String, List<PublicKey>> keys = certService.queryPublicKeyByCardNos(Arrays.asList("CARD0001", "CARD0002"), 2, 1);
        // The map is keyed by card number, and each value is a list of which only index 0 is
        // checked.
        assertEquals(2, keys.size());
        assertEquals("1A2B3C01", keys.get("CARD0001").get(0).getSn());
        assertEquals(PublicKey.CertType.SINGLE, keys.get("CARD0002").get(0).getCertType());
        assertNotNull(keys.get("CARD0001").get(0).getPublicKey());
        // With last argument 2 only CARD0002 remains, because CARD0001 has no cert of that type.
        Map<String, List<Cert>> signCerts = certService.queryCertByCardNos(Arrays.asList("CARD0001", "CARD0002"), 2, 2);
        assertEquals(1, signCerts.size());
        assertTrue(signCerts.containsKey("CARD0002"));
        // No match gives an empty map rather than a card key holding an empty list.
        assertTrue(certService.queryCertByCardNos(Arrays.asList("CARD0001"), 1, 1).isEmpty());
        List<Cert> certs = certService.queryCertBySnList(Arrays.asList("1A2B3C01", "1A2B3C03"), 2);
        assertEquals(2, certs.size());
        // Only the leading characters of the stored cert text are checked.
        assertTrue(certs.get(0).getCert().startsWith("MII"));
        assertEquals(1, certService.queryPublicKeyBySnList(Arrays.asList("1A2B3C03"), 0).size());
        // The history lookup maps an sn back to the card it belonged to.
        assertEquals("CARD0001", certService.queryHisCertBySnList(Arrays.asList("1A2B3B01"), 2).get(0).getCardNo());
        try {
            // An empty sn list is refused with an exception instead of returning an empty result.
            certService.queryCertBySnList(Arrays.asList(new String[0]), 2);
            fail("empty sn list must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
