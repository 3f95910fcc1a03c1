package com.ralvalor.cssp.ams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.ImportResultBean;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * J1 asset import, J2 first cert import, J3 cert replacement, J4 format, J6 info change,
 * J7/J8 activation deadline and permission: through IAssetManagerService of the running AMS service.
 */
public class AssetImportJobTest {

    private final IAssetManagerService service = AmsServer.refer(IAssetManagerService.class);

    static List<CertBean> certs(String cardNo) throws Exception {
        List<CertBean> list = new ArrayList<CertBean>();
        for (int certType = 1; certType <= 2; certType++) {
            for (int caAlg = 1; caAlg <= 2; caAlg++) {
                CertBean bean = new CertBean();
                bean.setCardNo(cardNo);
                bean.setCertType(certType);
                bean.setCaAlg(caAlg);
                bean.setCert(AmsServer.newCert());
                list.add(bean);
            }
        }
        return list;
    }

    /** imports USBKey cards (type 4) and their four certificates; returns the card numbers */
    static List<String> importCards(IAssetManagerService service, int n) throws Exception {
        List<String[]> rows = new ArrayList<String[]>();
        List<String> cards = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            String card = AmsServer.unique("card");
            cards.add(card);
            rows.add(new String[] { card, "", String.valueOf(i + 2) });
        }
        ImportResultBean result = service.importAsset(rows, "fail.xls", 4, true);
        assertEquals(n, (int) result.getSucessCount());
        Map<String, List<CertBean>> certs = new HashMap<String, List<CertBean>>();
        for (String card : cards) {
            certs.put(card, certs(card));
        }
        result = service.importCert(certs, "fail.xls", 7, true);
        assertEquals(0, (int) result.getFailCount());
        return cards;
    }

    @Test
    public void importAssetsAndCerts() throws Exception {
        String a = AmsServer.unique("card");
        String b = AmsServer.unique("card");
        List<String[]> rows = new ArrayList<String[]>(Arrays.asList(
                new String[] { a, "", "2" }, new String[] { b, "", "3" }, new String[] { a, "", "4" }));
        ImportResultBean result = service.importAsset(rows, "fail.xls", 4, true);
        assertEquals(2, (int) result.getSucessCount());
        assertEquals(1, (int) result.getFailCount());
        assertEquals("excel数据重复", result.getFailCardsMsg().get(0).getFailMessage());
        assertEquals(1, Db.count("ams_manage", "SELECT COUNT(*) FROM t_asset_info WHERE c_card_no = '" + a + "'"));

        Map<String, List<CertBean>> certs = new HashMap<String, List<CertBean>>();
        certs.put(a, certs(a));
        certs.put(b, certs(b).subList(0, 3));
        result = service.importCert(certs, "fail.xls", 7, true);
        assertEquals(1, (int) result.getFailCount());
        assertEquals("资产证书个数非法", result.getFailCardsMsg().get(0).getFailMessage());
        assertEquals(4, Db.count("ams_manage", "SELECT COUNT(*) FROM t_cert_info WHERE c_card_no = '" + a + "'"));
        assertEquals(4, Db.count("ams", "SELECT COUNT(*) FROM t_cert_info WHERE c_card_no = '" + a + "'"));
    }

    @Test
    public void replaceCertsFormatAndChangeInfo() throws Exception {
        List<String> cards = importCards(service, 2);
        String a = cards.get(0);
        String oldSn = Db.str("ams_manage", "SELECT c_cert_sn FROM t_cert_info WHERE c_card_no = '" + a + "' LIMIT 1");
        Map<String, List<CertBean>> certs = new HashMap<String, List<CertBean>>();
        certs.put(a, certs(a));
        certs.put(AmsServer.unique("nocard"), certs("x"));
        ImportResultBean result = service.importAssetCerts(certs);
        assertEquals(1, (int) result.getFailCount());
        assertEquals(0, Db.count("ams_manage", "SELECT COUNT(*) FROM t_cert_info WHERE c_cert_sn = '" + oldSn + "'"));
        assertTrue(Db.count("ams_manage", "SELECT COUNT(*) FROM t_asset_info_history WHERE c_asset_identify = '" + a + "'") > 0);

        List<String[]> info = new ArrayList<String[]>();
        info.add(new String[] { a, "cos9", "", "", "serial9", "", "fw9", "init9", "2" });
        info.add(new String[] { AmsServer.unique("nocard"), "cos9", "", "", "serial9", "", "fw9", "init9", "3" });
        result = service.infoChange(info);
        assertEquals(1, (int) result.getFailCount());
        assertEquals("cos9", Db.str("ams_manage", "SELECT c_cos_version FROM t_asset_info WHERE c_card_no = '" + a + "'"));

        List<String[]> format = new ArrayList<String[]>();
        format.add(new String[] { cards.get(1), "2" });
        format.add(new String[] { AmsServer.unique("nocard"), "3" });
        result = service.formatAsset(format);
        assertEquals(1, (int) result.getFailCount());
        assertEquals(0, Db.count("ams_manage", "SELECT COUNT(*) FROM t_asset_info WHERE c_card_no = '" + cards.get(1) + "'"));
        assertEquals(0, Db.count("ams", "SELECT COUNT(*) FROM t_asset_info WHERE c_card_no = '" + cards.get(1) + "'"));
    }
}
