/*
 * Drives the customer, account, order, project, asset import, asset change and activation screens
 * end to end through the shared admin session, checking view names, JSON replies and edited form
 * values. Each test creates its own data named with RUN, so runs don't collide. Some steps feed
 * one request's reply into the next, such as an account id taken from a list or a card serial
 * returned by getCardSn. The xls helper writes the workbooks that the import endpoints read, and
 * rows unwraps the data list of a DataTables reply.
 */
package com.ralvalor.cssp.ams.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ralvalor.cssp.ams.web.util.EncoderUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockMultipartFile;

/** customers, accounts, orders, projects; import, changes, asset lists and downloads; activation */
public class CustomerAssetJobsTest extends AmsWebTestBase {

    @BeforeClass
    public static void up() throws Exception {
        // Boots the app once; later test classes reuse it.
        startApp();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> reply) {
        // DataTables replies keep their rows under data, as DataTablesParameters builds them.
        return (List<Map<String, Object>>) reply.get("data");
    }

    private static Long customerId(String name) throws Exception {
        // The name filter may return more rows than the wanted one, so each row's name is compared
        // exactly; a length of 50 widens the single page that is searched.
        for (Map<String, Object> c : rows(json(post("/customer/message/ajaxList.do").param("name", name).param("length", "50")))) {
            if (name.equals(c.get("name"))) {
                return ((Number) c.get("id")).longValue();
            }
        }
        // Returns null when no row matches, which the caller's assertNotNull then reports.
        return null;
    }

    @Test
    public void customersAndAccounts() throws Exception {
        assertEquals("customer/message/index", as(get("/customer/message/index.do")).getModelAndView().getViewName());
        String c = "cust" + RUN;
        // Checks the message field of the JSON reply; role and model are both set to 2, which the
        // edit-form check below relies on.
        assertEquals("success", json(post("/customer/message/saveCustomer.do").param("name", c).param("userService", "1")
                .param("code", "code" + RUN).param("role", "2").param("model", "2")).get("message"));
        Long cid = customerId(c);
        assertNotNull(cid);
        // A repeated name answers with the URL-encoded text that EncoderUtil produces, so the
        // expected value is encoded the same way.
        assertEquals(EncoderUtil.encode("客户已存在"), text(post("/customer/message/checkName.do").param("name", c)));
        assertEquals("customer/message/edit", as(get("/customer/message/toEditCustomer.do").param("customerId", cid.toString())).getModelAndView().getViewName());
        // the edit form carries the code, the registration time and the chosen role and model
        String form = text(get("/customer/message/toEditCustomer.do").param("customerId", cid.toString()));
        // regTime must be all digits, meaning a stored number rather than a formatted date.
        assertTrue(form, form.contains("name=\"code\" value=\"code" + RUN + "\"") && form.matches("(?s).*name=\"regTime\" value=\"\\d+\".*"));
        // split yields one more piece than there are occurrences, e.g. two selected options give
        // three pieces, so 2 means both the role and the model select chose 2.
        assertEquals(form, 2, form.split("<option value=\"2\" selected>").length - 1);
        assertEquals("protected/dicListCheckbox", as(get("/customer/message/getUserService.do").param("customerId", cid.toString())).getModelAndView().getViewName());

        String acc = "acc" + RUN;
        assertEquals("success", json(post("/customer/account/saveAccount.do").param("customerId", cid.toString()).param("account", acc)).get("message"));
        assertEquals(EncoderUtil.encode("帐户已存在"), text(post("/customer/account/checkAccount.do").param("account", acc)));
        // The account name is unique to this run, so exactly one row is expected.
        List<Map<String, Object>> accounts = rows(json(post("/customer/account/ajaxList.do").param("account", acc).param("length", "10")));
        assertEquals(1, accounts.size());
        // String.valueOf turns the JSON number into request-parameter text.
        String aid = String.valueOf(accounts.get(0).get("id"));
        // Pause and start each reply with plain success text, not with JSON.
        assertEquals("success", text(post("/customer/account/pauseAccount.do").param("customerUserId", aid)));
        assertEquals("success", text(post("/customer/account/startAccount.do").param("customerUserId", aid)));
        assertEquals("customer/account/bind", as(get("/customer/account/toBind.do").param("customerUserId", aid)).getModelAndView().getViewName());
        String card = "ca" + RUN;
        // Sends the card id, a #, and the hex DER of a certificate whose CN is that card id, the
        // same form that queryUserCertByCardId documents.
        Map<String, Object> sn = json(post("/customer/account/getCardSn.do").param("cert", card + "#" + SystemJobsTest.hex(cert(card).getEncoded())));
        assertEquals("success", sn.get("flag"));
        // The serial returned by getCardSn is passed back unchanged when the card is bound.
        assertEquals("success", text(post("/customer/account/saveCard.do").param("customerUserId", aid).param("cardId", card).param("sn", (String) sn.get("sn"))));
        // One bound card in the list shows that saveCard stored the binding.
        assertEquals(1, rows(json(post("/customer/account/ajaxCardList.do").param("customerUserId", aid).param("length", "10"))).size());
    }

