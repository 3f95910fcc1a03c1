/*
 * Drives the web app through OmsWeb's MockMvc with a fresh administrator session in each test and
 * checks the JSON replies. The tests cover account search by type, an account's asset and
 * certificate lists, binding and removing a mail box, and device search with certificate lookup.
 * Each expected value comes from rows such as zhangsan01 and CARD0001 that the test databases must
 * hold.
 */
package com.ralvalor.cssp.oms.web;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

import com.jayway.jsonpath.JsonPath;

import static org.hamcrest.CoreMatchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** Account search, account mail boxes, device search. */
public class AccountDeviceTest {

    @Test
    public void searchAnAccountItsDevicesAndCertificates() throws Exception {
        // Each request carries this session, since the controllers sit behind the Shiro filter
        // that OmsWeb adds.
        MockHttpSession s = OmsWeb.login();
        // Search type 1 looks the account up by its name.
        OmsWeb.mvc().perform(post("/account/searchInf.do").session(s).param("searchType", "1").param("content", "zhangsan01"))
                .andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.inf.mobile").value("13800000001"));
        // Search type 4 takes a card number and returns the account that holds the card.
        OmsWeb.mvc().perform(post("/account/searchInf.do").session(s).param("searchType", "4").param("content", "CARD0003"))
                .andExpect(jsonPath("$.inf.account").value("lisi000002"));
        // An unknown search type is refused with a message instead of a result.
        OmsWeb.mvc().perform(post("/account/searchInf.do").session(s).param("searchType", "9").param("content", "x"))
                .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.message").value("请选择搜索类型"));
        OmsWeb.mvc().perform(post("/account/getAssetList.do").session(s).param("account", "lisi000002"))
                .andExpect(jsonPath("$.mobile[0].cardNo").value("CARD0003"));
        // An account that does not exist gives a parameter error, not an empty list.
        OmsWeb.mvc().perform(post("/account/getAssetList.do").session(s).param("account", "nobody"))
                .andExpect(jsonPath("$.message").value("参数错误,帐号有误"));
        OmsWeb.mvc().perform(post("/account/getCertList.do").session(s).param("cardNo", "CARD0001"))
                .andExpect(jsonPath("$.certInf.certSm2EncSn").value("1A2B3C01"));
    }

    @Test
    public void bindAndRemoveAPublicMailBox() throws Exception {
        MockHttpSession s = OmsWeb.login();
        OmsWeb.mvc().perform(post("/account/getMailServer.do").session(s)).andExpect(jsonPath("$.list[0].name").value("example.com"));
        // Server id 99 does not exist, so the bind is refused before anything is stored.
        OmsWeb.mvc().perform(post("/account/bindMail.do").session(s).param("account", "zhangsan01").param("serverId", "99").param("email", "a@example.com"))
                .andExpect(jsonPath("$.message").value("参数错误,邮箱服务不存在"));
        // The nanoTime suffix makes the address unique for each run, so a binding left by an
        // earlier run cannot clash with it.
        String email = "w" + System.nanoTime() + "@example.com";
        MvcResult bound = OmsWeb.mvc().perform(post("/account/bindMail.do").session(s).param("account", "zhangsan01").param("serverId", "1").param("email", email))
                .andExpect(jsonPath("$.success").value(true)).andReturn();
        // The id from the bind reply feeds deleteMail, so the test removes the binding it made.
        Object mailId = JsonPath.read(bound.getResponse().getContentAsString(), "$.mailId");
        OmsWeb.mvc().perform(post("/account/deleteMail.do").session(s).param("id", mailId.toString())).andExpect(jsonPath("$.success").value(true));
    }

    @Test
    public void searchADeviceAndItsCertificate() throws Exception {
        MockHttpSession s = OmsWeb.login();
        // Search type 2 finds the device from the value SC0001 and reports its card and owner.
        OmsWeb.mvc().perform(post("/device/search/query.do").session(s).param("searchType", "2").param("searchValue", "SC0001"))
                .andExpect(jsonPath("$.info.cardNo").value("CARD0001")).andExpect(jsonPath("$.info.account").value("zhangsan01"));
        // The same value with type 5 is refused as a parameter error.
        OmsWeb.mvc().perform(post("/device/search/query.do").session(s).param("searchType", "5").param("searchValue", "SC0001"))
                .andExpect(jsonPath("$.message").value("参数错误"));
        // The reply is the certificate text itself as a JSON string; only its Base64 DER opening
        // is checked.
        OmsWeb.mvc().perform(post("/device/search/queryCert.do").session(s).param("sn", "1A2B3C03"))
                .andExpect(jsonPath("$").value(startsWith("MIIB")));
    }
}
