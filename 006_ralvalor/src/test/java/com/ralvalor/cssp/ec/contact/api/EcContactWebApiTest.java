/*
 * Exercises the EC contact web API through MockMvc over the two-level Spring context that
 * @ContextHierarchy declares. Before any test, startServicesAndData starts whichever services are
 * down, stores a login cache entry for TICKET in Redis, inserts two departments and two persons
 * for EC, and publishes a change message so the cache service loads them. The tests then page
 * through departments and persons, using the rows' update ids LUS and LUS+1 as cursors and sending
 * TICKET in the ticket header except in the unauthorised case. stopServices ends only the
 * processes this class launched.
 */
package com.ralvalor.cssp.ec.contact.api;

import static org.hamcrest.CoreMatchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.platform.rpc.provider.ProviderStarter;
import com.ralvalor.sc.client.core.MQSetting;
import com.ralvalor.sc.model.Msg;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import redis.clients.jedis.Jedis;

/**
 * The EC contact web API on its own Spring XML, with the EC contact cache service (056, 7112) and
 * the key service (076, 7116) started from their modules, and the "as" ticket check on 17123 (see
 * test-as.xml). Each run adds its own EC to the ecss tables and has the cache service load it.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
        @ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public class EcContactWebApiTest {

    private static final long RUN = System.currentTimeMillis();
    private static final String EC = "ECW" + RUN;
    // LUS = RUN × 10 serves as both the first row id and its update id, so with RUN 5 the rows
    // would get ids and update ids 50 and 51.
    private static final long LUS = RUN * 10;
    private static final String TICKET = "T" + RUN;
    // Only processes launched here are kept, so a service that was already running is left alone
    // at the end.
    private static final List<Process> STARTED = new ArrayList<>();

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    // Connects with a 500 ms timeout; any failure counts as not listening.
    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Launches the module through mvn exec:java with its output in target/<module>.log, then polls
    // once a second for up to 180 s and returns even if the port never opens.
    private static void startIfDown(int port, String module) throws Exception {
        if (listening(port)) {
            return;
        }
        STARTED.add(new ProcessBuilder("mvn", "-q", "-o", "-f", "../" + module + "/pom.xml", "exec:java")
                .directory(new File(System.getProperty("user.dir")))
                .redirectOutput(new File("target/" + module + ".log")).redirectErrorStream(true).start());
        for (int i = 0; i < 180 && !listening(port); i++) {
            Thread.sleep(1000);
        }
    }

    @BeforeClass
    public static void startServicesAndData() throws Exception {
        // Each service is awaited before the next one is started.
        startIfDown(7115, "065_generated");
        startIfDown(7112, "056_fromcache");
        startIfDown(7116, "076_server");
        new ClassPathXmlApplicationContext("test-as.xml");
        ProviderStarter.NETTY.start("127.0.0.1", 17123);
        // The login cache entry ties TICKET to account w+RUN and stays valid for one hour (3600000
        // ms), long enough for the whole class.
        LoginCacheBean login = new LoginCacheBean();
        login.setTicket(TICKET);
        login.setAccount("w" + RUN);
        login.setCardNo("CARDW" + RUN);
        login.setTicketPeriod(System.currentTimeMillis() + 3600000L);
        RedisUtil.saveLoginCache(login);

        long id = RUN * 10;
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/ecss", "root", "");
             Statement s = c.createStatement()) {
            // Two departments with update ids LUS and LUS+1, the values the paging tests pass as
            // cursors.
            s.executeUpdate("INSERT INTO t_ecss_department VALUES (" + id + ",'Office','D1',1,0," + LUS + ",1,'" + EC + "'),("
                    + (id + 1) + ",'Sales','D2',2," + id + "," + (LUS + 1) + ",1,'" + EC + "')");
            // Person W has account w+RUN, matching the login cache; X has no account and the later
            // update id LUS+1, so only X counts as changed after LUS.
            s.executeUpdate("INSERT INTO t_ecss_person VALUES (" + id + ",'W','w" + RUN + "'," + id + ",1," + LUS + ",1,'" + EC + "'),("
                    + (id + 1) + ",'X',NULL," + (id + 1) + ",2," + (LUS + 1) + ",1,'" + EC + "')");
        }
        // The message makes the cache service reload; the loop then waits up to 100 × 200 ms = 20
        // s for the ecContact:w<RUN> key to appear in Redis, and carries on regardless.
        MQSetting.publish("ecAddressBookChange", new Msg("w" + RUN, "test", RUN, "{}", "ecAddressBookChange"));
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            for (int i = 0; i < 100 && jedis.get("ecContact:w" + RUN) == null; i++) {
                Thread.sleep(200);
            }
        }
    }

    @AfterClass
    public static void stopServices() {
        for (Process p : STARTED) {
            // The children of the mvn launcher are ended first, because destroying a process does
            // not end its descendants.
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        }
    }

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    @Test
    public void detectChanges() throws Exception {
        // deptLastUpdateId -1 takes every department while personLastUpdateId LUS skips W, so the
        // total is 2 departments plus X, giving 3.
        mvc.perform(get("/contact/detector/" + EC).header("ticket", TICKET)
                .param("deptLastUpdateId", "-1").param("personLastUpdateId", "" + LUS))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.companyCode").value(EC))
                .andExpect(jsonPath("$.checkStatus").value(3))
                .andExpect(jsonPath("$.totalSize").value(3));
    }

    @Test
    public void deptPages() throws Exception {
        // batchSize 1 returns only Office, with hasMore 1 and cursor LUS; resuming from LUS gives
        // Sales with hasMore 2, the last page.
        mvc.perform(get("/contact/" + EC + "/depts").header("ticket", TICKET)
                .param("deptSubUpdateId", "" + (LUS + 1)).param("batchSize", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.depts[0].name").value("Office"))
                .andExpect(jsonPath("$.hasMore").value(1))
                .andExpect(jsonPath("$.deptLastUpdateId").value(LUS));
        mvc.perform(get("/contact/" + EC + "/depts").header("ticket", TICKET)
                .param("deptLastUpdateId", "" + LUS).param("deptSubUpdateId", "" + (LUS + 1)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.depts[0].name").value("Sales"))
                .andExpect(jsonPath("$.hasMore").value(2));
        // Without any update-id parameters the call is refused with 400 and
        // request_params_not_valid.
        mvc.perform(get("/contact/" + EC + "/depts").header("ticket", TICKET))
                .andExpect(status().isBadRequest())
                .andExpect(content().string(containsString("request_params_not_valid")));
    }

    @Test
    public void personPages() throws Exception {
        // Both persons come back in one page, W first and X second, with hasMore 2.
        mvc.perform(get("/contact/" + EC + "/persons").header("ticket", TICKET).param("personSubUpdateId", "" + (LUS + 1)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.persons[0].account").value("w" + RUN))
                .andExpect(jsonPath("$.persons[1].name").value("X"))
                .andExpect(jsonPath("$.hasMore").value(2));
        // Without the ticket header the answer is 401.
        mvc.perform(get("/contact/" + EC + "/persons")).andExpect(status().isUnauthorized());
    }
}