    @Test
    public void ordersAndProjects() throws Exception {
        // a backup card of a new order (import type 9); its order's page saves activation type and licence count
        String order = (RUN + "00000000").substring(0, 8).toUpperCase(), sn = "bk" + RUN;
        // The order code is RUN padded with zeros to at least 8 characters, cut to 8 and
        // upper-cased, e.g. lq8x2k1a becomes LQ8X2K1A; the workbook holds a header row plus one
        // data row built from it.
        Map<String, Object> r = json(multipart("/asset/import/import.do").file(new MockMultipartFile("file", "b.xls", null, xls(new String[]{"sn", "order", "customer", "made", "left", "pub", "verify", "recover", "alg", "enc", "pri"},
                new String[]{sn, "XS" + order + "proj" + RUN + "&1", "bc" + RUN, "2024-01-02 10:00:00", "2024-01-03", "pub", "v", "r", "RSA", "SM4_ECB", "pri"})))
                .param("type", "9"));
        // Passing r.toString() as the message shows the whole reply when the count differs.
        assertEquals(r.toString(), 1, r.get("successCount"));
        assertTrue(text(get("/customer/order/editActivateInfo.do").param("orderName", order)).contains("name=\"name\" value=\"" + order + "\""));
        assertEquals("success", text(post("/customer/order/saveActivateInfo.do").param("name", order).param("activeType", "2").param("activeLicense", "5")));
        String page = text(get("/customer/order/editActivateInfo.do").param("orderName", order));
        // Reloading the page checks that both values were stored, not just accepted.
        assertTrue(page, page.contains("name=\"activeType\" value=\"2\"") && page.contains("name=\"activeLicense\" value=\"5\""));
        // the backup card's detail pages show its serial
        String id = String.valueOf(rows(json(post("/bakcard/info/ajaxList.do").param("bakcardSN", sn).param("length", "10"))).get(0).get("id"));
        // Both the info and the data detail pages are checked for the serial in a table cell.
        assertTrue(text(get("/bakcard/info/getBakcardInfo.do").param("id", id)).contains("<td>" + sn.toLowerCase() + "</td>"));
        assertTrue(text(get("/bakcard/data/getBakcardInfo.do").param("id", id)).contains("<td>" + sn.toLowerCase() + "</td>"));
        assertEquals("customer/order/index", as(get("/customer/order/index.do")).getModelAndView().getViewName());
        // These list endpoints are only checked for answering with a data list.
        assertNotNull(json(post("/customer/order/ajaxList.do").param("length", "10")).get("data"));
        assertNotNull(json(post("/customer/order/ajaxDataList.do").param("length", "10")).get("data"));
        assertEquals("customer/project/index", as(get("/customer/project/index.do")).getModelAndView().getViewName());
        assertNotNull(json(post("/customer/project/ajaxList.do").param("length", "10")).get("data"));
        assertNotNull(json(post("/customer/project/ajaxDataList.do").param("length", "10")).get("data"));
    }

