/*
 * Integration tests for asset import and the changes that follow it. Every call goes through the
 * IAssetManagerService proxy of the in-JVM AMS service, and results are checked with SQL against
 * the ams_manage and ams schemas. The static helpers build fixtures that other test classes reuse.
 * certs makes the four certificate beans a card needs, orderName and orderColumn make a fresh
 * order column, and importChips runs the certificate import and then the type 6 chip import. Each
 * test creates its own unique cards, orders and customers, so tests do not depend on each other or
 * on earlier runs.
 */
package com.ralvalor.cssp.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.ImportResultBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;
import com.ralvalor.cssp.ams.system.util.CertUtil;

import java.security.cert.X509Certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * asset import, first cert import, cert replacement, format, info change,
 * activation deadline and permission: through IAssetManagerService of the running AMS service.
 */
public class AssetImportJobTest {

    /**
     * JUnit creates a new instance for each test method, so AmsServer.refer runs each time; only
     * the first call starts the services.
     */
    private final IAssetManagerService service = AmsServer.refer(IAssetManagerService.class);

    /**
     * Two certificate types times two CA algorithms gives four beans per card, in the order (1,1),
     * (1,2), (2,1), (2,2). Each bean gets its own freshly generated certificate. Its serial,
     * public key and validity times are read back from the parsed X.509 form.
     */
    static List<CertBean> certs(String cardNo) throws Exception {
        List<CertBean> list = new ArrayList<CertBean>();
        for (int certType = 1; certType <= 2; certType++) {
            for (int caAlg = 1; caAlg <= 2; caAlg++) {
                CertBean bean = new CertBean();
                bean.setCardNo(cardNo);
                bean.setCertType(certType);
                bean.setCaAlg(caAlg);
                String b64 = AmsServer.newCert();
                X509Certificate x509 = CertUtil.getCertFromB64(b64);
                bean.setCert(CertUtil.certToFullB64(x509));
                bean.setSn(CertUtil.getSn(x509));
                bean.setPublicKey(CertUtil.getPubKey(b64, caAlg));
                bean.setBefore(x509.getNotBefore().getTime());
                bean.setAfter(x509.getNotAfter().getTime());
                list.add(bean);
            }
        }
        return list;
    }

    /** a new order column of a chip row: prefix XS, 8-character order name, project, '&', active type */
    static String orderColumn(String orderName, String project) {
        return "XS" + orderName + project + "&3";
    }

    static String orderName() {
        // Example: if unique("") gives "lx3k9a0b7f12", upper-casing gives "LX3K9A0B7F12" and the
        // cut keeps "LX3K9A0B".
        return AmsServer.unique("").toUpperCase().substring(0, 8);
    }

