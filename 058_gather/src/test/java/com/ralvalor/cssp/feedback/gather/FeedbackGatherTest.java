/*
 * Drives the feedback and client-log HTTP endpoints through MockMvc built on the real root and MVC
 * Spring contexts. It then reads the same DataSource with a JdbcTemplate to check the stored rows.
 * Each run tags its rows with a nanoTime-based contact or imei, so the queries find only this
 * run's data. The tests cover two business types, the refusal messages for an unknown app, ext key
 * or type, and the validation of log uploads.
 */
package com.ralvalor.cssp.feedback.gather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import javax.sql.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({@ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public class FeedbackGatherTest {
    @Autowired
    private WebApplicationContext wac;
    @Autowired
    private DataSource dataSource;
    private MockMvc mvc;
    private JdbcTemplate jdbc;

    // Runs before each test; MockMvc over the web context sends requests through the configured
    // controllers without starting a server.
    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        jdbc = new JdbcTemplate(dataSource);
    }

    // Builds the body by plain concatenation, so data and ext must already be JSON text;
    // attachments are fixed at two paths, which the web check later counts.
    private String feedback(String app, String contact, String data, String ext) {
        return "{\"appId\":\"" + app + "\",\"contact\":\"" + contact + "\",\"data\":" + data
                + ",\"attachments\":[\"a/1.png\",\"a/2.png\"],\"ext\":" + ext + "}";
    }

    @Test
    public void submitFeedbackOfAccountAndWeb() throws Exception {
        // A unique contact lets the SELECTs below pick this run's base rows out from earlier
        // runs'.
        String contact = "c" + System.nanoTime();
        // The path number selects the business type: the joins below show that 1 stores account
        // feedback and 2 stores web feedback.
        mvc.perform(post("/feedback/1").contentType(MediaType.APPLICATION_JSON).content(feedback("demo", contact,
                "{\"content\":\"账号反馈\",\"account\":\"u1\",\"type\":4}", "[{\"version\":\"1.0\"}]")))
                .andExpect(status().isOk()).andExpect(jsonPath("$.success").value(true));
        mvc.perform(post("/feedback/2").contentType(MediaType.APPLICATION_JSON).content(feedback("demo", contact,
                "{\"content\":\"web text\",\"email\":\"a@b.c\",\"interest\":2}", "[{\"os\":\"linux\"}]")))
                .andExpect(status().isOk()).andExpect(jsonPath("$.success").value(true));

        // queryForObject throws unless exactly one row matches, so this also checks that one
        // account row was tied to this contact.
        Long accountId = jdbc.queryForObject("SELECT b.n_id FROM t_feedback_base b JOIN t_feedback_for_account a"
                + " ON a.c_data_id = b.n_id WHERE b.c_contact = ?", Long.class, contact);
        // The content is stored as bytes and decoded here as UTF-8, so the Chinese text matches
        // only if it was written in that charset.
        assertEquals("账号反馈", new String(jdbc.queryForObject(
                "SELECT c_content FROM t_feedback_data WHERE c_data_id = ?", byte[].class, accountId), "UTF-8"));
        assertEquals("u1", jdbc.queryForObject("SELECT c_account FROM t_feedback_for_account WHERE c_data_id = ?", String.class, accountId));
        Long webId = jdbc.queryForObject("SELECT b.n_id FROM t_feedback_base b JOIN t_feedback_for_web w"
                + " ON w.c_data_id = b.n_id WHERE b.c_contact = ?", Long.class, contact);
        assertEquals("a@b.c", jdbc.queryForObject("SELECT c_email FROM t_feedback_for_web WHERE c_data_id = ?", String.class, webId));
        assertNotNull(jdbc.queryForObject("SELECT n_time FROM t_feedback_base WHERE n_id = ?", Long.class, webId));
        // Two rows, one for each path in the fixed attachments list.
        assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT COUNT(*) FROM t_feedback_attachments WHERE c_data_id = ?", Integer.class, webId));
        // Each ext map key becomes c_field_id, with its value in c_value.
        assertEquals("linux", jdbc.queryForObject("SELECT c_value FROM t_feedback_ext WHERE c_data_id = ? AND c_field_id = 'os'", String.class, webId));
    }

    @Test
    public void feedbackIsRefusedForUnknownAppExtOrType() throws Exception {
        // The extra admin field is sent in all three calls; only appId, ext and path vary between
        // the checks.
        String data = "{\"content\":\"x\",\"admin\":\"root\"}";
        mvc.perform(post("/feedback/3").contentType(MediaType.APPLICATION_JSON).content(feedback("nope", "c", data, "[]")))
                .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value("应用标识未注册"));
        // The app is known here, so the failure comes from the color ext key.
        mvc.perform(post("/feedback/3").contentType(MediaType.APPLICATION_JSON).content(feedback("demo", "c", data, "[{\"color\":\"red\"}]")))
                .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value("扩展字段不合法"));
        // A known app with an empty ext leaves path 9 as the only thing to refuse.
        mvc.perform(post("/feedback/9").contentType(MediaType.APPLICATION_JSON).content(feedback("demo", "c", data, "[]")))
                .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value("请求业务类型不合法"));
    }

    @Test
    public void uploadClientLogs() throws Exception {
        String imei = "imei" + System.nanoTime();
        // The first log carries logCode and crashTime and the second omits them; both must still
        // be stored, and each must get a non-null n_log_time.
        String logs = "[{\"appModule\":\"login\",\"level\":1,\"content\":\"crash\",\"logCode\":7,\"crashTime\":5},"
                + "{\"appModule\":\"main\",\"level\":2,\"content\":\"slow\"}]";
        mvc.perform(post("/clientLogs").contentType(MediaType.APPLICATION_JSON)
                .content("{\"appId\":\"demo\",\"osType\":1,\"imei\":\"" + imei + "\",\"logBeans\":" + logs + "}"))
                .andExpect(status().isOk());
        assertEquals(Integer.valueOf(2), jdbc.queryForObject(
                "SELECT COUNT(*) FROM t_feedback_client_log WHERE c_imei = ? AND n_log_time IS NOT NULL", Integer.class, imei));

        // The app is known, so this 400 comes from the missing imei and osType and the empty log
        // list.
        mvc.perform(post("/clientLogs").contentType(MediaType.APPLICATION_JSON).content("{\"appId\":\"demo\",\"logBeans\":[]}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errCode").value("request_params_not_valid"));
        // The logs are complete but the app is unknown, so the 400 here comes from the app check
        // instead.
        mvc.perform(post("/clientLogs").contentType(MediaType.APPLICATION_JSON).content("{\"appId\":\"nope\",\"logBeans\":" + logs + "}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.errCode").value("unsupported_app"));
    }
}
