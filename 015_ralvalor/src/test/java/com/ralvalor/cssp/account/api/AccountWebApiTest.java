package com.ralvalor.cssp.account.api;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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

import redis.clients.jedis.Jedis;

/**
 * The account web API on its own Spring XML (root: ApplicationInit; MVC: controllers, ticket aspect,
 * restful handlers), with the account RPC service it calls started from its module (019) on 7110.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
        @ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public class AccountWebApiTest {

    private static Process accountService;

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @BeforeClass
    public static void startAccountService() throws Exception {
        if (listening(7110)) {
            return;
        }
        accountService = new ProcessBuilder("mvn", "-q", "-o", "-f", "../019_service/pom.xml", "exec:java")
                .directory(new File(System.getProperty("user.dir")))
                .redirectOutput(new File("target/account-service.log")).redirectErrorStream(true).start();
        for (int i = 0; i < 120 && !listening(7110); i++) {
            Thread.sleep(1000);
        }
    }

    @AfterClass
    public static void stopAccountService() {
        if (accountService != null) {
            accountService.descendants().forEach(ProcessHandle::destroy);
            accountService.destroy();
        }
    }

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    @Test
    public void serverConfigsFromTheAccountService() throws Exception {
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.set("serverConfig", "{\"maxFileSize\":\"10\",\"pnHost\":\"127.0.0.1\"}");
        }
        mvc.perform(get("/serverConfigs")).andExpect(status().isOk())
                .andExpect(content().string(allOf(containsString("\"maxFileSize\":\"10\""),
                        containsString("\"pnHost\":\"127.0.0.1\""))));
    }

    @Test
    public void ticketedCallWithoutTicketIsUnauthorized() throws Exception {
        mvc.perform(get("/account/info")).andExpect(status().isUnauthorized())
                .andExpect(content().string(allOf(containsString("\"hostId\":\"account-api\""),
                        containsString("\"errCode\":\"request_params_not_valid\""))));
    }

    @Test
    public void deviceTypeOutOfRangeIsBadRequest() throws Exception {
        mvc.perform(get("/account/LoginInfo/CARD0001/9")).andExpect(status().isBadRequest())
                .andExpect(content().string(containsString("\"errCode\":\"request_params_not_valid\"")));
    }
}