    /** imports the certificates of new cards and then the cards as chips of a new order (type 6) */
    static List<String> importChips(IAssetManagerService service, int n, String orderName, String customer) throws Exception {
        List<String> cards = new ArrayList<String>();
        Map<String, List<CertBean>> certs = new HashMap<String, List<CertBean>>();
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 0; i < n; i++) {
            String card = AmsServer.unique("card");
            cards.add(card);
            certs.put(card, certs(card));
            // Row columns: card, COS version, two dates, order column, customer, then "sp", "fw1",
            // "init1" and a running number that starts at 2. The project part includes the order
            // name, so projects do not repeat across runs.
            rows.add(new String[] { card, "cos1", "2024-01-02 10:00:00", "2024-01-03", orderColumn(orderName, "proj" + orderName), customer, "sp", "fw1", "init1",
                    String.valueOf(i + 2) });
        }
        // Certificates go in before the chip rows, and both steps must fully succeed. Callers
        // therefore get back n cards that exist as chips of the given order.
        ImportResultBean result = service.importCert(certs, "fail.xls", 7, true);
        assertEquals(0, (int) result.getFailCount());
        result = service.importAsset(rows, "fail.xls", 6, true);
        assertEquals(n, (int) result.getSucessCount());
        return cards;
    }

    @Test
    public void importCertsChipsAndUsbKeys() throws Exception {
        String a = AmsServer.unique("card");
        String b = AmsServer.unique("card");
        String c = AmsServer.unique("card");
        Map<String, List<CertBean>> certs = new HashMap<String, List<CertBean>>();
        certs.put(a, certs(a));
        certs.put(b, certs(b));
        // Card c gets only the first three of its four beans. The import is expected to reject it
        // as the one failure, with the certificate-count message.
        certs.put(c, new ArrayList<CertBean>(certs(c).subList(0, 3)));
        ImportResultBean result = service.importCert(certs, "fail.xls", 7, true);
        assertEquals(1, (int) result.getFailCount());
        assertEquals("资产证书个数非法", result.getFailCardsMsg().get(0).getFailMessage());
        // Card a's four certificates are expected in t_cert_info in both the ams_manage and the
        // ams schema.
        assertEquals(4, Db.count("ams_manage", "SELECT COUNT(*) FROM t_cert_info WHERE c_card_no = '" + a + "'"));
        assertEquals(4, Db.count("ams", "SELECT COUNT(*) FROM t_cert_info WHERE c_card_no = '" + a + "'"));

        String order = orderName();
        String customer = AmsServer.unique("客户");
        List<String[]> rows = new ArrayList<String[]>(Arrays.asList(
                new String[] { a, "cos1", "2024-01-02 10:00:00", "2024-01-03", orderColumn(order, "projA"), customer, "sp", "fw1", "init1", "2" },
                new String[] { b, "cos1", "2024-01-02 10:00:00", "2024-01-03", orderColumn(order, "projA"), customer, "sp", "fw1", "init1", "3" },
                new String[] { c, "cos1", "2024-01-02 10:00:00", "2024-01-03", orderColumn(order, "projA"), "", "sp", "fw1", "init1", "4" }));
        // The row for c has an empty customer, so only a and b succeed, and the first failure
        // message must start with the required-field prefix.
        result = service.importAsset(rows, "fail.xls", 6, true);
        assertEquals(2, (int) result.getSucessCount());
        assertTrue(result.getFailCardsMsg().get(0).getFailMessage().startsWith("必填项为空"));
        assertEquals(2, Db.count("ams_manage", "SELECT COUNT(*) FROM t_asset_info a JOIN t_order_asset oa ON oa.n_asset_id = a.n_id"
                + " JOIN t_order o ON o.n_id = oa.n_order_id WHERE o.c_name = '" + order + "'"));
        // Rows a and b share one customer name, and exactly one t_customer row with that name is
        // expected.
        assertEquals(1, Db.count("ams_manage", "SELECT COUNT(*) FROM t_customer WHERE c_name = '" + customer + "'"));

        rows = new ArrayList<String[]>(Arrays.asList(new String[] { a, "", "2" }, new String[] { a, "", "3" },
                new String[] { AmsServer.unique("nochip"), "", "4" }));
        // Type 4 rows have three columns. Card a appears twice, and the third card was never
        // imported. Only one of the three rows succeeds, and afterwards a's c_asset_type reads
        // "4".
        result = service.importAsset(rows, "fail.xls", 4, true);
        assertEquals(1, (int) result.getSucessCount());
        assertEquals(2, (int) result.getFailCount());
        assertEquals("4", Db.str("ams_manage", "SELECT c_asset_type FROM t_asset_info WHERE c_card_no = '" + a + "'"));
    }

    @Test
    public void replaceCertsFormatAndChangeInfo() throws Exception {
        String order = orderName();
        List<String> cards = importChips(service, 2, order, AmsServer.unique("客户"));
        String a = cards.get(0);
        // a row naming only the order applies to all its chips
        List<String[]> byOrder = new ArrayList<String[]>();
        byOrder.add(new String[] { "", order, "2031-01-01" });
        // An empty first column with the order name in the second targets every chip of the order.
        // The date is checked below by applying FROM_UNIXTIME to the millisecond deadline divided
        // by 1000.
        assertEquals(0, (int) service.deadLineActivateChange(byOrder).getFailCount());
        byOrder.set(0, new String[] { "", order, "2" });
        assertEquals(0, (int) service.allowActivateChange(byOrder).getFailCount());
        String orderChips = " FROM t_asset_info WHERE c_card_no IN ('" + a + "', '" + cards.get(1) + "')";
        assertEquals(2, Db.count("ams_manage", "SELECT COUNT(*)" + orderChips + " AND n_allow_activate_status = 2"
                + " AND FROM_UNIXTIME(n_activate_deadline_time / 1000, '%Y-%m-%d') = '2031-01-01'"));
        // One of card a's old serials is saved here. After the replacement no t_cert_info row may
        // still hold it, and a history row for a must exist.
        String oldSn = Db.str("ams_manage", "SELECT c_cert_sn FROM t_cert_info WHERE c_card_no = '" + a + "' LIMIT 1");
        Map<String, List<CertBean>> certs = new HashMap<String, List<CertBean>>();
        certs.put(a, certs(a));
        // The beans for the unknown key carry card number "x", not the map key. This entry is the
        // single expected failure.
        certs.put(AmsServer.unique("nocard"), certs("x"));
        ImportResultBean result = service.importAssetCerts(certs);
        assertEquals(1, (int) result.getFailCount());
        assertEquals(0, Db.count("ams_manage", "SELECT COUNT(*) FROM t_cert_info WHERE c_cert_sn = '" + oldSn + "'"));
        assertTrue(Db.count("ams_manage", "SELECT COUNT(*) FROM t_asset_info_history WHERE c_asset_identify = '" + a + "'") > 0);

        List<String[]> info = new ArrayList<String[]>();
        // Nine-column info-change row. The empty columns are sent as blanks, and only the COS
        // version is checked afterwards.
        info.add(new String[] { a, "cos9", "", "", "serial9", "", "fw9", "init9", "2" });
        info.add(new String[] { AmsServer.unique("nocard"), "cos9", "", "", "serial9", "", "fw9", "init9", "3" });
        result = service.infoChange(info);
        assertEquals(1, (int) result.getFailCount());
        assertEquals("cos9", Db.str("ams_manage", "SELECT c_cos_version FROM t_asset_info WHERE c_card_no = '" + a + "'"));

        List<String[]> format = new ArrayList<String[]>();
        format.add(new String[] { cards.get(1), "2" });
        format.add(new String[] { AmsServer.unique("nocard"), "3" });
        // Formatting the second chip removes it from t_asset_info in both schemas; the unknown
        // card is the one failure.
        result = service.formatAsset(format);
        assertEquals(1, (int) result.getFailCount());
        assertEquals(0, Db.count("ams_manage", "SELECT COUNT(*) FROM t_asset_info WHERE c_card_no = '" + cards.get(1) + "'"));
        assertEquals(0, Db.count("ams", "SELECT COUNT(*) FROM t_asset_info WHERE c_card_no = '" + cards.get(1) + "'"));
    }
}
