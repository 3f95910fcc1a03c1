/*
 * Exercises the order, card, report and unlock pages that answer with data from the OMS service on
 * port 7107. A one-time class setup starts OMS in this JVM only when nothing already accepts
 * connections on that port. Every test then works in a session built directly for the
 * administrator of customer 1001, with no login request. The tests drive the pages through the
 * filter chain that TpomsTestBase sets up. They check record counts and fields of the
 * DataTables-style JSON replies against the customer's sample rows.
 */
package com.ralvalor.cssp.tpoms.web;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.fasterxml.jackson.databind.JsonNode;
import com.ralvalor.cssp.oms.microservice.Config;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.platform.microservice.core.MicroService;

import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Jobs that call oms (port 7107): the OMS service is started from its own module (095_impl) unless one
 * runs already. Data: the OMS sample rows of customer 1001 and the tpoms administrator tp_alpha (tpoms.sql).
 */
public class TpomsOmsJobsTest extends TpomsTestBase {

    /**
     * Runs once before any test of the class; JUnit requires the method to be static. A successful
     * connect means a server is already listening, so the socket is closed by try-with-resources
     * and nothing more is started.
     */
    @BeforeClass
    public static void startOms() {
        try (Socket s = new Socket("127.0.0.1", 7107)) {
            return;
        } catch (Exception notRunning) {
            // Any failure to connect is taken to mean that OMS is not running, so it is started
            // in-process from its Config.
            MicroService.me().init(new Config());
        }
    }

    /**
     * Uses the seeded administrator of customer 1001 with a freshly generated card id, so each
     * test gets its own authenticated session without posting to /login.do.
     */
    private MockHttpSession adminSession() {
        return loggedIn(userService.findAdmin(1001L), uniq("card"));
    }

    /** orders and their chips (none of another customer's order), chips of the customer */
    @Test
    public void ordersAndChips() throws Exception {
        MockHttpSession session = adminSession();
        mvc.perform(get("/order/index.do").session(session)).andExpect(view().name("order/index"));
        // The list pages read their paging from DataTables parameters (start offset, page length)
        // and report the unfiltered count as recordsTotal; customer 1001 has two sample orders.
        JsonNode orders = json(mvc.perform(get("/order/list.do").session(session).param("start", "0").param("length", "10")));
        assertEquals(2, orders.get("recordsTotal").asInt());
        // Filtering by name with "A1" is expected to leave ORDER-A1 as the first row.
        JsonNode one = json(mvc.perform(get("/order/list.do").session(session).param("name", "A1")
                .param("start", "0").param("length", "10")));
        assertEquals("ORDER-A1", one.get("data").get(0).get("name").asText());
        mvc.perform(get("/order/detail.do").session(session)).andExpect(view().name("order/detail"));
        JsonNode chips = json(mvc.perform(get("/order/show.do").session(session).param("orderId", "5001")
                .param("start", "0").param("length", "10")));
        assertEquals(2, chips.get("recordsTotal").asInt());
        // Order 5003 belongs to another customer, so the chip list answers with zero records
        // rather than an error.
        JsonNode otherCustomers = json(mvc.perform(get("/order/show.do").session(session).param("orderId", "5003")
                .param("start", "0").param("length", "10")));
        assertEquals(0, otherCustomers.get("recordsTotal").asInt());

        mvc.perform(get("/card/index.do").session(session)).andExpect(view().name("card/index"));
        JsonNode cards = json(mvc.perform(get("/card/list.do").session(session).param("start", "0").param("length", "10")));
        assertEquals(2, cards.get("recordsTotal").asInt());
        // The chipCode filter narrows the customer's two cards to one.
        JsonNode card = json(mvc.perform(get("/card/list.do").session(session).param("chipCode", "CARD0002")
                .param("start", "0").param("length", "10")));
        assertEquals(1, card.get("recordsTotal").asInt());
    }

    /** activation reports: statistics of a year, "fail" for a year without data, chips of an order */
    @Test
    public void activationReports() throws Exception {
        MockHttpSession session = adminSession();
        mvc.perform(get("/report/index.do").session(session)).andExpect(view().name("report/index"));
        // The statistics reply is read as a raw string because it is a JSON object of per-month
        // values, not a DataTables page; type 0 for 2017 is expected to hold 1 in the "mar" field.
        String stats = mvc.perform(get("/report/list.do").session(session).param("type", "0").param("year", "2017"))
                .andReturn().getResponse().getContentAsString();
        assertEquals(1, new com.fasterxml.jackson.databind.ObjectMapper().readTree(stats).get("mar").asInt());
        // A year without data is answered with the JSON string "fail", quotes included, rather
        // than with an empty statistics object.
        mvc.perform(get("/report/list.do").session(session).param("type", "0").param("year", "1990"))
                .andExpect(content().string("\"fail\""));
        mvc.perform(get("/report/detail.do").session(session)).andExpect(view().name("report/detail"));
        // With type 3 the category parameter carries an order name; ORDER-A1 yields its single
        // chip, CARD0001.
        JsonNode chips = json(mvc.perform(get("/report/show.do").session(session).param("type", "3")
                .param("category", "ORDER-A1").param("start", "0").param("length", "10")));
        assertEquals(1, chips.get("recordsTotal").asInt());
        assertEquals("CARD0001", chips.get("data").get(0).get("chipCode").asText());
    }

    /** card binding of the customer's super administrator goes through OMS first; phone unlock checks */
    @Test
    public void adminCardBindingAndUnlock() throws Exception {
        TUser admin = userService.findAdmin(1001L);
        MockHttpSession session = adminSession();
        String cardId = uniq("tp");
        // The first binding of a new card id to the super administrator succeeds. The second post
        // of the same card id is refused with the already-bound message, whether or not a note is
        // given.
        mvc.perform(post("/system/user/saveCard.do").session(session).param("userId", admin.getId().toString())
                .param("cardId", cardId).param("sn", "0b01").param("note", "oms")).andExpect(content().string("success"));
        mvc.perform(post("/system/user/saveCard.do").session(session).param("userId", admin.getId().toString())
                .param("cardId", cardId).param("sn", "0b01")).andExpect(content().string("该安全卡已经被绑定"));
        Long certId = null;
        // The list is fetched with a page length of 100 so that the new binding is on the first
        // page; its record id is what deleteCard expects as userCertId.
        for (JsonNode c : json(mvc.perform(get("/system/user/ajaxCardList.do").session(session)
                .param("userId", admin.getId().toString()).param("start", "0").param("length", "100"))).get("data")) {
            if (cardId.equals(c.get("cardId").asText())) {
                certId = c.get("id").asLong();
            }
        }
        mvc.perform(post("/system/user/deleteCard.do").session(session).param("userCertId", certId.toString())
                .param("userId", admin.getId().toString())).andExpect(content().string("success"));

        mvc.perform(get("/unlock/index.do").session(session)).andExpect(view().name("unlock/index"));
        // the code of a device of another customer, and no code (the unlock code itself needs the ums service)
        JsonNode unlock = json(mvc.perform(get("/unlock/list.do").session(session).param("code", "UIDOMS0002ABCD")));
        assertEquals("该设备不属于该客户", unlock.get("msg").asText());
        unlock = json(mvc.perform(get("/unlock/list.do").session(session).param("code", "")));
        assertEquals("动态标识为空", unlock.get("msg").asText());
    }
}
