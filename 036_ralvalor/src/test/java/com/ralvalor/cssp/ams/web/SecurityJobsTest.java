/*
 * Drives the web application through MockMvc to check card-plus-password login, logout, menu
 * links, anonymous access and changing one's own password. The app is started once per class in
 * up(), and helpers such as login, loginResult, cert, as, text, mvc and RUN come from
 * AmsWebTestBase. The password test changes 111111 to 222222 and back, so later logins that use
 * 111111 still work.
 */
package com.ralvalor.cssp.ams.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ralvalor.cssp.ams.web.security.provider.MenuProviderImpl;
import com.ralvalor.cssp.ams.web.util.EncoderUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** card login/logout, menus and anonymous links, own password */
public class SecurityJobsTest extends AmsWebTestBase {

    @BeforeClass
    public static void up() throws Exception {
        startApp();
    }

    @Test
    public void loginPageAndCardLogin() throws Exception {
        MvcResult page = mvc.perform(get("/login.do")).andReturn();
        assertEquals("login", page.getModelAndView().getViewName());
        // The login model must carry a loginUrl that starts with this HTTPS address. The rendered
        // page must contain the cardId input.
        assertTrue(String.valueOf(page.getModelAndView().getModel().get("loginUrl")).startsWith("https://localhost:8401/login.do"));
        assertTrue(page.getResponse().getContentAsString().contains("name=\"cardId\""));

        // All three failed attempts share session s, so each one is checked only by the message
        // the login view puts in its model.
        MockHttpSession s = new MockHttpSession(servletContext);
        // certificate of another card than the one typed in
        MvcResult r = loginResult("admin", "111111", "card001", cert("card002"), s);
        assertEquals("安全卡证书认证失败", r.getModelAndView().getModel().get("message"));
        r = loginResult("admin", "wrong", "card001", cert("card001"), s);
        assertEquals("用户名或密码错误", r.getModelAndView().getModel().get("message"));
        // right card and password, but the card is not bound to this user
        r = loginResult("admin", "111111", "card0x" + RUN, cert("card0x" + RUN), s);
        // The certificate matches the typed card id, and the RUN suffix gives a card id that admin
        // is not bound to. The failure is therefore the user/card mismatch message.
        assertEquals("用户名与安全卡不匹配", r.getModelAndView().getModel().get("message"));

        MockHttpSession ok = login("admin", "111111", "card001", cert("card001"));
        // Logout answers with a redirect view to the login page. The same session ok is then
        // reused to show it no longer grants access.
        assertEquals("redirect:/login.do", mvc.perform(get("/logout").session(ok)).andReturn().getModelAndView().getViewName());
        // after logout a protected page sends back to the login page
        assertEquals("/login.do", mvc.perform(get("/system/user/index.do").session(ok)).andReturn().getResponse().getRedirectedUrl());
    }

    @Test
    public void menusAndAnonymousLinks() throws Exception {
        MenuProviderImpl menus = root.getBean(MenuProviderImpl.class);
        // The seeded menu list must not be empty, or the loop below would check nothing.
        assertFalse(menus.provideAllMenus().isEmpty());
        // every seeded menu link leads to a page
        for (com.ralvalor.platform.security.bean.Menu m : menus.provideAllMenus()) {
            Object link = m.getProperties().get("link");
            // Menus without a link property are skipped. Every other link is fetched through the
            // as helper and must answer 200, and the link text is used as the assertion message.
            if (link != null) {
                assertEquals(String.valueOf(link), 200, as(get(String.valueOf(link))).getResponse().getStatus());
            }
        }
        assertTrue(menus.provideAnonLink().contains("/system/user/getCardSn.do"));
        // anonymous link passes without login, other pages redirect to the login page
        MvcResult anon = mvc.perform(post("/system/user/getCardSn.do").param("cert", "bad")).andReturn();
        assertTrue(anon.getResponse().getContentAsString().contains("\"flag\":\"error\""));
        assertEquals("/login.do", mvc.perform(get("/system/dic/index.do")).andReturn().getResponse().getRedirectedUrl());
    }

    @Test
    public void changeOwnPassword() throws Exception {
        assertEquals("modify-pwd", as(get("/toModifyPassword.do")).getModelAndView().getViewName());
        // Error replies come back passed through EncoderUtil.encode, so the expected text is
        // encoded the same way before comparing.
        assertEquals(EncoderUtil.encode("旧密码输入错误！"),
                text(post("/modifyPassword.do").param("oldPasswd", "nope").param("newPasswd", "222222").param("verifyPasswd", "222222")));
        // Sending only oldPasswd, without newPasswd and verifyPasswd, gives the parameter error
        // and not the wrong-password error.
        assertEquals(EncoderUtil.encode("输入参数异常"), text(post("/modifyPassword.do").param("oldPasswd", "111111")));
        assertEquals("success", text(post("/modifyPassword.do").param("oldPasswd", "111111").param("newPasswd", "222222").param("verifyPasswd", "222222")));
        // This restores 111111 so the account is left as the other tests expect it.
        assertEquals("success", text(post("/modifyPassword.do").param("oldPasswd", "222222").param("newPasswd", "111111").param("verifyPasswd", "111111")));
    }
}
