/*
 * Drives the open-auth web app end to end through MockMvc, and its RPC port through a proxy. setUp
 * waits for the app-info cache to hold openapp1. The private helpers send a request, check the
 * HTTP status and return either the parsed JSON or just its "code" field. Ticket tests go through
 * getChallenge, sign challengeStr with the SDK, call verifyChallenge, then refresh and destroy the
 * ticket. Other tests insert rows into t_open_app_info, force a cache reload and read the cache
 * directly. The cache and database are shared by all tests, so inserted rows get per-run ids and
 * are deleted afterwards.
 */
package com.ralvalor.cssp.was.open.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.cssp.was.open.auth.scheduling.OpenAppInfoCacheOperator;
import com.ralvalor.cssp.was.open.auth.scheduling.OpenAppInfoDataCacher;
import com.ralvalor.cssp.was.open.auth.sdk.OpenAuthUtil;
import com.ralvalor.cssp.was.open.auth.services.interfaces.AuthService;
import com.ralvalor.cssp.was.open.auth.services.model.AppInfo;
import com.ralvalor.cssp.was.open.auth.util.Const;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import java.util.Map;
import org.nutz.dao.Sqls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The open-auth app through its own Spring XML (root + MVC); ApplicationInit starts the app-info cache
 * (t_open_app_info -> Redis) and the "openAuth" RPC provider on 7121.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
        // In a ContextHierarchy the first configuration is the parent context and spring-mvc.xml
        // is the child, so MVC beans can see root beans but not the reverse.
        @ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public class OpenAuthAppTest {

    // Must equal openapp1's stored secret key. Signatures made with it verify for openapp1, while
    // the same signature is expected to fail for openapp2, so openapp2's key differs.
    private static final String SECRET = "secret-one-1234567890";

    @Autowired
    private WebApplicationContext wac;
    private MockMvc mvc;
    // Jackson maps JSON integers that fit in an int to Integer inside a Map, so assertions like
    // assertEquals(0, ...) compare two Integers; a String "0" would not match.
    private final ObjectMapper json = new ObjectMapper();

    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        // Waits at most 100 × 200 ms, about 20 seconds, and stops as soon as openapp1 is present.
        // If it never appears, the loop simply ends and later assertions fail.
        for (int i = 0; i < 100 && OpenAppInfoCacheOperator.getAppInfo("openapp1").isEmpty(); i++) {
            Thread.sleep(200);
        }
    }

    private Object code(MockHttpServletRequestBuilder request) throws Exception {
        return code(request, 200);
    }

    // The "code" value is returned as an untyped Object because its JSON type varies by endpoint:
    // integers such as 0 or -1 for tickets, and a string like "0x9002" for the blank-appID error.
    private Object code(MockHttpServletRequestBuilder request, int status) throws Exception {
        MockHttpServletResponse response = mvc.perform(request).andReturn().getResponse();
        assertEquals(status, response.getStatus());
        return json.readValue(response.getContentAsString(), Map.class).get("code");
    }

    private Map<?, ?> challenge(String appId) throws Exception {
        String body = mvc.perform(get("/open/api/v1/ticket/getChallenge").header("appID", appId))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return json.readValue(body, Map.class);
    }

    private Map<?, ?> verify(String appId, Object index, String signature) throws Exception {
        // String.valueOf lets both an Integer index from a challenge response and a literal string
        // index be sent the same way. Map.of rejects null values, so signature must be non-null.
        String req = json.writeValueAsString(Map.of("index", String.valueOf(index), "signature", signature));
        String body = mvc.perform(post("/open/api/v1/ticket/verifyChallenge").header("appID", appId)
                .contentType(MediaType.APPLICATION_JSON).content(req))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return json.readValue(body, Map.class);
    }

    @Test
    public void challengeSignedWithTheSdkGivesATicketThatCanBeRefreshedAndDestroyed() throws Exception {
        Map<?, ?> c = challenge("openapp1");
        String challengeStr = (String) c.get("challengeStr");
        assertTrue(challengeStr.matches("[0-9a-f]{32}"));
        assertEquals(120, c.get("period"));

        String signature = new OpenAuthUtil().getBase64SignatureBySecretKey(SECRET, challengeStr);
        Map<?, ?> r = verify("openapp1", c.get("index"), signature);
        assertEquals(0, r.get("code"));
        assertEquals(86400000, r.get("period"));
        String ticket = (String) r.get("ticket");

        // After destroy, both refresh and a second destroy return -1, so a destroyed ticket is
        // unknown to both ticket endpoints.
        assertEquals(0, code(get("/open/api/v1/ticket/refeshTicket").header("ticket", ticket)));
        assertEquals(0, code(delete("/open/api/v1/ticket/destroyTicket").header("ticket", ticket)));
        assertEquals(-1, code(get("/open/api/v1/ticket/refeshTicket").header("ticket", ticket)));
        assertEquals(-1, code(delete("/open/api/v1/ticket/destroyTicket").header("ticket", ticket)));
    }

    @Test
    public void verifyChallengeRejectsBadSignaturesUnknownChallengesAndApps() throws Exception {
        Map<?, ?> c = challenge("openapp2");
        String wrongKeySig = new OpenAuthUtil().getBase64SignatureBySecretKey(SECRET, (String) c.get("challengeStr"));
        assertEquals(-1, verify("openapp2", c.get("index"), wrongKeySig).get("code"));
        // -1 marks a known challenge with a bad signature, while -2 marks an index for which no
        // challenge exists; 999999999 is assumed never to be issued.
        assertEquals(-2, verify("openapp2", "999999999", wrongKeySig).get("code"));
        Map<?, ?> u = challenge("openapp3");
        String sig = new OpenAuthUtil().getBase64SignatureBySecretKey("secret-three", (String) u.get("challengeStr"));
        // Even when correctly signed with its own key, openapp3 is refused because it is absent
        // from the cache.
        assertEquals("unapproved apps are not cached", -1, verify("openapp3", u.get("index"), sig).get("code"));
    }

    @Test
    public void revokedAppLeavesTheCache() throws Exception {
        String appId = "revoked" + System.nanoTime();
        Dao dao = Dao.use(Const.OPEN_DATASOURCE);
        // Inserted with n_approve 0, which the next reload caches. After the update to 1 the
        // reload drops it, so rows with n_approve 0 reach the cache and rows with 1 do not.
        dao.execute(Sqls.create("INSERT INTO t_open_app_info (c_app_id, c_secretkey, n_approve) VALUES (@id, 'secret-r', 0)").setParam("id", appId));
        reloadCache();
        assertEquals("secret-r", OpenAppInfoCacheOperator.getAppInfo(appId).get("secretkey"));
        dao.execute(Sqls.create("UPDATE t_open_app_info SET n_approve = 1 WHERE c_app_id = @id").setParam("id", appId));
        reloadCache();
        assertTrue(OpenAppInfoCacheOperator.getAppInfo(appId).isEmpty());
        assertFalse(OpenAppInfoCacheOperator.getAppInfo("openapp1").isEmpty());
        dao.execute(Sqls.create("DELETE FROM t_open_app_info WHERE c_app_id = @id").setParam("id", appId));
    }

    @Test
    public void secretKeyLongerThanTheBlockSigns() throws Exception {
        String appId = "longkey" + System.nanoTime();
        // Ten copies of a ten-character string give a 100-character key, which must still produce
        // a signature the service accepts.
        String secret = String.join("", java.util.Collections.nCopies(10, "0123456789"));
        Dao dao = Dao.use(Const.OPEN_DATASOURCE);
        dao.execute(Sqls.create("INSERT INTO t_open_app_info (c_app_id, c_secretkey, n_approve) VALUES (@id, @key, 0)").setParam("id", appId).setParam("key", secret));
        reloadCache();
        Map<?, ?> c = challenge(appId);
        String sig = new OpenAuthUtil().getBase64SignatureBySecretKey(secret, (String) c.get("challengeStr"));
        assertEquals(0, verify(appId, c.get("index"), sig).get("code"));
        dao.execute(Sqls.create("DELETE FROM t_open_app_info WHERE c_app_id = @id").setParam("id", appId));
    }

    // Retries startCache every 50 ms until it reports that a new run started, then waits until
    // that run ends. Checking isCaching first could see an idle state before the new run begins.
    // Neither loop has a time limit.
    private static void reloadCache() throws InterruptedException {
        while (!OpenAppInfoDataCacher.startCache()) {
            Thread.sleep(50);
        }
        while (OpenAppInfoDataCacher.isCaching()) {
            Thread.sleep(50);
        }
    }

    @Test
    public void blankAppIdIsRefused() throws Exception {
        // A whitespace-only appID counts as blank and yields HTTP 400 with a string code.
        assertEquals("0x9002", code(get("/open/api/v1/ticket/getChallenge").header("appID", " "), 400));
    }

    @Test
    public void checkPackage() throws Exception {
        // Each row holds appID, pkgName, sign and the expected code: 0 for a matching package
        // signature, -1 for a wrong sign, -2 for an unknown app. The code is parsed to int so it
        // compares equal to the Integer read from JSON.
        String[][] cases = {{"openapp1", "com.example.one", "sign-one", "0"}, {"openapp1", "com.example.one", "x", "-1"},
                {"nosuchapp", "a", "b", "-2"}};
        for (String[] k : cases) {
            assertEquals(Integer.parseInt(k[3]), code(post("/open/api/v1/ticket/checkPackage").header("appID", k[0])
                    .contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(Map.of("pkgName", k[1], "sign", k[2])))));
        }
    }

    @Test
    public void openAuthRpc() throws Exception {
        // Points the "openAuth" RPC service name at the local provider with a five-second timeout
        // before a proxy is obtained for AuthService.
        Service service = new Service();
        service.setAddr("127.0.0.1");
        service.setPort(7121);
        service.setTimeoutMillis(5000);
        ServicePool.addService("openAuth", service);
        AuthService rpc = DefaultServiceRefer.getServiceRefer(AuthService.class);
        String data = "payload-" + System.nanoTime();
        String sig = new OpenAuthUtil().getBase64SignatureBySecretKey(SECRET, data);
        assertTrue(rpc.verifySign("openapp1", data, sig));
        // Appending one character to the data, or checking under another app's key, both make
        // verifySign return false.
        assertFalse(rpc.verifySign("openapp1", data + "!", sig));
        assertFalse(rpc.verifySign("openapp2", data, sig));
        AppInfo info = rpc.getAppInfoByAppId("openapp2");
        assertEquals("Demo App Two", info.getAppName());
        assertEquals("com.example.two", info.getAppPackageName());
        assertEquals("dev1", info.getOpenId());
        // An unapproved app yields null rather than an empty AppInfo.
        assertNull(rpc.getAppInfoByAppId("openapp3"));
    }
}
