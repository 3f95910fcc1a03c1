/*
 * Base class for the TPOMS web tests, loading the root context (services, RPC provider, Shiro)
 * with the MVC context as its child. Before every test it builds a MockMvc that sends each request
 * through a UTF-8 encoding filter and then the Shiro filter, as a deployed request would pass. It
 * also provides three RPC service proxies and a set of helpers. The helpers make unique names,
 * create a customer with its super administrator, and build an already-authenticated session.
 * Others parse a JSON reply, generate a card certificate with keytool, and encode a certificate
 * the way the bind page posts it.
 */
package com.ralvalor.cssp.tpoms.web;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.cssp.tpoms.customer.service.ITPOmsCustomerService;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.cssp.tpoms.system.service.IFunctionService;
import com.ralvalor.cssp.tpoms.system.service.IUserService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.bean.Operator;
import com.ralvalor.platform.security.utils.OperatorUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.servlet.Filter;

import org.apache.commons.codec.binary.Hex;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.web.subject.WebSubject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;

/**
 * The TPOMS web app as web.xml joins it: root context (tpoms services, RPC provider, Shiro) and the
 * DispatcherServlet context, driven through the Shiro filter. Services are reached as the actions reach them.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
        // The hierarchy makes applicationContext.xml the parent of spring-mvc.xml, so the injected
        // web context is the MVC one and root beans are reached through getParent().
        @ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml")})
public abstract class TpomsTestBase {

    @Autowired
    protected WebApplicationContext wac;
    @Autowired
    protected SecurityManager securityManager;

    protected MockMvc mvc;

    // Proxies are fetched while each test instance is constructed, and JUnit creates a new
    // instance for every test method.
    protected final IUserService userService = DefaultServiceRefer.getServiceRefer(IUserService.class);
    protected final IFunctionService functionService = DefaultServiceRefer.getServiceRefer(IFunctionService.class);
    protected final ITPOmsCustomerService customerService = DefaultServiceRefer.getServiceRefer(ITPOmsCustomerService.class);

    @Before
    public void setUpMvc() {
        // The second argument forces UTF-8 on responses as well as requests, so that bodies with
        // Chinese text compare equal to the expected strings.
        CharacterEncodingFilter encoding = new CharacterEncodingFilter("UTF-8", true);
        // Filters run in the order added, encoding first and then Shiro. The Shiro filter bean
        // lives in the root context, hence the lookup through getParent().
        mvc = MockMvcBuilders.webAppContextSetup(wac)
                .addFilters(encoding, wac.getParent().getBean("shiroFilter", Filter.class)).build();
    }

    /** unique text for names and card ids of one run */
    protected static String uniq(String prefix) {
        // The name is the prefix followed by the clock in base 36. For example, a nanoTime of 1000
        // is 27·36 + 28, written "rs", so uniq("u") gives "urs".
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /** a customer with its super administrator (ITPOmsCustomerService.saveAccount, as OMS creates it) */
    protected TUser newCustomerAdmin() {
        // Same clock-derived id scheme as the customerAccount test. The saveAccount result is not
        // checked, and the admin is read back by customer id.
        long customerId = System.nanoTime() % 1000000000L + 1000;
        customerService.saveAccount(customerId, uniq("adm"));
        return userService.findAdmin(customerId);
    }

    /** the session a successful card login leaves: Shiro authenticated + Operator set as LoginAction sets it */
    protected MockHttpSession loggedIn(TUser user, String cardId) {
        MockHttpSession session = new MockHttpSession();
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        // Sets the card id and login IP on the passed user object itself, and the Operator carries
        // that same object.
        user.setCardId(cardId);
        user.setLoginIp("127.0.0.1");
        Operator operator = new Operator(user.getUsername(), functionService.queryAllFunctions(user), user);
        // Builds a Shiro subject tied to a request that carries the new session, marks it
        // authenticated under the user name, and runs setOperator while that subject is bound to
        // the current thread. Later requests that present the returned session are then treated as
        // logged in.
        new WebSubject.Builder(securityManager, request, new MockHttpServletResponse())
                .principals(new SimplePrincipalCollection(user.getUsername(), "realm")).authenticated(true)
                .buildSubject().execute(() -> OperatorUtil.setOperator(operator));
        return session;
    }

    /** the JSON body of a reply */
    protected static JsonNode json(ResultActions result) throws Exception {
        return new ObjectMapper().readTree(result.andReturn().getResponse().getContentAsString());
    }

    /** a security card certificate (CN = card id), made with keytool */
    protected static X509Certificate cardCert(String cardId) throws Exception {
        // Each call writes its keystore to a new temporary directory, so concurrent or repeated
        // calls do not share a file.
        File dir = Files.createTempDirectory("tpoms-card").toFile();
        File ks = new File(dir, "card.p12");
        // Generates a 2048-bit RSA key pair with a self-signed certificate whose CN is the card
        // id, valid for 30 days, into a PKCS12 store. keytool must be on the PATH.
        Process p = new ProcessBuilder("keytool", "-genkeypair", "-alias", "card", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=" + cardId + ",O=TPOMS Test", "-validity", "30", "-keystore", ks.getPath(),
                "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        // Merged output is read to the end before waiting, so keytool cannot block on a full
        // output pipe.
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "changeit".toCharArray());
        }
        // The certificate is stored under the alias given to keytool.
        return (X509Certificate) store.getCertificate("card");
    }

    /** "cardId#hexDer", as the bind page posts it */
    protected static String certParam(String cardId, X509Certificate cert) throws Exception {
        // Hex.encodeHexString writes lowercase hex of the DER encoding, joined to the card id with
        // "#".
        return cardId + "#" + Hex.encodeHexString(cert.getEncoded());
    }
}
