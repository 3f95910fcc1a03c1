/*
 * Integration tests for operations that change existing assets or check devices against them. They
 * cover chip replacement, updates of synced chips, chip and device checks, relation cards of
 * phones, shipping against a U8 order, management-key authority, and replacing a card's
 * certificates. Most tests first create assets with saveSyncAssets, using
 * SyncAndBrowseJobTest.chip, or with AssetImportJobTest.importChips. They then call the operation
 * under test and verify the result with SQL on the ams_manage or ams schema. The sync methods
 * return a list of failure maps, so an empty list means every entry was saved.
 */
package com.ralvalor.cssp.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetBean;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.ChipBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetInfoService;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.cssp.ams.customer.service.ICustomerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * chip replacement, sync update, device checks, shipping with a U8 order (through the u8db service),
 * management-key authority (u8db + Redis).
 */
public class ChangeAndCheckJobTest {

    private final IAssetManagerService manager = AmsServer.refer(IAssetManagerService.class);
    private final IAssetInfoService info = AmsServer.refer(IAssetInfoService.class);

    @Test
    public void cardChange() throws Exception {
        // A single freshly imported chip of a new order is the card that gets replaced.
        String old = AssetImportJobTest.importChips(manager, 1, AssetImportJobTest.orderName(), AmsServer.unique("客户")).get(0);
        String newCard = AmsServer.unique("new");
        List<String[]> cards = new ArrayList<String[]>();
        // Eight-column row for the replacement chip; unCodes carries a five-column row for the
        // same new card.
        cards.add(new String[] { newCard, "cos3", "2024-01-02 10:00:00", "2024-01-03", "sp", "fw3", "init3", "2" });
        Map<String, List<CertBean>> certs = new HashMap<String, List<CertBean>>();
        certs.put(newCard, AssetImportJobTest.certs(newCard));
        List<String[]> unCodes = new ArrayList<String[]>();
        unCodes.add(new String[] { newCard, "uid" + newCard, "ul", "dk", "2" });
        // the same card cannot replace itself
        Map<String, List<CertBean>> sameCerts = new HashMap<String, List<CertBean>>();
        sameCerts.put(old, AssetImportJobTest.certs(old));
        List<String[]> same = new ArrayList<String[]>();
        same.add(new String[] { old, "cos3", "2024-01-02 10:00:00", "2024-01-03", "sp", "fw3", "init3", "2" });
        // The rejected self-replacement runs first. The old card has to survive it, because the
        // real replacement that follows still needs to find it.
        assertEquals("芯片变更信息不能与变更前信息一致", manager.cardChange(old, same, sameCerts, new ArrayList<String[]>()));
        // After success the new card is in t_asset_info, the old one is not, and the new card's
        // four certificates are in the ams schema.
        assertEquals("success", manager.cardChange(old, cards, certs, unCodes));
        assertEquals(1, Db.count("ams_manage", "SELECT COUNT(*) FROM t_asset_info WHERE c_card_no = '" + newCard + "'"));
        assertEquals(0, Db.count("ams_manage", "SELECT COUNT(*) FROM t_asset_info WHERE c_card_no = '" + old + "'"));
        assertEquals(4, Db.count("ams", "SELECT COUNT(*) FROM t_cert_info WHERE c_card_no = '" + newCard + "'"));
    }

