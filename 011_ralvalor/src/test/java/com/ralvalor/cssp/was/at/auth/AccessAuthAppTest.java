package com.ralvalor.cssp.was.at.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ralvalor.cssp.open.access.service.interfaces.AccessAuthService;
import com.ralvalor.cssp.open.access.service.model.TicketInfo;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * J31, J32 (parameter check) and J33 through the app's own Spring XML; ApplicationInit starts the
 * "accessAuth" RPC provider on 7122.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
        @ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public class AccessAuthAppTest {

    @Autowired
    private WebApplicationContext wac;
    private MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    @Test
    public void challengeForACard() throws Exception {
        mvc.perform(get("/open/api/v1/ticket/getChallenge").header("cardId", "card-1"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.challengeStr").isNotEmpty())
                .andExpect(jsonPath("$.period").value(120));
        mvc.perform(get("/open/api/v1/ticket/getChallenge").header("cardId", " "))
                .andExpect(jsonPath("$.code").value("2"))
                .andExpect(jsonPath("$.challengeStr").value(""));
    }

    @Test
    public void verifyChallengeWithAMissingHeaderIsRefused() throws Exception {
        mvc.perform(post("/open/api/v1/ticket/verifyChallenge").header("x-version", "1").header("x-cardId", "card-1")
                .header("x-sn", "sn").header("x-timestamp", "1").header("x-index", "1"))
                .andExpect(jsonPath("$.code").value("2"))
                .andExpect(jsonPath("$.ticket").value(""));
    }

    @Test
    public void accessAuthRpcTicketLifecycle() throws Exception {
        Service service = new Service();
        service.setAddr("127.0.0.1");
        service.setPort(7122);
        service.setTimeoutMillis(5000);
        ServicePool.addService("accessAuth", service);
        AccessAuthService rpc = DefaultServiceRefer.getServiceRefer(AccessAuthService.class);

        TicketInfo created = rpc.createTicket("svc", "{\"cardId\":\"card-9\",\"sn\":\"sn-9\"}");
        assertEquals("0x00001", created.getCode());
        assertEquals(86400, created.getPeriod());
        assertNotNull(created.getTicket());

        TicketInfo info = rpc.getTicketInfo(created.getTicket());
        assertEquals(created.getTicket(), info.getTicket());
        assertEquals("card-9", new com.fasterxml.jackson.databind.ObjectMapper().readTree(info.getData()).get("cardId").asText());
        assertEquals(true, rpc.refreshTicket(created.getTicket(), "svc"));
        assertEquals(true, rpc.destoryTicket(created.getTicket()));
        assertEquals("{}", rpc.getTicketInfo(created.getTicket()).getData());
    }
}
