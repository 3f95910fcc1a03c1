/*
 * Drives the asset manager's production-centre sync on the running server and then browses what it
 * stored. Card maps built by chip are synced into stock, checked with checkOutProducts, and
 * shipped to a customer's order with saveSyncProducts; the shipped card then gets an activation
 * deadline. Between steps the test reads the ams_manage and ams databases through Db to confirm
 * the rows. The second test imports chips through AssetImportJobTest.importChips and checks
 * statistics, certificate lookup by serial, account name generation and load records.
 */
package com.ralvalor.cssp.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetDetails;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetStatisticsInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.Cert;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.TLoadRecord;
import com.ralvalor.cssp.ams.assetmanager.service.IAccountService;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetInfoService;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetStatisticsService;
import com.ralvalor.cssp.ams.assetmanager.service.ICertService;
import com.ralvalor.cssp.ams.assetmanager.service.ILoadRecordManagerService;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Production-centre sync (assets, products, stock check) and browsing.
 */
public class SyncAndBrowseJobTest {

    /**
     * The manager proxy writes through sync and import, and the info proxy reads assets back.
     */
    private final IAssetManagerService manager = AmsServer.refer(IAssetManagerService.class);
    private final IAssetInfoService info = AmsServer.refer(IAssetInfoService.class);

    /**
     * Builds one card record in the map form the sync methods take. It has a fixed type of 6 and
     * fields derived from the card number, so card "x1" gets serial "scx1". It also carries four
     * fresh certificates, which later show up as four certificate rows.
     */
    static Map<String, Object> chip(String cardNo) throws Exception {
        Map<String, Object> card = new HashMap<String, Object>();
        card.put("cardNo", cardNo);
        card.put("type", 6);
        card.put("serialCode", "sc" + cardNo);
        card.put("cosVersion", "cos1");
        card.put("firmwareVersion", "fw1");
        card.put("initScript", "init1");
        card.put("seniorPublic", "sp1");
        card.put("norms", "n1");
        card.put("productionTime", "2024-01-02 10:00:00");
        card.put("isActivate", 2);
        card.put("chipType", 1);
        card.put("rsaSignCert", AmsServer.newCert());
        card.put("rsaEncCert", AmsServer.newCert());
        card.put("sm2SignCert", AmsServer.newCert());
        card.put("sm2EncCert", AmsServer.newCert());
        card.put("uId", "uid" + cardNo);
        card.put("unlockCode", "ul" + cardNo);
        card.put("diskCode", "dk" + cardNo);
        return card;
    }

    @Test
    public void syncAssetsThenProducts() throws Exception {
        String a = AmsServer.unique("sync");
        String b = AmsServer.unique("sync");
        List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
        cards.add(chip(a));
        cards.add(chip(b));
        // saveSyncAssets returns the records it could not store; its other two list arguments are
        // passed empty.
        List<Map<String, Object>> failures = manager.saveSyncAssets(cards, new ArrayList<Map<String, Object>>(),
                new ArrayList<Map<String, Object>>());
        // The failure list doubles as the assertion message, so a failing run shows which records
        // failed.
        assertEquals(String.valueOf(failures), 0, failures.size());
        cards = new ArrayList<Map<String, Object>>();
        cards.add(chip(a));
        // Syncing card a a second time yields one failure, so a card number already stored is
        // reported as failed.
        failures = manager.saveSyncAssets(cards, new ArrayList<Map<String, Object>>(), new ArrayList<Map<String, Object>>());
        assertEquals(String.valueOf(failures), 1, failures.size());
        // The stored card number is expected in lower case, so the row is looked up by
        // b.toLowerCase(); exactly one asset row must exist.
        assertEquals(1, Db.count("ams_manage", "SELECT COUNT(*) FROM t_asset_info WHERE c_card_no = '" + b.toLowerCase() + "'"));
        // Four certificate rows in the ams database match the four certificates chip attached to
        // the card.
        assertEquals(4, Db.count("ams", "SELECT COUNT(*) FROM t_cert_info WHERE c_card_no = '" + b.toLowerCase() + "'"));

        // b is in stock (no customer yet)
        AssetCondition condition = new AssetCondition();
        condition.setAssetIdentify(b.toLowerCase());
        LitePaging<TAssetInfo> stock = info.queryDataAssets(condition, 1, 10, null, null);
        assertEquals(1, stock.getTotalCount());
        // getAssetData by the listed id returns the full record, whose card number is the
        // lower-case form.
        assertEquals(b.toLowerCase(), info.getAssetData(stock.getDataList().get(0).getId()).getCardNo());

        // b is stocked but not shipped
        List<Map<String, Object>> check = new ArrayList<Map<String, Object>>();
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("cardNo", b);
        item.put("type", 6);
        check.add(item);
        // The copy keeps b's type but swaps in an unknown card number, so one known and one
        // unknown card are checked together.
        Map<String, Object> missing = new HashMap<String, Object>(item);
        missing.put("cardNo", AmsServer.unique("none"));
        check.add(missing);
        List<Map<String, Object>> checked = manager.checkOutProducts(check, new ArrayList<Map<String, Object>>(),
                new ArrayList<Map<String, Object>>());
        // checkOutProducts returns an entry for each checked item, both the stocked card and the
        // unknown one, hence 2.
        assertEquals(String.valueOf(checked), 2, checked.size());

        // ship b to a customer's order (origin 行业市场部, no U8 check)
        String order = AssetImportJobTest.orderName();
        String customer = AmsServer.unique("客户");
        Map<String, Object> product = new HashMap<String, Object>();
        product.put("cardNo", b);
        product.put("type", 6);
        // The project value is assembled from the order name; only the order name is asserted
        // later.
        product.put("project", "XS" + order + "proj" + order + "&2");
        product.put("customer", customer);
        product.put("orderOrigin", "行业市场部");
        product.put("leaveFactoryTime", "2024-02-01");
        Map<String, Object> unknown = new HashMap<String, Object>(product);
        unknown.put("cardNo", AmsServer.unique("none"));
        List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
        products.add(product);
        products.add(unknown);
        // Of the two products, only the unknown card fails; b is bound to the customer, which the
        // non-null n_customer_id confirms.
        failures = manager.saveSyncProducts(products, new ArrayList<Map<String, Object>>(), new ArrayList<Map<String, Object>>());
        assertEquals(String.valueOf(failures), 1, failures.size());
        assertNotNull(Db.str("ams_manage", "SELECT n_customer_id FROM t_asset_info WHERE c_card_no = '" + b.toLowerCase() + "'"));
        // the stock list with customer and order filters: b has left the stock
        condition = new AssetCondition();
        condition.setCustomerName(customer);
        condition.setOrderName(order);
        assertEquals(0, info.queryDataAssets(condition, 1, 10, null, null).getTotalCount());

        // b is now bound to the customer
        condition = new AssetCondition();
        condition.setCustomerName(customer);
        // queryAllAssets is not limited to stock, so it finds b under the customer together with
        // the order name it was shipped under.
        LitePaging<TAssetInfo> bound = info.queryAllAssets(condition, 1, 10, null, null);
        assertEquals(1, bound.getTotalCount());
        assertEquals(order, bound.getDataList().get(0).getOrderName());
        AssetDetails byCard = new AssetDetails();
        byCard.setCardNo(b.toLowerCase());
        // getAssetInfo by card number returns the same asset id; an unknown number gives null
        // rather than an exception.
        assertEquals(bound.getDataList().get(0).getId(), info.getAssetInfo(byCard).getId());
        byCard.setCardNo(AmsServer.unique("none"));
        assertNull(info.getAssetInfo(byCard));

        // activation deadline and permission of b
        AssetDetails details = info.getAssetInfo(bound.getDataList().get(0).getId());
        // The deadline goes in as a date string and the permission as 0; the database then holds
        // "0", and the deadline reads back in the same string form.
        details.setActiveLimitTimeStr("2031-01-01");
        details.setIsAllowedActivate(0);
        info.modifyActivateInfo(details);
        assertEquals("0", Db.str("ams_manage", "SELECT n_allow_activate_status FROM t_asset_info WHERE c_card_no = '" + b.toLowerCase() + "'"));
        assertEquals("2031-01-01", info.getAssetInfo(details.getId()).getActiveLimitTimeStr());
    }

