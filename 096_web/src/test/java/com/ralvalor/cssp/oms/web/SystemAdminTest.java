package com.ralvalor.cssp.oms.web;

import com.jayway.jsonpath.JsonPath;
import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.cssp.oms.system.service.IUserService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.net.URLEncoder;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/** Dictionary, administrators, their cards, own password, operation log. */
public class SystemAdminTest {

    private static String body(MvcResult r) throws Exception {
        return r.getResponse().getContentAsString();
    }

    @Test
    public void dictionaryTypesAndItems() throws Exception {
        MockHttpSession s = OmsWeb.login();
        String code = "t" + System.nanoTime();
        OmsWeb.mvc().perform(post("/system/dic/checkDicCode.do").session(s).param("code", "app")).andExpect(content().string(URLEncoder.encode("字典类型重复", "UTF-8")));
        OmsWeb.mvc().perform(post("/system/dic/checkDicCode.do").session(s).param("code", code)).andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/system/dic/save.do").session(s).param("parentCode", "0").param("code", code).param("name", "类型" + code))
                .andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/system/dic/save.do").session(s).param("parentCode", code).param("code", "v1").param("name", "值一"))
                .andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/system/dic/save.do").session(s).param("parentCode", code).param("code", "v1").param("name", "again"))
                .andExpect(content().string("字典标识重复"));
        OmsWeb.mvc().perform(post("/system/dic/toSubList.do").session(s).param("parentCode", code).param("code", code))
                .andExpect(view().name("system/dic/subIndex"));
        MvcResult items = OmsWeb.mvc().perform(post("/system/dic/ajaxList.do").session(s).param("parentCode", code)
                .param("start", "0").param("length", "10")).andExpect(jsonPath("$.recordsTotal").value(1)).andReturn();
        Integer itemId = JsonPath.read(body(items), "$.data[0].id");
        OmsWeb.mvc().perform(post("/system/dic/editItem.do").session(s).param("dicId", itemId.toString()))
                .andExpect(model().attribute("dic", org.hamcrest.CoreMatchers.notNullValue()));
        MvcResult types = OmsWeb.mvc().perform(post("/system/dic/ajaxList.do").session(s).param("parentCode", "0")
                .param("name", code).param("start", "0").param("length", "10")).andReturn();
        Integer typeId = JsonPath.read(body(types), "$.data[0].id");
        OmsWeb.mvc().perform(post("/system/dic/del.do").session(s).param("id", typeId.toString()).param("parentCode", "0").param("code", code))
                .andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/system/dic/ajaxList.do").session(s).param("parentCode", code)
                .param("start", "0").param("length", "10")).andExpect(jsonPath("$.recordsTotal").value(0));
    }

    @Test
    public void administratorsAndTheirCards() throws Exception {
        MockHttpSession s = OmsWeb.login();
        String name = "u" + System.nanoTime();
        OmsWeb.mvc().perform(post("/system/user/addUser.do").session(s)).andExpect(view().name("system/user/add"));
        OmsWeb.mvc().perform(post("/system/user/saveUser.do").session(s).param("userName", name).param("roleId", "2"))
                .andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/system/user/saveUser.do").session(s).param("userName", name))
                .andExpect(content().string("用户名重复"));
        OmsWeb.mvc().perform(post("/system/user/checkUserName.do").session(s).param("userName", name))
                .andExpect(content().string(URLEncoder.encode("用户名重复", "UTF-8")));
        MvcResult list = OmsWeb.mvc().perform(post("/system/user/ajaxList.do").session(s).param("userName", name)
                .param("start", "0").param("length", "10")).andExpect(jsonPath("$.recordsTotal").value(1)).andReturn();
        String id = JsonPath.read(body(list), "$.data[0].id").toString();
        OmsWeb.mvc().perform(post("/system/user/editUser.do").session(s).param("userId", id)).andExpect(view().name("system/user/edit"));
        OmsWeb.mvc().perform(post("/system/user/suspendUser.do").session(s).param("userId", id)).andExpect(content().string("success"));
        IUserService users = DefaultServiceRefer.getServiceRefer(IUserService.class);
        assertEquals(TUser.ENUM_USER_STATUS.stopStatus.value, users.findById(Long.valueOf(id)).getStatus());
        OmsWeb.mvc().perform(post("/system/user/startUser.do").session(s).param("userId", id)).andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/system/user/resetPwd.do").session(s).param("userId", id)).andExpect(content().string("success"));

        // card: read the certificate, bind it, list, unbind
        String cardId = "CARD" + (System.nanoTime() % 100000000);
        String cert = OmsWeb.hex(OmsWeb.card(cardId));
        OmsWeb.mvc().perform(post("/system/user/getCardSn.do").session(s).param("cert", cert))
                .andExpect(jsonPath("$.flag").value("success")).andExpect(jsonPath("$.cardId").value(cardId));
        OmsWeb.mvc().perform(post("/system/user/saveCard.do").session(s).param("userId", id).param("cardId", cardId).param("note", "n"))
                .andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/system/user/getCardSn.do").session(s).param("cert", cert))
                .andExpect(jsonPath("$.message").value("安全卡已被使用"));
        MvcResult cards = OmsWeb.mvc().perform(post("/system/user/ajaxCardList.do").session(s).param("userId", id)
                .param("start", "0").param("length", "10")).andExpect(jsonPath("$.recordsTotal").value(1)).andReturn();
        String certId = JsonPath.read(body(cards), "$.data[0].id").toString();
        OmsWeb.mvc().perform(post("/system/user/deleteCard.do").session(s).param("userCertId", certId).param("userId", id))
                .andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/system/user/deleteUser.do").session(s).param("userId", id)).andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/system/user/ajaxList.do").session(s).param("userName", name)
                .param("start", "0").param("length", "10")).andExpect(jsonPath("$.recordsTotal").value(0));

        // every typed log of these actions went to the operation log
        OmsWeb.mvc().perform(post("/log/syslog/ajaxList.do").session(s).param("userName", "admin").param("logType", "2")
                .param("start", "0").param("length", "100"))
                .andExpect(jsonPath("$.data[*].logContent").value(org.hamcrest.CoreMatchers.hasItem("管理员admin删除" + name + "用户成功")));
    }

    @Test
    public void ownPassword() throws Exception {
        MockHttpSession s = OmsWeb.login();
        OmsWeb.mvc().perform(post("/modifyPassword.do").session(s).param("oldPasswd", "wrong").param("newPasswd", "222222").param("verifyPasswd", "222222"))
                .andExpect(content().string(URLEncoder.encode("旧密码输入错误！", "UTF-8")));
        OmsWeb.mvc().perform(post("/modifyPassword.do").session(s).param("oldPasswd", "111111").param("newPasswd", "222222").param("verifyPasswd", "222222"))
                .andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/modifyPassword.do").session(s).param("oldPasswd", "222222").param("newPasswd", "111111").param("verifyPasswd", "111111"))
                .andExpect(content().string("success"));
        OmsWeb.mvc().perform(post("/log/syslog/ajaxList.do").session(s).param("logType", "1").param("start", "0").param("length", "5"))
                .andExpect(jsonPath("$.data[0].logContent").value(containsString("登录成功")));
    }
}
