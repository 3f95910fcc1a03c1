package com.ralvalor.cssp.was.at.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Map;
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

    private Map<?, ?> body(MockHttpServletRequestBuilder request) throws Exception {
        return new ObjectMapper().readValue(mvc.perform(request).andReturn().getResponse().getContentAsString(), Map.class);
    }

    @Test
    public void challengeForACard() throws Exception {
        Map<?, ?> ok = body(get("/open/api/v1/ticket/getChallenge").header("cardId", "card-1"));
        assertEquals("1", ok.get("code"));
        assertEquals(32, ((String) ok.get("challengeStr")).length());
        assertEquals(120, ok.get("period"));
        Map<?, ?> blank = body(get("/open/api/v1/ticket/getChallenge").header("cardId", " "));
        assertEquals("2", blank.get("code"));
        assertEquals("", blank.get("challengeStr"));
    }

    @Test
    public void verifyChallengeWithAMissingHeaderIsRefused() throws Exception {
        Map<?, ?> r = body(post("/open/api/v1/ticket/verifyChallenge").header("x-version", "1").header("x-cardId", "card-1")
                .header("x-sn", "sn").header("x-timestamp", "1").header("x-index", "1"));
        assertEquals("2", r.get("code"));
        assertEquals("", r.get("ticket"));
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