    @Test
    public void statisticsCertsAndLoadRecords() throws Exception {
        // importChips returns the card numbers, which the SQL below uses exactly as returned.
        List<String> cards = AssetImportJobTest.importChips(manager, 2, AssetImportJobTest.orderName(), AmsServer.unique("客户"));
        // account names for the ums service
        String account = AmsServer.refer(IAccountService.class).generateAccount();
        // Generated names must be 6 to 20 word characters long, and two calls must not produce the
        // same name.
        assertTrue(account, account.matches("\\w{6,20}"));
        assertNotEquals(account, AmsServer.refer(IAccountService.class).generateAccount());
        List<AssetStatisticsInfo> stats = AmsServer.refer(IAssetStatisticsService.class).getAssetStatisticsInfo();
        assertTrue(stats.size() > 0);
        // Takes one certificate serial for each card where n_ca_alg = 1; queryCertBySnList is then
        // called with the same 1 and must return both certificates.
        String sn = Db.str("ams", "SELECT c_cert_sn FROM t_cert_info WHERE c_card_no = '" + cards.get(0) + "' AND n_ca_alg = 1 LIMIT 1");
        String sn2 = Db.str("ams", "SELECT c_cert_sn FROM t_cert_info WHERE c_card_no = '" + cards.get(1) + "' AND n_ca_alg = 1 LIMIT 1");
        List<Cert> certs = AmsServer.refer(ICertService.class).queryCertBySnList(new ArrayList<String>(Arrays.asList(sn, sn2)), 1);
        assertEquals(2, certs.size());
        // queryAssets with the two card numbers returns both assets.
        assertEquals(2, info.queryAssets(cards.get(0), cards.get(1)).size());
        // An unknown serial gives an empty list rather than null or an error.
        assertTrue(AmsServer.refer(ICertService.class).queryCertBySnList(new ArrayList<String>(Collections.singletonList("00")), 1).isEmpty());
        ILoadRecordManagerService records = AmsServer.refer(ILoadRecordManagerService.class);
        // An empty TLoadRecord and an empty DateQueryBean apply no filter, and at least two
        // records are expected.
        LitePaging<TLoadRecord> page = records.queryLoadRecords(new TLoadRecord(), 1, 5, null, null, new DateQueryBean());
        assertTrue(page.getTotalCount() >= 2);
        // The test takes the first entry as the record of its own import, so that record's details
        // count the two imported chips.
        TLoadRecord last = page.getDataList().get(0);
        // getByRecordId takes the id as a string and must return the same record.
        assertEquals(last.getId(), records.getByRecordId(String.valueOf(last.getId())).getId());
        TLoadRecord cond = new TLoadRecord();
        cond.setId(last.getId());
        assertEquals(2, records.queryLoadRecordDetails(cond, 1, 10, null, null).getTotalCount());
        // A cut-off one second in the future covers everything saved so far, so at least two
        // entries are expected.
        assertTrue(records.queryCleanFailDataByTime(System.currentTimeMillis() + 1000).size() >= 2);
    }
}