    private static byte[] xls(String[]... rows) throws Exception {
        // HSSF writes the older binary .xls format, matching the suffix that the import endpoint
        // accepts.
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("s");
        for (int r = 0; r < rows.length; r++) {
            HSSFRow row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                // Every cell is a string cell, so dates and numbers reach the importer as text.
                row.createCell(c).setCellValue(rows[r][c]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        wb.close();
        return out.toByteArray();
    }

    @Test
    public void importAssetsAndBrowse() throws Exception {
        assertEquals("asset/import/assetImport", as(get("/asset/import/index.do")).getModelAndView().getViewName());
        // wrong suffix is refused before any parsing
        Map<String, Object> r = json(multipart("/asset/import/import.do").file(new MockMultipartFile("file", "a.txt", null, "x".getBytes())).param("type", "4"));
        // success is a JSON boolean, so it is compared with Boolean.FALSE.
        assertEquals(Boolean.FALSE, r.get("success"));
        assertTrue(String.valueOf(r.get("message")).contains("文件格式不符"));
        // USB keys (type 4): 3 columns, two good rows and one repeated
        byte[] book = xls(new String[]{"cardNo", "customer", "order"},
                new String[]{"ka" + RUN, "", ""}, new String[]{"kb" + RUN, "", ""}, new String[]{"ka" + RUN, "", ""});
        r = json(multipart("/asset/import/import.do").file(new MockMultipartFile("file", "keys.xls", null, book)).param("type", "4"));
        assertEquals(r.toString(), Boolean.TRUE, r.get("success"));
        // total counts all three data rows, the repeated one included.
        assertEquals(3, r.get("total"));
        assertEquals("asset/recordManage", as(get("/asset/load/index.do")).getModelAndView().getViewName());
        assertNotNull(json(post("/asset/load/ajaxList.do").param("length", "10")).get("data"));
        assertNotNull(json(post("/asset/info/ajaxList.do").param("length", "10")).get("data"));
        assertNotNull(json(post("/asset/data/ajaxList.do").param("length", "10")).get("data"));
        assertNotNull(json(post("/bakcard/info/ajaxList.do").param("length", "10")).get("data"));
        assertNotNull(json(post("/bakcard/data/ajaxList.do").param("length", "10")).get("data"));
        // A failure file is not always named, so the download is checked only when a name is
        // present.
        if (r.get("failFileName") != null && !"".equals(r.get("failFileName"))) {
            assertEquals(200, as(get("/download.do").param("fileName", (String) r.get("failFileName"))).getResponse().getStatus());
        }
        // the activation edit page of a chip from the production centre saves its permission and deadline
        String chip = "ch" + RUN;
        // The map stands for one synced chip record; its keys and values must match what
        // saveSyncAssets reads.
        Map<String, Object> item = new java.util.HashMap<String, Object>();
        item.put("cardNo", chip);
        item.put("type", 6);
        item.put("isActivate", 2);
        item.put("productionTime", "2024-01-02 10:00:00");
        // Four distinct certificates, one for each key, each the Base64 DER of a keytool
        // certificate with its own CN.
        for (String k : new String[]{"rsaSignCert", "rsaEncCert", "sm2SignCert", "sm2EncCert"}) {
            item.put(k, java.util.Base64.getEncoder().encodeToString(cert(chip + k).getEncoded()));
        }
        // Calls the ams service directly through its RPC reference rather than through a web
        // request; an empty result is the success condition.
        assertTrue(com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer.getServiceRefer(com.ralvalor.cssp.ams.assetmanager.service.IAssetManagerService.class)
                .saveSyncAssets(java.util.Collections.singletonList(item), new java.util.ArrayList<Map<String, Object>>(),
                        new java.util.ArrayList<Map<String, Object>>()).isEmpty());
        // The chip's card number is its asset identifier in the data list, and the first matching
        // row's id drives the edit.
        String assetId = String.valueOf(rows(json(post("/asset/data/ajaxList.do").param("assetIdentify", chip).param("length", "10"))).get(0).get("id"));
        assertTrue(text(get("/asset/info/editActivateInfo.do").param("assetId", assetId)).contains("name=\"cardNo\" value=\"" + chip + "\""));
        // activeLimitTimeStr is posted as a plain date, which the reloaded page must show back
        // unchanged.
        assertEquals("success", text(post("/asset/info/saveActivateInfo.do").param("id", assetId).param("cardNo", chip)
                .param("isAllowedActivate", "2").param("activeLimitTimeStr", "2031-01-01")));
        String edited = text(get("/asset/info/editActivateInfo.do").param("assetId", assetId));
        assertTrue(edited, edited.contains("name=\"isAllowedActivate\" value=\"2\"") && edited.contains("value=\"2031-01-01\""));
        // certificate import: the failure file the reply names can be downloaded
        String xml = "<certs><haveCert><rsa><single><card><cardNo>none" + RUN + "</cardNo><cert>"
                + java.util.Base64.getEncoder().encodeToString(cert("none" + RUN).getEncoded()) + "</cert></card></single></rsa></haveCert></certs>";
        // The card in the XML matches no asset, so its single entry is expected to fail.
        r = json(multipart("/asset/cert/import.do").file(new MockMultipartFile("file", "c.xml", null, xml.getBytes("UTF-8"))));
        assertEquals(r.toString(), 1, r.get("failCount"));
        // An existing failure file downloads without the alert script that a missing file returns.
        assertFalse(text(get("/download.do").param("fileName", (String) r.get("failFileName"))).contains("alert"));
        // a missing file answers with an alert script
        assertTrue(text(get("/download.do").param("fileName", "none" + RUN + ".xls")).contains("alert"));
    }

    @Test
    public void assetChanges() throws Exception {
        assertEquals("asset/change/index", as(get("/asset/change/index.do")).getModelAndView().getViewName());
        // Both card numbers are made for this run, so neither exists as an asset.
        Map<String, Object> r = json(multipart("/asset/change/format.do").file(new MockMultipartFile("formatFile", "f.xls", null,
                xls(new String[]{"cardNo"}, new String[]{"nf1" + RUN}, new String[]{"nf2" + RUN}))).param("id", "4"));
        assertEquals(r.toString(), Boolean.TRUE, r.get("success"));
        // Both rows are counted under unExistsAssetFail.
        assertEquals(2, r.get("unExistsAssetFail"));
        // A card with no asset gets a plain-text reply.
        assertEquals("noAsset", text(post("/asset/change/queryAssetByCard.do").param("cardNo", "none" + RUN)));
    }

    @Test
    public void activationViews() throws Exception {
        assertEquals("active/statistics", as(get("/card/collect/index.do")).getModelAndView().getViewName());
        assertNotNull(json(post("/card/collect/ajaxList.do").param("length", "10")).get("data"));
        assertTrue(text(get("/card/collect/loadYear.do")).contains("2014"));
        assertEquals("active/log", as(get("/card/log/index.do")).getModelAndView().getViewName());
        assertNotNull(json(post("/card/log/ajaxList.do").param("length", "10")).get("data"));
        assertEquals("active/report/index", as(get("/active/report/index.do")).getModelAndView().getViewName());
        // Only checks that the customer list is a JSON array.
        assertTrue(text(get("/active/report/getCustomers.do")).startsWith("["));
        // a chart with no chips is "fail"; the chip list is a DataTables reply; an activation type outside 1-3 is refused
        assertEquals("\"fail\"", text(post("/report/list").param("type", "2").param("customerId", "-1")));
        // A category built from RUN matches no chips, so the DataTables reply counts zero.
        Map<String, Object> chips = json(post("/report/show.do").param("activateType", "1").param("type", "0")
                .param("category", "none" + RUN).param("length", "10"));
        // After Jackson parsing recordsTotal is an Integer, so it equals the boxed literal 0.
        assertEquals(0, chips.get("recordsTotal"));
        // The refusal is not turned into an error reply; it propagates out of perform, and its
        // message must contain the refusal text.
        assertTrue(org.junit.Assert.assertThrows(Exception.class, () -> as(post("/report/show.do").param("activateType", "4")
                .param("type", "0"))).getMessage().contains("激活状态参数错误"));
    }
}
