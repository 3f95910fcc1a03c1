/*
 * Drives the AS RPC interfaces end to end against a service booted in this JVM. start() boots the
 * service, registers the local 7104 endpoint, builds the login and ticket proxies, and loads the
 * RSA key that signed() signs with. The tests check signature statuses, a ticket's life through
 * login, verify and logout, refusals drawn from the seeded card rows, certificate lookup, expiry
 * handling in Redis and the device-unbind message. Tests that log in card 1001 share its Redis
 * sessions, so one test's login on a new resource can end a ticket another test holds, as phone-b
 * ends phone-a's below.
 */
package com.ralvalor.cssp.as.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.ralvalor.cssp.as.service.impl.TaskServiceImpl;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.model.AuthBean;
import com.ralvalor.cssp.as.service.model.Cert;
import com.ralvalor.cssp.as.service.model.ClientLoginReq;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.cssp.as.service.model.SimpleHeader;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.microservice.spring.SpringBeanUtil;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.sc.client.producer.SuperTransmitter;
import com.ralvalor.sc.model.Msg;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the PCS AS service, started from its own AsConfig (RPC "pcs.as" on 7104, DB pcs
 * with the rows of sql/pcs.sql, Redis, RabbitMQ).
 */
public class PcsAsServiceTest {

    private static ILoginService login;
    private static ITicketService tickets;
    /**
     * The service is expected to accept signatures made with this key under SN 1a2b3c, as the
     * status 1 of the first signature test shows; it is loaded once and used by every signed()
     * call.
     */
    private static PrivateKey cardKey;

    @BeforeClass
    public static void start() throws Exception {
        // Boots the service in this JVM before anything else, which also lets the later tests call
        // RedisUtil and SpringBeanUtil directly on its state.
        MicroService.me().init(new AsConfig());
        Service service = new Service();
        service.setAddr("127.0.0.1");
        service.setPort(7104);
        service.setTimeoutMillis(5000);
        // Registers the local endpoint under AS.SERVICE_CODE with a 5000 ms call timeout; the two
        // proxies below are RPC references to the login and ticket interfaces.
        ServicePool.addService(AS.SERVICE_CODE, service);
        login = DefaultServiceRefer.getServiceRefer(ILoginService.class);
        tickets = DefaultServiceRefer.getServiceRefer(ITicketService.class);
        try (InputStream in = PcsAsServiceTest.class.getResourceAsStream("/pcs-client-key.pkcs8")) {
            // Strips the PEM armor lines; the MIME decoder then ignores the remaining line breaks,
            // leaving the PKCS#8 DER bytes.
            String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
            cardKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
        }
    }

    /**
     * Only card, SN and resource vary; every other client detail is fixed, and the push token is
     * derived from the resource, e.g. "phone-a" gives "pn-phone-a".
     */
    private static ClientLoginReq req(String cardNo, String sn, String resource) {
        ClientLoginReq req = new ClientLoginReq();
        req.setCardNo(cardNo);
        req.setSn(sn);
        req.setCaAlg(1);
        req.setResource(resource);
        req.setPnToken("pn-" + resource);
        req.setClientType(1);
        req.setLoginType(1);
        req.setClientModel("m");
        req.setOsName("android");
        req.setOsVersion("9");
        req.setClientVersion("1.0");
        return req;
    }