    @Test
    public void syncUpdateAndDeviceChecks() throws Exception {
        String card = AmsServer.unique("upd");
        List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
        cards.add(SyncAndBrowseJobTest.chip(card));
        assertTrue(manager.saveSyncAssets(cards, new ArrayList<Map<String, Object>>(), new ArrayList<Map<String, Object>>()).isEmpty());
        // n_ca_alg 1 with n_cert_type 1 gives the serial later passed as the RSA sign serial. Alg
        // 1 type 2, alg 2 type 1 and alg 2 type 2 supply the RSA encryption, SM2 sign and SM2
        // encryption serials further down.
        String oldSn = Db.str("ams", "SELECT c_cert_sn FROM t_cert_info WHERE c_card_no = '" + card.toLowerCase() + "' AND n_ca_alg = 1 AND n_cert_type = 1");

        Map<String, Object> changed = SyncAndBrowseJobTest.chip(card);
        changed.put("cosVersion", "cos2");
        Map<String, Object> unknown = SyncAndBrowseJobTest.chip(AmsServer.unique("none"));
        List<Map<String, Object>> update = new ArrayList<Map<String, Object>>();
        update.add(changed);
        update.add(unknown);
        // One known card with a new COS version plus one card that was never saved. Exactly one
        // failure is expected. The known card's COS becomes cos2, and its RSA sign serial must
        // change.
        List<Map<String, Object>> failures = manager.updateSyncAssets(update, new ArrayList<Map<String, Object>>());
        assertEquals(String.valueOf(failures), 1, failures.size());
        assertEquals("cos2", Db.str("ams", "SELECT c_cos_version FROM t_asset_info WHERE c_card_no = '" + card.toLowerCase() + "'"));
        assertNotEquals(oldSn, Db.str("ams", "SELECT c_cert_sn FROM t_cert_info WHERE c_card_no = '" + card.toLowerCase() + "' AND n_ca_alg = 1 AND n_cert_type = 1"));

        assertTrue(info.exists(card.toLowerCase()));
        AssetBean exists = info.isExistsAsset(card.toLowerCase());
        assertEquals(AssetBean.CHECK_SUCCESS, exists.getCardExist());
        AssetInfo check = new AssetInfo();
        check.setCardNo(card.toLowerCase());
        check.setCos("cos2");
        check.setFirmwareVersion("fw1");
        check.setInitScript("init1");
        check.setRsaSignSn(Db.str("ams", "SELECT c_cert_sn FROM t_cert_info WHERE c_card_no = '" + card.toLowerCase() + "' AND n_ca_alg = 1 AND n_cert_type = 1"));
        // checkChip is given cos2, fw1, init1 and the current RSA sign serial and must succeed on
        // COS. Changing only the COS to "other" must make verifyCos not succeed.
        ChipBean chip = info.checkChip(check);
        assertEquals(AssetBean.CHECK_SUCCESS, chip.getVerifyCos());
        check.setCos("other");
        assertNotEquals(AssetBean.CHECK_SUCCESS, info.checkChip(check).getVerifyCos());

        // checkAsset, for a phone on that chip: the certificates and the device map are only checked when the
        // activation states agree
        List<Map<String, Object>> phones = new ArrayList<Map<String, Object>>();
        phones.add(phone(card));
        assertTrue(manager.saveSyncAssets(new ArrayList<Map<String, Object>>(), phones, new ArrayList<Map<String, Object>>()).isEmpty());
        String sn = "SELECT c_cert_sn FROM t_cert_info WHERE c_card_no = '" + card.toLowerCase() + "' AND n_ca_alg = ";
        check.setRsaEncSn(Db.str("ams", sn + "1 AND n_cert_type = 2"));
        check.setSm2SignSn(Db.str("ams", sn + "2 AND n_cert_type = 1"));
        check.setSm2EncSn(Db.str("ams", sn + "2 AND n_cert_type = 2"));
        check.setImei(card);
        check.setActivateStatus(AssetBean.CLIENT_UNACTIVATE_STATUS);
        // With the client reporting unactivated, the IMEI, identity and certificate checks
        // succeed, and the self device map carries the card number. Switching the same request to
        // activated turns identity and certificate to CHECK_FAIL.
        AssetBean asset = info.checkAsset(check);
        assertEquals(AssetBean.CHECK_SUCCESS, asset.getVerifyImei());
        assertEquals(AssetBean.CHECK_SUCCESS, asset.getIsIdentical());
        assertEquals(AssetBean.CHECK_SUCCESS, asset.getVerifyCert());
        assertEquals(card.toLowerCase(), asset.getSelfDevice().get("cardNo"));
        check.setActivateStatus(AssetBean.CLIENT_ACTIVATE_STATUS);
        asset = info.checkAsset(check);
        assertEquals(AssetBean.CHECK_FAIL, asset.getIsIdentical());
        assertEquals(AssetBean.CHECK_FAIL, asset.getVerifyCert());
        // checkChip: the card's own serials as clients send them (upper-case hex) match, a wrong one does not
        check.setActivateStatus(AssetBean.CLIENT_UNACTIVATE_STATUS);
        // Only two of the four serials are upper-cased, so each serial must match regardless of
        // case. Setting the RSA encryption serial to "00" on its own then turns verifyCert to
        // CHECK_FAIL.
        check.setRsaSignSn(check.getRsaSignSn().toUpperCase());
        check.setSm2EncSn(check.getSm2EncSn().toUpperCase());
        assertEquals(AssetBean.CHECK_SUCCESS, info.checkChip(check).getVerifyCert());
        check.setRsaEncSn("00");
        assertEquals(AssetBean.CHECK_FAIL, info.checkChip(check).getVerifyCert());
    }

    @Test
    public void everyPhoneRelationCardIsChecked() throws Exception {
        String c1 = AmsServer.unique("rel");
        String c2 = AmsServer.unique("rel");
        List<Map<String, Object>> chips = new ArrayList<Map<String, Object>>();
        chips.add(SyncAndBrowseJobTest.chip(c1));
        chips.add(SyncAndBrowseJobTest.chip(c2));
        assertTrue(manager.saveSyncAssets(chips, new ArrayList<Map<String, Object>>(), new ArrayList<Map<String, Object>>()).isEmpty());
        // a USB key in the same batch is a valid relation card for the first phone; the second phone names a card that does not exist
        Map<String, Object> key = SyncAndBrowseJobTest.chip(AmsServer.unique("key"));
        // The key is built like a chip but with type 4. It is passed in the first list of
        // saveSyncAssets, in the same call as the phones that reference it.
        key.put("type", 4);
        List<Map<String, Object>> keys = new ArrayList<Map<String, Object>>();
        keys.add(key);
        List<Map<String, Object>> phones = new ArrayList<Map<String, Object>>();
        for (String card : new String[] { c1, c2 }) {
            Map<String, Object> phone = phone(card);
            phone.put("relationCardNo", card.equals(c1) ? key.get("cardNo") : AmsServer.unique("nokey"));
            phones.add(phone);
        }
        List<Map<String, Object>> failures = manager.saveSyncAssets(keys, phones, new ArrayList<Map<String, Object>>());
        assertEquals(String.valueOf(failures), 1, failures.size());
        // The failure is reported under the phone's IMEI, which the phone helper sets to "IMEI"
        // plus the card.
        assertEquals("IMEI" + c2, failures.get(0).get("cardNo"));
        assertTrue(String.valueOf(failures), String.valueOf(failures.get(0).get("desc")).endsWith("关联资产对应的资产不存在"));
    }

