/*
 * End-to-end tests that drive the REST endpoints through MockMvc. The Spring root and MVC contexts
 * are built by hand from XML, and the JSON bodies are assembled by string concatenation. Setup
 * starts the u8db service and registers it in the RPC pool, then starts the ams service, and only
 * then loads the contexts. The call helper checks the HTTP status and parses the body into a map.
 * descs flattens failure lists into the message used by assertions. A per-run suffix on every card
 * number keeps reruns from meeting rows saved earlier.
 */
package com.ralvalor.cssp.ams.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralvalor.cssp.service.core.microservice.Config;
import com.ralvalor.cssp.u8db.U8dbStarter;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The AMS REST API jobs through the app's own Spring XML, with the ams RPC service (002) started
 * in this JVM on its own port.
 */
public class AmsApiJobsTest {

    private static MockMvc mvc;
    /**
     * Current milliseconds in base 36. A value near 1.7e12 needs eight base-36 digits, so every
     * key gets a short lowercase suffix that is fresh for each run.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    @BeforeClass
    public static void start() {
        // the u8db service the ams service calls for production orders; this app's ApplicationInit
        // stands where the ams service's own would register it, so it is registered here
        MicroService.me().init(new U8dbStarter());
        Service u8db = new Service();
        u8db.setAddr("127.0.0.1");
        u8db.setPort(7103);
        ServicePool.addService("u8db", u8db);
        // Runs only after the u8db entry is in the pool.
        MicroService.me().init(new Config());
        // The relative path resolves against the working directory, so the test must be run from
        // the module directory.
        MockServletContext sc = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        XmlWebApplicationContext root = new XmlWebApplicationContext();
        root.setServletContext(sc);
        root.setConfigLocation("classpath:spring/ams-api-root.xml");
        // The root context is refreshed and then published on the servlet context before the MVC
        // context is created.
        root.refresh();
        // Stored under the standard root attribute, so code that looks up the root
        // WebApplicationContext from the servlet context finds this one.
        sc.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
        XmlWebApplicationContext web = new XmlWebApplicationContext();
        // As a child of the root, the MVC context can see root beans, but the root cannot see the
        // child's beans.
        web.setParent(root);
        web.setServletContext(sc);
        web.setConfigLocation("classpath:spring/ams-api-mvc.xml");
        web.refresh();
        // Requests are dispatched against the MVC context without starting an HTTP server.
        mvc = MockMvcBuilders.webAppContextSetup(web).build();
    }

    /** performs the request, checks the status and returns the JSON body */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(RequestBuilder req, int status) throws Exception {
        // andExpect throws an AssertionError on a status mismatch before the body is parsed.
        String body = mvc.perform(req).andExpect(status().is(status)).andReturn().getResponse().getContentAsString();
        // Jackson reads small JSON integers as Integer, which the count assertions and casts below
        // rely on.
        return new ObjectMapper().readValue(body, Map.class);
    }

    @SuppressWarnings("unchecked")
    private static String descs(Map<String, Object> r) {
        StringBuilder sb = new StringBuilder();
        // Each entry adds cardNo:desc; so two failures give a:d1;b:d2; and the response must
        // contain failureList for this to work.
        for (Map<String, Object> f : (List<Map<String, Object>>) r.get("failureList")) {
            sb.append(f.get("cardNo")).append(':').append(f.get("desc")).append(';');
        }
        return sb.toString();
    }

    private static String mobile(String cardNo, String imei) {
        // The sn is derived from the imei, so imei i1x gives sn sni1x. Values are inserted without
        // escaping, so callers pass plain alphanumerics.
        return "{\"type\":1,\"cardNo\":\"" + cardNo + "\",\"model\":\"M1\",\"imei\":\"" + imei + "\",\"sn\":\"sn" + imei + "\"}";
    }

    /** a chip (type 6) with four certificates made by keytool */
    private static String chip(String cardNo) throws Exception {
        // The four certificate fields each hold the base64 DER encoding of a separate self-signed
        // certificate whose CN is the card number followed by the field name.
        StringBuilder certs = new StringBuilder();
        for (String k : new String[]{"rsaSignCert", "rsaEncCert", "sm2SignCert", "sm2EncCert"}) {
            certs.append(",\"").append(k).append("\":\"").append(Base64.getEncoder().encodeToString(cert(cardNo + k).getEncoded())).append('"');
        }
        // certs starts with a comma, so it joins directly after the last fixed field and keeps the
        // JSON valid.
        return "{\"type\":6,\"cardNo\":\"" + cardNo + "\",\"isActivate\":1,\"initScript\":\"s1\",\"cosVersion\":\"1.0\",\"productionTime\":\"2024-1-2 10:00:00\","
                + "\"firmwareVersion\":\"f1\",\"seniorPublic\":\"p1\"" + certs + "}";
    }