    /** A gateway's request as the client signed it: x-pcs-* headers, canonical string, SHA1withRSA. */
    private static AuthBean signed(String version, String timestamp, String body) throws Exception {
        AuthBean auth = new AuthBean();
        auth.setVersion(version);
        auth.setTimestamp(timestamp);
        auth.setSignatureNonce(UUID.randomUUID().toString());
        auth.setSignatureMethod("SHA1WITHRSA");
        auth.setSignatureSn("1a2b3c");
        auth.setMethod("POST");
        auth.setUri("/login/single");
        auth.setQueryString("b=2&a=1");
        auth.setContent(body.getBytes(StandardCharsets.UTF_8));
        // The same header list is attached to the bean and fed into the canonical string, so the
        // service can rebuild exactly the text that was signed.
        List<SimpleHeader> headers = new ArrayList<>();
        headers.add(new SimpleHeader(SignConst.VERSION_HEADER_NAME, version));
        headers.add(new SimpleHeader(SignConst.TIMESTAMP_HEADER_NAME, timestamp));
        headers.add(new SimpleHeader(SignConst.SIGNATURE_NONCE_HEADER_NAME, auth.getSignatureNonce()));
        headers.add(new SimpleHeader(SignConst.SIGNATURE_METHOD_HEADER_NAME, "SHA1WITHRSA"));
        headers.add(new SimpleHeader(SignConst.SIGNATURE_SN_HEADER_NAME, "1a2b3c"));
        // Sorting before both uses keeps the bean's header order identical to the order that was
        // signed.
        Collections.sort(headers);
        auth.setList(headers);
        // The canonical string covers method, URI, query string, the sorted headers and the body,
        // so changing any one of them after signing breaks the signature, as the tampered case
        // does with the content.
        String canonical = ASConstants.generateCanonicalizeRequest("POST", "/login/single", "b=2&a=1", headers, body);
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(cardKey);
        s.update(canonical.getBytes(StandardCharsets.UTF_8));
        auth.setAuthorization(Base64.getEncoder().encodeToString(s.sign()));
        return auth;
    }