    @Test
    public void u8OrderAndManagementKeyAuthority() throws Exception {
        // shipping with origin 战略市场部: the order SO20240001 must exist in U8 (u8db service)
        String card = AmsServer.unique("u8");
        List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
        cards.add(SyncAndBrowseJobTest.chip(card));
        assertTrue(manager.saveSyncAssets(cards, new ArrayList<Map<String, Object>>(), new ArrayList<Map<String, Object>>()).isEmpty());
        Map<String, Object> product = new HashMap<String, Object>();
        product.put("cardNo", card);
        product.put("type", 6);
        // The project value is order code SO20240001, then the project name, then &3. notInU8
        // copies every field except the card number and the order code.
        product.put("project", "SO20240001U8项目一&3");
        product.put("customer", "U8客户甲");
        product.put("orderOrigin", "战略市场部");
        product.put("orderCode", "SO20240001");
        product.put("leaveFactoryTime", "2024-02-01");
        Map<String, Object> notInU8 = new HashMap<String, Object>(product);
        notInU8.put("cardNo", AmsServer.unique("u8"));
        notInU8.put("orderCode", "SO99999999");
        List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
        products.add(product);
        products.add(notInU8);
        List<Map<String, Object>> failures = manager.saveSyncProducts(products, new ArrayList<Map<String, Object>>(),
                new ArrayList<Map<String, Object>>());
        // Only the SO99999999 product fails. The shipped card's n_customer_id is read for the
        // authority check below.
        assertEquals(String.valueOf(failures), 1, failures.size());
        String customerId = Db.str("ams_manage", "SELECT n_customer_id FROM t_asset_info WHERE c_card_no = '" + card.toLowerCase() + "'");

        // the management key u8card0001 belongs to U8 customer C001
        ICustomerService customers = AmsServer.refer(ICustomerService.class);
        Customer customer = customers.getCustomerById(Long.valueOf(customerId));
        customer.setCode("C001");
        customers.saveCustomer(customer);
        // After the customer gets code C001, the key against the shipped card returns 100, the key
        // against an unknown card returns 102, and an empty key returns 101.
        assertEquals(100, manager.checkAssetAuthority("u8card0001", card.toLowerCase()));
        assertEquals(102, manager.checkAssetAuthority("u8card0001", AmsServer.unique("none")));
        assertEquals(101, manager.checkAssetAuthority("", card));
    }

    @Test
    public void replaceCertsOfOneCard() throws Exception {
        String card = AmsServer.unique("flour");
        List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
        cards.add(SyncAndBrowseJobTest.chip(card));
        assertTrue(manager.saveSyncAssets(cards, new ArrayList<Map<String, Object>>(), new ArrayList<Map<String, Object>>()).isEmpty());
        String oldSn = Db.str("ams", "SELECT c_cert_sn FROM t_cert_info WHERE c_card_no = '" + card.toLowerCase() + "' AND n_ca_alg = 1 AND n_cert_type = 1");
        // only the four-certificate type 5 (FlourCert) is accepted
        assertEquals(101, manager.updateAssetCerts(card.toLowerCase(), "", "", "", "", 5));
        assertEquals(100, manager.updateAssetCerts(card.toLowerCase(), AmsServer.newCert(), AmsServer.newCert(),
                AmsServer.newCert(), AmsServer.newCert(), 5));
        assertNotEquals(oldSn, Db.str("ams", "SELECT c_cert_sn FROM t_cert_info WHERE c_card_no = '" + card.toLowerCase() + "' AND n_ca_alg = 1 AND n_cert_type = 1"));
    }

    /**
     * Phone map for the sync calls: type 1, IMEI "IMEI" plus the card, serial "sn" plus the card
     * and model m1. The cardNo entry ties the phone to its chip.
     */
    private static Map<String, Object> phone(String card) {
        Map<String, Object> phone = new HashMap<String, Object>();
        phone.put("cardNo", card);
        phone.put("type", 1);
        phone.put("imei", "IMEI" + card);
        phone.put("sn", "sn" + card);
        phone.put("model", "m1");
        return phone;
    }
}
