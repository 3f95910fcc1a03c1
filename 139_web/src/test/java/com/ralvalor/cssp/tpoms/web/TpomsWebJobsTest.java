/*
 * Drives the TPOMS pages end to end through MockMvc: login by security card, the shell pages and
 * menu check, user admin with its audit log, card binding, and the page config script. Certificate
 * login is simulated by putting a keytool-made certificate into the servlet request attribute
 * where a container places the client certificate chain. Most tests start from a new customer
 * admin, built by newCustomerAdmin and an authenticated session from loggedIn.
 * loginChecksCardUserAndStatus instead runs a real post to /login.do. Service calls then change or
 * inspect state between requests, for example pausing a user before the next login attempt. Many
 * replies are plain-text messages, and the tests compare those strings exactly.
 */
package com.ralvalor.cssp.tpoms.web;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.fasterxml.jackson.databind.JsonNode;
import com.ralvalor.cssp.tpoms.web.util.EncoderUtil;

import java.security.cert.X509Certificate;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class TpomsWebJobsTest extends TpomsTestBase {

    /**
     * Standard servlet request attribute holding the client certificate chain; setting it stands
     * in for a TLS client-certificate handshake.
     */
    private static final String CERT_ATTR = "javax.servlet.request.X509Certificate";

    /** login page; logout; shell pages and menu check; anonymous links; unauthenticated -> login */
    @Test
    public void loginPageShellAndLogout() throws Exception {
        // The login page's model carries the login URL, and an unauthenticated request for a
        // protected page is redirected to /login.do.
        mvc.perform(get("/login.do")).andExpect(view().name("login"))
                .andExpect(model().attribute("loginUrl", "https://localhost:8409/login.do"));
        mvc.perform(get("/index.do")).andExpect(redirectedUrl("/login.do"));

        MockHttpSession session = loggedIn(newCustomerAdmin(), uniq("card"));
        mvc.perform(get("/index.do").session(session)).andExpect(view().name("index"));
        mvc.perform(get("/system/safeChangePin.do").session(session)).andExpect(view().name("modify-pwd"));
        mvc.perform(get("/404.do").session(session)).andExpect(view().name("404"));
        // checkMenu answers "success" only for a link among the session's menus; any other link
        // gets the no-permission message.
        mvc.perform(post("/checkMenu.do").param("link", "/system/user/index.do").session(session))
                .andExpect(content().string("success"));
        mvc.perform(post("/checkMenu.do").param("link", "/other/index.do").session(session))
                .andExpect(content().string("抱歉！你没有权限访问!"));
        mvc.perform(get("/logout.do").session(session)).andExpect(redirectedUrl("/login.do"));
    }

    /** login: the certificate's CN must be the card id; then the card's user, its name and status decide */
    @Test
    public void loginChecksCardUserAndStatus() throws Exception {
        TUser admin = newCustomerAdmin();
        String cardId = uniq("card");
        // The card is bound through the customer service, which attaches it to the customer's
        // super administrator.
        customerService.bindCard(admin.getCustomId(), cardId, "01", "login test");
        X509Certificate cert = cardCert(cardId);

        // Without a certificate attribute, and with a certificate whose CN is not the posted card
        // id, login fails certificate authentication.
        mvc.perform(post("/login.do").param("userName", admin.getUsername()).param("cardId", cardId))
                .andExpect(view().name("login")).andExpect(model().attribute("message", "安全卡证书认证失败"));
        mvc.perform(post("/login.do").param("userName", admin.getUsername()).param("cardId", uniq("other"))
                .requestAttr(CERT_ATTR, new X509Certificate[]{cert}))
                .andExpect(model().attribute("message", "安全卡证书认证失败"));
        // A valid card with the wrong user name gets the mismatch message. The page also gets back
        // the posted user name and an error flag.
        mvc.perform(post("/login.do").param("userName", "someone").param("cardId", cardId)
                .requestAttr(CERT_ATTR, new X509Certificate[]{cert}))
                .andExpect(model().attribute("message", "用户名与安全卡不匹配"))
                .andExpect(model().attribute("userName", "someone")).andExpect(model().attribute("error", "true"));
        // A successful login redirects to /index.do. The session created by that request is reused
        // to show that it is authenticated.
        MockHttpSession session = (MockHttpSession) mvc.perform(post("/login.do").param("userName", admin.getUsername())
                .param("cardId", cardId).requestAttr(CERT_ATTR, new X509Certificate[]{cert}))
                .andExpect(redirectedUrl("/index.do")).andReturn().getRequest().getSession();
        mvc.perform(get("/index.do").session(session)).andExpect(view().name("index"));
        // Once the user is paused, the same valid card and name are refused with the locked
        // message.
        userService.pauseUser(admin.getId());
        mvc.perform(post("/login.do").param("userName", admin.getUsername()).param("cardId", cardId)
                .requestAttr(CERT_ATTR, new X509Certificate[]{cert}))
                .andExpect(model().attribute("message", "用户被锁定"));
    }

    /** user admin, audit listener and system logs of the customer */
    @Test
    public void userAdminAndSystemLogs() throws Exception {
        TUser admin = newCustomerAdmin();
        MockHttpSession session = loggedIn(admin, uniq("card"));
        String name = uniq("u");

        mvc.perform(get("/system/user/index.do").session(session)).andExpect(view().name("system/user/index"));
        mvc.perform(get("/system/user/toAdd.do").session(session)).andExpect(view().name("system/user/add"))
                .andExpect(model().attributeExists("roles"));
        // The user is saved with role 1, which later shows up as its role label in the list.
        mvc.perform(post("/system/user/save.do").session(session).param("name", "张三").param("username", name)
                .param("mobile", "13800000000").param("roleId", "1")).andExpect(content().string("success"));
        // A taken name is answered with the duplicate-name message passed through
        // EncoderUtil.encode, while a free name is answered with plain "success".
        mvc.perform(post("/system/user/checkUserName.do").session(session).param("username", name))
                .andExpect(content().string(EncoderUtil.encode("用户名重复")));
        mvc.perform(post("/system/user/checkUserName.do").session(session).param("username", uniq("free")))
                .andExpect(content().string("success"));
        JsonNode users = json(mvc.perform(get("/system/user/ajaxList.do").session(session).param("searchKey", name)
                .param("draw", "3").param("start", "0").param("length", "10")));
        // The reply echoes the draw counter it was given, here 3, as DataTables expects.
        assertEquals(3, users.get("draw").asInt());
        assertEquals(1, users.get("recordsTotal").asInt());
        assertEquals(name, users.get("data").get(0).get("username").asText());
        assertEquals("芯片查询", users.get("data").get(0).get("labelRole").asText());

        TUser user = userService.getUserByUserName(name);
        mvc.perform(get("/system/user/toEdit.do").session(session).param("userId", user.getId().toString()))
                .andExpect(view().name("system/user/edit")).andExpect(model().attributeExists("user", "roles"));
        mvc.perform(post("/system/user/pauseUser.do").session(session).param("userId", user.getId().toString()))
                .andExpect(content().string("success"));
        // Pausing sets status 2 and starting sets it back to 1.
        assertEquals(Integer.valueOf(2), userService.findById(user.getId()).getStatus());
        mvc.perform(post("/system/user/startUser.do").session(session).param("userId", user.getId().toString()))
                .andExpect(content().string("success"));
        assertEquals(Integer.valueOf(1), userService.findById(user.getId()).getStatus());

        mvc.perform(get("/system/log/index.do").session(session)).andExpect(view().name("log/syslog/index"))
                .andExpect(model().attributeExists("users"));
        // logType 2 with ordering on column 2, descending, puts the newest entry first. The three
        // entries come from the add, pause and start above, so index 0 is the start and index 2 is
        // the add.
        JsonNode logs = json(mvc.perform(get("/system/log/ajaxList.do").session(session).param("logType", "2")
                .param("start", "0").param("length", "10").param("order[0][column]", "2").param("order[0][dir]", "desc")));
        assertEquals(3, logs.get("recordsTotal").asInt());
        assertEquals("管理员" + admin.getUsername() + "启用" + name + "用户成功", logs.get("data").get(0).get("logContent").asText());
        assertEquals("管理员" + admin.getUsername() + "添加" + name + "用户成功", logs.get("data").get(2).get("logContent").asText());
        assertEquals(admin.getUsername(), logs.get("data").get(0).get("userName").asText());
        // The export is served with the Excel MIME type. The test then checks the first two bytes
        // of the body against fixed values.
        byte[] xls = mvc.perform(get("/system/log/downloadSysLogs.do").session(session))
                .andExpect(content().contentType("application/vnd.ms-excel;charset=UTF-8"))
                .andReturn().getResponse().getContentAsByteArray();
        assertEquals((byte) 0xD0, xls[0]);
        assertEquals((byte) 0xCF, xls[1]);
    }

    /** user admin: an admin cannot pause a user of another customer, nor remove its card under either user's id */
    @Test
    public void otherCustomersUserRefused() throws Exception {
        TUser admin = newCustomerAdmin();
        MockHttpSession session = loggedIn(admin, uniq("card"));
        TUser other = newCustomerAdmin();
        // Pausing a user of another customer is refused, and that user keeps status 1.
        mvc.perform(post("/system/user/pauseUser.do").session(session).param("userId", other.getId().toString()))
                .andExpect(content().string("无权操作该用户"));
        assertEquals(Integer.valueOf(1), userService.findById(other.getId()).getStatus());
        customerService.bindCard(other.getCustomId(), uniq("card"), "01", "other's card");
        String certId = userService.queryAllUserCert(other.getId(), 1, 10).getDataList().get(0).getId().toString();
        // The card is refused whether userId names its owner or the requesting admin, because the
        // binding belongs to the other customer. Afterwards the binding count is still 1.
        for (TUser named : new TUser[]{other, admin}) {
            mvc.perform(post("/system/user/deleteCard.do").session(session).param("userCertId", certId)
                    .param("userId", named.getId().toString())).andExpect(content().string("无权操作该用户"));
        }
        assertEquals(1, userService.queryAllUserCert(other.getId(), 1, 10).getTotalCount());
    }

    /** card binding of a customer's user: certificate serial, bind, refusal of a used card, list, unbind */
    @Test
    public void cardBinding() throws Exception {
        TUser admin = newCustomerAdmin();
        MockHttpSession session = loggedIn(admin, uniq("card"));
        String name = uniq("u");
        // Saved without a roleId or status; the login further down shows that such a user can
        // still sign in with its card.
        mvc.perform(post("/system/user/save.do").session(session).param("name", "李四").param("username", name))
                .andExpect(content().string("success"));
        Long userId = userService.getUserByUserName(name).getId();
        String cardId = uniq("card");
        X509Certificate cert = cardCert(cardId);
        // Lowercased to match the serial form that getCardSn returns.
        String sn = cert.getSerialNumber().toString(16).toLowerCase();

        mvc.perform(get("/system/user/toBind.do").session(session).param("userId", userId.toString()))
                .andExpect(view().name("system/user/bind")).andExpect(model().attribute("userId", userId));
        // getCardSn parses the "cardId#hexDer" value and returns the serial and card id on
        // success. The undecodable "#00ff" gets flag "error" with the card-check message.
        JsonNode read = json(mvc.perform(post("/system/user/getCardSn.do").session(session).param("cert", certParam(cardId, cert))));
        assertEquals("success", read.get("flag").asText());
        assertEquals(sn, read.get("sn").asText());
        assertEquals(cardId, read.get("cardId").asText());
        read = json(mvc.perform(post("/system/user/getCardSn.do").session(session).param("cert", cardId + "#00ff")));
        assertEquals("error", read.get("flag").asText());
        assertEquals("安全卡校验失败", read.get("message").asText());
        mvc.perform(post("/system/user/saveCard.do").session(session).param("userId", userId.toString())
                .param("cardId", cardId).param("sn", sn).param("note", "n1")).andExpect(content().string("success"));
        // a new user (no status given) logs in with the card bound to it
        mvc.perform(post("/login.do").param("userName", name).param("cardId", cardId)
                .requestAttr(CERT_ATTR, new X509Certificate[]{cert})).andExpect(redirectedUrl("/index.do"));
        // Once the card is bound, both reading it again and binding it again report that the card
        // is already used.
        read = json(mvc.perform(post("/system/user/getCardSn.do").session(session).param("cert", certParam(cardId, cert))));
        assertEquals("安全卡已被使用", read.get("message").asText());
        mvc.perform(post("/system/user/saveCard.do").session(session).param("userId", userId.toString())
                .param("cardId", cardId).param("sn", sn)).andExpect(content().string("安全卡已被使用"));
        JsonNode cards = json(mvc.perform(get("/system/user/ajaxCardList.do").session(session).param("userId", userId.toString())
                .param("start", "0").param("length", "10")));
        assertEquals(1, cards.get("recordsTotal").asInt());
        assertEquals(cardId, cards.get("data").get(0).get("cardId").asText());
        // The list row's id is the binding record id that deleteCard takes as userCertId.
        Long certId = cards.get("data").get(0).get("id").asLong();
        mvc.perform(post("/system/user/deleteCard.do").session(session).param("userCertId", certId.toString())
                .param("userId", userId.toString())).andExpect(content().string("success"));
        assertEquals(0, userService.queryAllUserCert(userId, 1, 10).getTotalCount());
    }

    /** page JS config from system.properties */
    @Test
    public void pageConfig() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // PageConfig is called directly through service() rather than through MockMvc. The
        // script's content type and its exact body text are then compared.
        new PageConfig().service(new MockHttpServletRequest("GET", "/pageConfig.js"), response);
        assertEquals("application/javascript;charset=utf-8", response.getContentType());
        assertEquals("var pageConfig = {container:1, certType:2,keyContainer:1,keyType:1};", response.getContentAsString());
    }
}
