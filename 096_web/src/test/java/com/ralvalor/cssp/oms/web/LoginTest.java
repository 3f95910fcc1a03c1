/*
 * Checks the card login flow over MockMvc: the login page, redirects for pages that need a
 * session, and logout. It also checks the refusals for a wrong password, a certificate that
 * differs from the named card, a card that is not the user's, and a blank user name. The last test
 * calls the page config servlet directly and checks the HTTPS port read at startup.
 */
package com.ralvalor.cssp.oms.web;

import com.ralvalor.cssp.oms.web.util.WebConstants;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/** Card login and logout, page config script. */
public class LoginTest {

    @Test
    public void loginPageAndCardLogin() throws Exception {
        // The login URL points at port 8408, the https.port of the test system.properties.
        OmsWeb.mvc().perform(get("/login.do"))
                .andExpect(view().name("login"))
                .andExpect(model().attribute("loginUrl", containsString(":8408/login.do")));
        // Without a logged-in session, the index page redirects to the login page.
        OmsWeb.mvc().perform(get("/index.do")).andExpect(redirectedUrl("/login.do"));

        MockHttpSession session = OmsWeb.login();
        // After the card login, the same request renders the index view.
        OmsWeb.mvc().perform(get("/index.do").session(session)).andExpect(status().isOk()).andExpect(view().name("index"));
        // Logout sends the browser back to the login page.
        OmsWeb.mvc().perform(get("/logout.do").session(session)).andExpect(redirectedUrl("/login.do"));
    }

    @Test
    public void wrongPasswordOrCardIsRefused() throws Exception {
        // The right card with a wrong password gives the password message; the next requests keep
        // the password and change only the presented certificate or the card id.
        OmsWeb.mvc().perform(OmsWeb.withCard(post("/login.do"), "OMSADMIN01")
                .param("userName", "admin").param("password", "bad").param("cardId", "OMSADMIN01"))
                .andExpect(view().name("login")).andExpect(model().attribute("message", "用户名或密码错误"));
        // the certificate presented is not the card named
        OmsWeb.mvc().perform(OmsWeb.withCard(post("/login.do"), "CARD0009")
                .param("userName", "admin").param("password", "111111").param("cardId", "OMSADMIN01"))
                .andExpect(model().attribute("message", "安全卡证书认证失败"));
        // a card that is not the user's
        OmsWeb.mvc().perform(OmsWeb.withCard(post("/login.do"), "CARD0009")
                .param("userName", "admin").param("password", "111111").param("cardId", "CARD0009"))
                .andExpect(model().attribute("message", "用户名与安全卡不匹配"));
        // No certificate is presented here, and the blank user name is still what the refusal
        // reports.
        OmsWeb.mvc().perform(post("/login.do").param("userName", "").param("password", "x"))
                .andExpect(model().attribute("message", "用户名不能为空"));
    }

    @Test
    public void pageConfigScript() throws Exception {
        // Called only to build the application context on first use, because that startup is what
        // sets WebConstants.HTTPS_PORT.
        OmsWeb.mvc();
        MockHttpServletResponse response = new MockHttpServletResponse();
        new PageConfig().service(new MockHttpServletRequest(), response);
        // The servlet writes the exact script text, so any change in spacing or order breaks this
        // assertion.
        assertEquals("var pageConfig = {container:1, certType:2,keyContainer:1,keyType:1};", response.getContentAsString());
        // Expects 8408 from the test properties, not the 8443 default that ApplicationInit uses
        // when https.port is missing.
        assertEquals(8408, WebConstants.HTTPS_PORT);
    }
}