    private static X509Certificate cert(String cn) throws Exception {
        // A new temp directory per call gives each keystore its own file, so no call loads another
        // call's key.
        File ks = new File(Files.createTempDirectory("amsapi").toFile(), "c.p12");
        // Runs the JDK's own keytool to create an RSA key pair with a self-signed certificate in a
        // PKCS12 store.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias", "c",
                "-keyalg", "RSA", "-dname", "CN=" + cn, "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "changeit")
                .redirectErrorStream(true).start();
        // Output is merged and drained before waitFor, so keytool cannot stall on a full pipe.
        p.getInputStream().readAllBytes();
        p.waitFor();
        // The store is loaded with the password given to keytool, and the certificate is read back
        // by the same alias.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "changeit".toCharArray());
        }
        return (X509Certificate) store.getCertificate("c");
    }

    @Test
    public void saveAssetsRegistersValidItemsAndReportsInvalidOnes() throws Exception {
        // Two complete chips plus one carrying only isActivate 3, which must come back as a
        // failure that mentions isActivate.
        String chips = "[" + chip("c1" + RUN) + "," + chip("c2" + RUN) + ",{\"type\":6,\"cardNo\":\"c9" + RUN + "\",\"isActivate\":3}]";
        Map<String, Object> r = call(post("/save/assets").contentType(MediaType.APPLICATION_JSON).content(chips), 200);
        // descs(r) serves as the assertion message, so a mismatch prints every reported failure.
        assertEquals(descs(r), 2, r.get("successCount"));
        assertTrue(descs(r), descs(r).contains("isActivate"));
        // Two complete phones plus one with only type, cardNo and model, which fails as a missing
        // required field.
        String body = "[" + mobile("c1" + RUN, "i1" + RUN) + "," + mobile("c2" + RUN, "i2" + RUN)
                + ",{\"type\":1,\"cardNo\":\"c3" + RUN + "\",\"model\":\"M1\"}]";
        r = call(post("/save/assets").contentType(MediaType.APPLICATION_JSON).content(body), 200);
        assertEquals(descs(r), 2, r.get("successCount"));
        assertEquals(1, r.get("failureCount"));
        assertTrue(descs(r), descs(r).contains("必填项为空"));
        // the same chips again are refused by the service as already registered
        r = call(post("/save/assets").contentType(MediaType.APPLICATION_JSON).content("[" + chip("c1" + RUN) + "]"), 200);
        assertEquals(descs(r), 0, r.get("successCount"));
    }

    @Test
    public void saveAssetsReportsTypeOutsideTheEnumAsFailure() throws Exception {
        // A type 3 item fails with a message naming its card while the chip beside it still
        // succeeds, so results are per item, not per request.
        String body = "[" + chip("t1" + RUN) + ",{\"type\":3,\"cardNo\":\"t3" + RUN + "\"}]";
        Map<String, Object> r = call(post("/save/assets").contentType(MediaType.APPLICATION_JSON).content(body), 200);
        assertEquals(descs(r), 1, r.get("successCount"));
        assertEquals(descs(r), 1, r.get("failureCount"));
        assertTrue(descs(r), descs(r).contains("t3" + RUN + ":type属性不在枚举类型内"));
    }

    @Test
    public void badJsonGivesApiError400() throws Exception {
        // An unparsable body gives status 400 with an error object carrying hostId, errCode and a
        // requestId.
        Map<String, Object> r = call(post("/save/assets").contentType(MediaType.APPLICATION_JSON).content("not json"), 400);
        assertEquals("server_1", r.get("hostId"));
        assertEquals("request_params_error", r.get("errCode"));
        assertNotNull(r.get("requestId"));
    }

    @Test
    public void saveProductsChecksCustomerFields() throws Exception {
        // ok carries orderCode, bad lacks it and has another orderOrigin, and only bad is asserted
        // to fail.
        String ok = "{\"type\":1,\"cardNo\":\"c1" + RUN + "\",\"orderOrigin\":\"战略市场部\",\"orderCode\":\"O" + RUN + "\",\"leaveFactoryTime\":\"2024-01-02\"}";
        String bad = "{\"type\":1,\"cardNo\":\"c2" + RUN + "\",\"orderOrigin\":\"渠道\",\"leaveFactoryTime\":\"2024-01-02\"}";
        Map<String, Object> r = call(post("/save/products").contentType(MediaType.APPLICATION_JSON).content("[" + ok + "," + bad + "]"), 200);
        // Either wording of the missing-customer-field message is accepted.
        assertTrue(descs(r), descs(r).contains("c2" + RUN + ":移动设备客户信息必填项为空") || descs(r).contains("客户信息必填项为空"));
    }

    @Test
    public void updateAssetsAndProductCheckAnswerPerItem() throws Exception {
        // One complete phone, one item with only type and cardNo, and one type 7 item identified
        // by cardSn. The last two are expected among the failures.
        Map<String, Object> r = call(post("/update/assets").contentType(MediaType.APPLICATION_JSON)
                .content("[" + mobile("u1" + RUN, "v1" + RUN) + ",{\"type\":1,\"cardNo\":\"u2" + RUN + "\"}"
                        + ",{\"type\":7,\"cardSn\":\"ub" + RUN + "\",\"publicKey\":\"p\",\"privateKey\":\"k\",\"verifyCode\":\"v\","
                        + "\"recoveryCode\":\"r\",\"productionTime\":\"2024-01-02\",\"bKeyPairAlg\":1,\"encBkeyPairAlg\":1}]"), 200);
        assertTrue(descs(r), descs(r).contains("必填项为空"));
        // a backup card cannot be updated, so it is no success
        assertTrue(descs(r), descs(r).contains("ub" + RUN + ":type属性不在枚举类型内"));
        // Neither item exists, so only the combined total of two outcomes is fixed.
        r = call(post("/products/check").contentType(MediaType.APPLICATION_JSON)
                .content("[{\"type\":1,\"imei\":\"nope" + RUN + "\"},{\"type\":4,\"cardNo\":\"nope" + RUN + "\"}]"), 200);
        assertEquals(2, ((Integer) r.get("successCount")) + ((Integer) r.get("failureCount")));
    }

    @Test
    public void assetAndChipCheck() throws Exception {
        // An unknown card gives cardExist 0, and the same asset call without imei is answered with
        // 400.
        Map<String, Object> r = call(get("/assets/check").param("cardNo", "none" + RUN).param("activateStatus", "1").param("imei", "x"), 200);
        assertEquals(0, r.get("cardExist"));
        // The chip check answers without any imei parameter.
        r = call(get("/chips/check").param("cardNo", "none" + RUN).param("activateStatus", "1"), 200);
        assertEquals(0, r.get("cardExist"));
        r = call(get("/assets/check").param("cardNo", "none" + RUN).param("activateStatus", "1"), 400);
        assertEquals("request_params_not_valid", r.get("errCode"));
    }

    @Test
    public void backupCardCheck() throws Exception {
        // Only the presence of a code is checked, both for an empty sn and for an unknown one.
        Map<String, Object> r = call(post("/backupCard/check").contentType(MediaType.APPLICATION_JSON).content("{\"sn\":\"\"}"), 200);
        assertNotNull(r.get("code"));
        r = call(post("/backupCard/check").contentType(MediaType.APPLICATION_JSON).content("{\"sn\":\"bk" + RUN + "\",\"bCode\":\"123\"}"), 200);
        assertNotNull(r.get("code"));
    }

    @Test
    public void usbkeySyncSendsValidItemsToKeyCentre() throws Exception {
        String a = "{\"chipNo\":\"k1" + RUN + "\",\"sn\":\"s1\",\"bKeySn\":\"b1\",\"kek\":\"K\",\"bKek\":\"BK\",\"kekId\":\"1\"}";
        String b = "{\"chipNo\":\"k2" + RUN + "\",\"sn\":\"s2\",\"bKeySn\":\"b2\",\"kek\":\"K\",\"bKek\":\"BK\",\"kekId\":\"1\"}";
        // Unlike a and b, same has sn and bKeySn equal when case is ignored, and it is the one
        // item expected to fail.
        String same = "{\"chipNo\":\"k3" + RUN + "\",\"sn\":\"s3\",\"bKeySn\":\"S3\",\"kek\":\"K\",\"bKek\":\"BK\",\"kekId\":\"1\"}";
        Map<String, Object> r = call(post("/assets/usbkey").contentType(MediaType.APPLICATION_JSON).content("[" + a + "," + b + "," + same + "]"), 200);
        assertEquals(2, r.get("successCount"));
        assertEquals(1, r.get("failureCount"));
        // The failure is reported under its chipNo, which descs reads from the cardNo key.
        assertTrue(descs(r), descs(r).startsWith("k3" + RUN + ":"));
    }
}