    /**
     * Shifts the current time by offsetMs, e.g. -3_600_000 gives one hour ago; the formatter uses
     * the JVM's default time zone.
     */
    private static String now(long offsetMs) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + offsetMs));
    }

    @Test
    public void authSignatureAcceptsTheSignedRequestAndNamesEachFault() throws Exception {
        assertEquals(1, tickets.authSignature(signed("1.0", now(0), "{\"resource\":\"r1\"}")).getResultStatus());

        // Signed over r1 but carrying r2 as content, so the signature no longer matches and status
        // 8 is expected.
        AuthBean tampered = signed("1.0", now(0), "{\"resource\":\"r1\"}");
        tampered.setContent("{\"resource\":\"r2\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(8, tickets.authSignature(tampered).getResultStatus());
        // Each remaining case changes one input of an otherwise valid request: version 0.9 gives
        // 2, an hour-old timestamp 3, an unparsable timestamp 4, the MD5WITHRSA method 5 and an
        // unknown SN 6.
        assertEquals(2, tickets.authSignature(signed("0.9", now(0), "{}")).getResultStatus());
        assertEquals(3, tickets.authSignature(signed("1.0", now(-3_600_000), "{}")).getResultStatus());
        assertEquals(4, tickets.authSignature(signed("1.0", "not-a-timestamp-at-all", "{}")).getResultStatus());
        AuthBean md5 = signed("1.0", now(0), "{}");
        md5.setSignatureMethod("MD5WITHRSA");
        assertEquals(5, tickets.authSignature(md5).getResultStatus());
        AuthBean unknownSn = signed("1.0", now(0), "{}");
        unknownSn.setSignatureSn("ffffff");
        assertEquals(6, tickets.authSignature(unknownSn).getResultStatus());
    }

    @Test
    public void authSignatureRefusesAFutureTimestamp() throws Exception {
        // An hour ahead is refused with the same status 3 as an hour behind, so the timestamp
        // window applies in both directions.
        assertEquals(3, tickets.authSignature(signed("1.0", now(3_600_000), "{}")).getResultStatus());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loginVerifyTicketAndLogout() {
        // The first single login on phone-a issues the ticket that the rest of this test follows.
        ResultBean first = login.singleClientLogin(req("1001", "1a2b3c", "phone-a"));
        assertEquals(1, first.getResultStatus());
        String ticket = (String) ((Map<String, Object>) first.getInfo()).get("ticket");

        ResultBean again = login.singleClientLogin(req("1001", "1a2b3c", "phone-a"));
        assertEquals("same resource keeps its live ticket", ticket, ((Map<String, Object>) again.getInfo()).get("ticket"));

        ResultBean verified = tickets.verifyTicket(ticket);
        assertEquals(1, verified.getResultStatus());
        assertEquals("1001", ((Map<String, Object>) verified.getInfo()).get("cardNo"));

        // A login of the same card on phone-b issues a new ticket and invalidates phone-a's, which
        // then verifies with status 2.
        ResultBean other = login.singleClientLogin(req("1001", "1a2b3c", "phone-b"));
        String ticketB = (String) ((Map<String, Object>) other.getInfo()).get("ticket");
        assertNotEquals(ticket, ticketB);
        assertEquals("the other device's ticket is gone", 2, tickets.verifyTicket(ticket).getResultStatus());

        // Logout checks the resource against the ticket: phone-a on phone-b's ticket gives 2, the
        // owning resource gives 1 and ends the ticket, and an unknown ticket also yields 1.
        assertEquals(2, login.logout(ticketB, "phone-a"));
        assertEquals(1, login.logout(ticketB, "phone-b"));
        assertEquals(2, tickets.verifyTicket(ticketB).getResultStatus());
        assertEquals(1, login.logout("no-such-ticket", "phone-b"));
    }

    @Test
    public void loginRefusals() {
        // Each card and SN pairing comes from the seeded rows of sql/pcs.sql and expects its own
        // refusal status, so changing those rows changes these results.
        assertEquals(3, login.singleClientLogin(req("9999", "1a2b3c", "x")).getResultStatus());
        assertEquals(4, login.singleClientLogin(req("1001", "2b3c4d", "x")).getResultStatus());
        assertEquals(5, login.singleClientLogin(req("1002", "2b3c4d", "x")).getResultStatus());
        assertEquals(7, login.singleClientLogin(req("1003", "3c4d5e", "x")).getResultStatus());
    }

    @Test
    public void queryCertBySn() {
        // The lookup is keyed by both SN and algorithm: 1a2b3c with algorithm 1 returns card 1001,
        // with algorithm 2 nothing.
        Cert cert = login.queryCert("1a2b3c", 1);
        assertEquals("1001", cert.getCardNo());
        assertNull(login.queryCert("1a2b3c", 2));
    }

    /**
     * Writes a single-login session straight to Redis with a ticket period that ended one second
     * ago, so expiry is tested without logging in or waiting; the returned ticket is a
     * 32-character dashless UUID.
     */
    private static String expiredSession(String cardNo) {
        LoginCacheBean bean = new LoginCacheBean();
        bean.setTicket(UUID.randomUUID().toString().replace("-", ""));
        bean.setTicketPeriod(System.currentTimeMillis() - 1000);
        bean.setCardNo(cardNo);
        bean.setTerminalCode("old");
        bean.setPnCode("pn-old");
        bean.setType(LoginCacheBean.Type.SINGLE);
        RedisUtil.saveLoginCache(bean);
        return bean.getTicket();
    }

    @Test
    public void expiredTicketsAreRefusedAndCleanedUp() {
        // Unique card numbers keep these sessions apart from the seeded cards and from earlier
        // runs.
        String t1 = expiredSession("exp-" + System.nanoTime());
        // Verifying an expired ticket answers status 2 and also deletes its Redis entry.
        ResultBean r = tickets.verifyTicket(t1);
        assertEquals(2, r.getResultStatus());
        assertEquals("登录信息超时", r.getInfo());
        assertNull(RedisUtil.getTicketInfo(t1));

        String t2 = expiredSession("exp-" + System.nanoTime());
        // The cleanup task removes expired entries without any verify call; a later verify then
        // finds nothing and answers with a different message from the expired case.
        SpringBeanUtil.getBean(TaskServiceImpl.class).cleanInvalidTicket();
        assertNull(RedisUtil.getTicketInfo(t2));
        assertEquals("登录信息不存在", tickets.verifyTicket(t2).getInfo());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deviceUnbindMessageEndsTheCardsSession() throws Exception {
        ResultBean r = login.singleClientLogin(req("1001", "1a2b3c", "tablet"));
        String ticket = (String) ((Map<String, Object>) r.getInfo()).get("ticket");
        // The unbind message carries the card number as JSON, and its consumer acts
        // asynchronously, hence the polling below.
        Msg msg = new Msg();
        msg.id = UUID.randomUUID().toString();
        msg.type = Constants.SC_TOP_DEVICE_UN_BIND;
        msg.producer = "test";
        msg.timestamp = System.currentTimeMillis();
        msg.content = "{\"cardNo\":\"1001\"}";
        SuperTransmitter.getInstance().sendMessage(Constants.SC_TOP_DEVICE_UN_BIND, msg);
        // Polls at most 50 times at 100 ms, about 5 seconds, and stops early once the ticket is
        // gone.
        for (int i = 0; i < 50 && RedisUtil.getTicketInfo(ticket) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(RedisUtil.getTicketInfo(ticket));
    }
}
