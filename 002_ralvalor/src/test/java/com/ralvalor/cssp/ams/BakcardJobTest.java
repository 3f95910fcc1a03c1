/*
 * Follows backup cards through a type 9 import, a paged lookup and detail by customer, and code
 * checks. It then changes their status twice, once through the SC message topic and once through
 * RPC, and finally formats them. Each step works on the cards imported at the start. The status
 * steps and the format both use card a, so they have to run in this order within the single test.
 */
package com.ralvalor.cssp.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardCheckBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardScBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.ImportResultBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.assetmanager.service.IBakcardInfoService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.sc.client.producer.SuperTransmitter;
import com.ralvalor.sc.model.Msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Backup cards: import type 9, browse and check, status from the SC topic, format.
 */
public class BakcardJobTest {

    private final IAssetManagerService manager = AmsServer.refer(IAssetManagerService.class);
    private final IBakcardInfoService bakcards = AmsServer.refer(IBakcardInfoService.class);

    /**
     * Twelve columns: serial, an order column ending in &1, customer, two dates, then values
     * derived from the serial. The "v" value is the code that checkBakup tests later. These are
     * followed by the algorithm, "SM4_ECB", another derived value and a running number.
     */
    private static String[] row(String sn, String order, String customer, String alg, String line) {
        return new String[] { sn, "XS" + order + "proj" + order + "&1", customer, "2024-01-02 10:00:00", "2024-01-03", "pub" + sn,
                "v" + sn, "r" + sn, alg, "SM4_ECB", "pri" + sn, line };
    }

    @Test
    public void importCheckStatusAndFormat() throws Exception {
        String order = AssetImportJobTest.orderName();
        String customer = AmsServer.unique("客户");
        String a = AmsServer.unique("bak");
        String b = AmsServer.unique("bak");
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(row(a, order, customer, "RSA", "2"));
        rows.add(row(b, order, customer, "SM2", "3"));
        rows.add(row(AmsServer.unique("bak"), order, customer, "DSA", "4"));
        // Only the RSA and SM2 rows count as successes. The test also expects slot 7 of the detail
        // array to be 1 once the DSA row is processed.
        ImportResultBean result = manager.importAsset(rows, "fail.xls", 9, true);
        assertEquals(2, (int) result.getSucessCount());
        assertEquals(1, (int) result.getDetail()[7]);

        BakcardCondition condition = new BakcardCondition();
        condition.setCustomerName(customer);
        LitePaging<BakcardCondition> page = bakcards.queryAllBakcards(condition, 1, 10, null, null);
        assertEquals(2, page.getTotalCount());
        BakcardCondition detail = bakcards.getBakcardInfo(page.getDataList().get(0).getId());
        assertEquals(customer, detail.getCustomerName());

        BackupCardCheckBean check = new BackupCardCheckBean();
        check.setSn(a.toLowerCase());
        check.setbCode("v" + a);
        // checkBakup answers code 1 for the code stored at import and code 3 for a wrong one.
        Map<String, Object> checked = bakcards.checkBakup(check);
        assertEquals(1, checked.get("code"));
        check.setbCode("wrong");
        assertEquals(3, bakcards.checkBakup(check).get("code"));

        // the SOC reports card a as used (SOC status 1 -> AMS status 2)
        String content = "[{\"sn\":\"" + a.toLowerCase() + "\",\"status\":1}]";
        // Delivery through the topic is asynchronous. The loop therefore polls the table every 100
        // ms for up to 100 tries, about 10 seconds, and stops as soon as the status reads "2". The
        // assertion after the loop catches a timeout.
        SuperTransmitter.getInstance().sendMessage("updateBackupCardStatus",
                new Msg("t" + System.nanoTime(), "test", System.currentTimeMillis(), content, "updateBackupCardStatus"));
        String status = null;
        for (int i = 0; i < 100 && !"2".equals(status); i++) {
            Thread.sleep(100);
            status = Db.str("ams_manage", "SELECT n_status FROM t_bakcard_info WHERE c_bakcard_sn = '" + a.toLowerCase() + "'");
        }
        assertEquals("2", status);
        // the same over RPC, as callers do: SOC status 2 (unbind) -> AMS status 3
        BackupCardScBean unbind = new BackupCardScBean();
        unbind.setSn(a.toLowerCase());
        unbind.setStatus(2);
        // The RPC call completes before it returns, so status 3 is asserted straight away without
        // polling.
        manager.updateBackupCardStatus(new ArrayList<BackupCardScBean>(Collections.singletonList(unbind)));
        assertEquals("3", Db.str("ams_manage", "SELECT n_status FROM t_bakcard_info WHERE c_bakcard_sn = '" + a.toLowerCase() + "'"));

        List<String[]> format = new ArrayList<String[]>();
        format.add(new String[] { a, "2" });
        format.add(new String[] { b, "3" });
        result = manager.formatBakcard(format);
        // One of the two rows fails. Card b is then gone from t_bakcard_info and appears in
        // t_bakcard_info_history.
        assertEquals(1, (int) result.getFailCount());
        assertEquals(0, Db.count("ams_manage", "SELECT COUNT(*) FROM t_bakcard_info WHERE c_bakcard_sn = '" + b.toLowerCase() + "'"));
        assertTrue(Db.count("ams_manage", "SELECT COUNT(*) FROM t_bakcard_info_history WHERE c_bakcard_sn = '" + b.toLowerCase() + "'") > 0);
    }
}
