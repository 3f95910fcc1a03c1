/*
 * Exercises user management, card binding, the dictionary and its cache, the system log and the
 * asset clean job through the web layer. Grid endpoints answer JSON whose "data" list is unpacked
 * by rows(), and userId() finds a user's id through the same list endpoint. Names carry the RUN
 * suffix so each run creates its own users, cards and dictionary types.
 */
package com.ralvalor.cssp.ams.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ralvalor.cssp.ams.web.system.action.DicInitCache;
import com.ralvalor.cssp.ams.web.task.SyncAssetCleanJob;
import com.ralvalor.cssp.ams.web.util.EncoderUtil;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** users, card binding, dictionary, system log with listener, clean job */
public class SystemJobsTest extends AmsWebTestBase {

    @BeforeClass
    public static void up() throws Exception {
        startApp();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> reply) {
        return (List<Map<String, Object>>) reply.get("data");
    }

    private static Long userId(String name) throws Exception {
        // Only the first page of ten rows is searched. Only a row whose userName equals name
        // exactly counts, so a filter that also matches other names cannot return the wrong id.
        for (Map<String, Object> u : rows(json(post("/system/user/ajaxList.do").param("userName", name).param("start", "0").param("length", "10")))) {
            if (name.equals(u.get("userName"))) {
                return ((Number) u.get("id")).longValue();
            }
        }
        // null means no such user is listed, which the user-management test relies on after
        // deleteUser.
        return null;
    }

    @Test
    public void userManagement() throws Exception {
        assertEquals("system/user/index", as(get("/system/user/index.do")).getModelAndView().getViewName());
        assertNotNull(as(get("/system/user/addUser.do")).getModelAndView().getModel().get("roles"));
        String a = "ua" + RUN, b = "ub" + RUN;
        assertEquals("success", text(post("/system/user/saveUser.do").param("userName", a).param("name", "User A").param("roleId", "1")));
        assertEquals("success", text(post("/system/user/saveUser.do").param("userName", b).param("name", "User B").param("roleId", "1")));
        // checkUserName returns the encoded duplicate message for a taken name and plain "success"
        // for a free one.
        assertEquals(EncoderUtil.encode("用户名重复"), text(post("/system/user/checkUserName.do").param("userName", a)));
        assertEquals("success", text(post("/system/user/checkUserName.do").param("userName", "free" + RUN)));
        Long ida = userId(a);
        assertNotNull(ida);
        assertEquals(a, ((com.ralvalor.cssp.ams.system.entity.TUser) as(get("/system/user/editUser.do").param("userId", ida.toString()))
                .getModelAndView().getModel().get("user")).getUserName());
        // The operations run in this order, so deleteUser comes last and the earlier ones still
        // find the user. The op name is the assertion message.
        for (String op : new String[]{"suspendUser", "startUser", "resetPwd", "deleteUser"}) {
            assertEquals(op, "success", text(post("/system/user/" + op + ".do").param("userId", ida.toString())));
        }
        // After deletion the list no longer shows the user, so userId returns null.
        assertEquals(null, userId(a));
        // the edit page ticks the user's roles, so saving it as shown keeps them
        assertTrue(text(get("/system/user/editUser.do").param("userId", userId(b).toString())).contains("value=\"1\" checked"));
    }

    @Test
    public void cardBinding() throws Exception {
        String u = "uc" + RUN;
        text(post("/system/user/saveUser.do").param("userName", u).param("name", "Card user").param("roleId", "1"));
        Long id = userId(u);
        assertEquals("system/user/bind", as(get("/system/user/bind.do").param("userId", id.toString())).getModelAndView().getViewName());
        String card = "cb" + RUN;
        // getCardSn takes "cardId#hex", where hex is the lowercase hex of the certificate's
        // encoded bytes. The sn it returns is then passed to saveCard.
        String hex = hex(cert(card).getEncoded());
        Map<String, Object> sn = json(post("/system/user/getCardSn.do").param("cert", card + "#" + hex));
        assertEquals("success", sn.get("flag"));
        assertEquals("success", text(post("/system/user/saveCard.do").param("userId", id.toString()).param("cardId", card)
                .param("sn", (String) sn.get("sn")).param("note", "test")));
        // the same card is now in use
        assertEquals("error", json(post("/system/user/getCardSn.do").param("cert", card + "#" + hex)).get("flag"));
        // The card list must hold exactly the one binding just saved. Its row id is what
        // deleteCard needs as userCertId.
        List<Map<String, Object>> cards = rows(json(post("/system/user/ajaxCardList.do").param("userId", id.toString()).param("length", "10")));
        assertEquals(1, cards.size());
        assertEquals("success", text(post("/system/user/deleteCard.do").param("userCertId", String.valueOf(cards.get(0).get("id"))).param("userId", id.toString())));
        assertEquals(0, rows(json(post("/system/user/ajaxCardList.do").param("userId", id.toString()).param("length", "10"))).size());
    }

    /**
     * Each byte becomes two lowercase hex digits. For byte values {15, -1}, %02x gives "0f" and
     * "ff" (a negative Byte is formatted as its unsigned value), so the result is "0fff".
     */
    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    @Test
    public void dictionary() throws Exception {
        // The cache must already hold the assetType dictionary before any save in this test.
        assertNotNull(DicInitCache.getDics("assetType"));
        String type = "t" + RUN;
        // A parentCode of "0" saves a dictionary type. The next two saves add items 1 and 2 under
        // that type.
        assertEquals("success", text(post("/system/dic/save.do").param("code", type).param("name", "类型" + RUN).param("parentCode", "0")));
        assertEquals("success", text(post("/system/dic/save.do").param("code", "1").param("name", "项一").param("parentCode", type)));
        assertEquals("success", text(post("/system/dic/save.do").param("code", "2").param("name", "项二").param("parentCode", type)));
        // The item is readable from DicInitCache right after saving, without a reload, so save
        // must update the cache.
        assertEquals("项二", DicInitCache.getDics(type).get("2"));
        assertEquals(EncoderUtil.encode("字典类型重复"), text(post("/system/dic/checkDicCode.do").param("code", type)));
        assertEquals("system/dic/subIndex", as(get("/system/dic/toSubList.do").param("code", type).param("parentCode", type)).getModelAndView().getViewName());
        // The list for the type holds exactly its two items.
        assertEquals(2, rows(json(post("/system/dic/ajaxList.do").param("parentCode", type).param("length", "10"))).size());
        assertEquals("success", text(post("/system/dic/del.do").param("code", "1").param("parentCode", type).param("name", "项一")));
        // Deleting item 1 also removes it from the cached map of that type.
        assertEquals(null, DicInitCache.getDics(type).get("1"));
    }

    @Test
    public void systemLogListAndListener() throws Exception {
        String u = "ul" + RUN;
        text(post("/system/user/saveUser.do").param("userName", u).param("name", "Log user").param("roleId", "1"));
        assertEquals("log/syslog/index", as(get("/log/syslog/index.do")).getModelAndView().getViewName());
        // The log is sorted descending by column 2 and fetched 50 rows at once. The entry written
        // for the user saved above must appear among them.
        String list = text(post("/log/syslog/ajaxList.do").param("length", "50").param("order[0][column]", "2").param("order[0][dir]", "desc"));
        assertTrue(list, list.contains("添加" + u + "用户成功"));
    }

    @Test
    public void cleanJobRuns() throws Exception {
        // The job is called directly and only has to finish without throwing.
        root.getBean(SyncAssetCleanJob.class).executeTask();
    }
}
