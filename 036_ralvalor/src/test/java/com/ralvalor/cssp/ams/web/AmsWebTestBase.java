/*
 * Gives web tests one shared, logged-in MockMvc for the whole JVM. startApp boots the RPC service,
 * copies the web root, builds the root and MVC contexts, wraps them with the Shiro filter and logs
 * in the admin. Subclasses call startApp from @BeforeClass, then use as, text and json to send
 * requests in that session. login and loginResult let tests try other credentials and certificates
 * in fresh sessions.
 */
package com.ralvalor.cssp.ams.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ralvalor.cssp.service.core.microservice.Config;
import com.ralvalor.platform.microservice.core.MicroService;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Map;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;

/**
 * Starts the ams RPC service (002) in this JVM, then the admin web app from its own Spring XML
 * (root context through ContextLoader as web.xml does, MVC context, Shiro filter), and logs in the
 * seeded admin (admin / 111111, card card001) with a client certificate made by keytool.
 */
public abstract class AmsWebTestBase {

    /**
     * Static and set once, so every test class in the JVM reuses one application; null means
     * startApp has not run yet.
     */
    protected static MockMvc mvc;
    protected static XmlWebApplicationContext root;
    protected static MockServletContext servletContext;
    protected static MockHttpSession session;
    /**
     * The current time in base 36, giving a short lowercase suffix that keeps names created by
     * each run apart from data left by earlier runs.
     */
    protected static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    protected static synchronized void startApp() throws Exception {
        // synchronized together with this check makes startApp run once, even when several test
        // classes call it.
        if (mvc != null) {
            return;
        }
        // Runs before any context is built, so the remote services those contexts use are already
        // up.
        MicroService.me().init(new Config());
        // a copy of the web root, so the failure workbooks the app writes to /download stay out of src
        java.nio.file.Path src = java.nio.file.Paths.get("src/main/webapp"), dst = java.nio.file.Paths.get("target/test-webapp");
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(src)) {
            // Files.walk visits each directory before its contents, so createDirectories always
            // runs before files are copied into it; REPLACE_EXISTING lets reruns overwrite the
            // previous copy.
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
                java.nio.file.Path t = dst.resolve(src.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(f, t, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        servletContext = new MockServletContext("target/test-webapp", new FileSystemResourceLoader());
        servletContext.addInitParameter("contextConfigLocation", "classpath:spring/ams-web-root.xml");
        // ContextLoader reads contextConfigLocation and registers the root context on the servlet
        // context, as the listener declared in web.xml would.
        root = (XmlWebApplicationContext) new ContextLoader().initWebApplicationContext(servletContext);
        XmlWebApplicationContext web = new XmlWebApplicationContext();
        // The MVC context has the root as its parent, so controllers can use root beans.
        web.setParent(root);
        web.setServletContext(servletContext);
        web.setConfigLocation("classpath:spring/ams-web-mvc.xml");
        web.refresh();
        DelegatingFilterProxy shiro = new DelegatingFilterProxy("shiroFilter", root);
        // Makes the proxy call init and destroy on the shiroFilter bean it looks up in the root
        // context.
        shiro.setTargetFilterLifecycle(true);
        shiro.init(new MockFilterConfig(servletContext, "shiroFilter"));
        mvc = MockMvcBuilders.webAppContextSetup(web).addFilters(shiro).build();
        // mvc is assigned on the line before, because login sends its requests through it.
        session = login("admin", "111111", "card001", cert("card001"));
    }

    /** a self-signed client certificate with CN=cardId, made by keytool */
    protected static X509Certificate cert(String cardId) throws Exception {
        // A new temporary directory for each call keeps each keystore separate.
        File dir = Files.createTempDirectory("amscert").toFile();
        File ks = new File(dir, "c.p12");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "c", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + cardId + ",O=AMS Test",
                "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-validity", "30")
                .redirectErrorStream(true).start();
        // Draining the merged output before waitFor keeps keytool from blocking on a full pipe.
        p.getInputStream().readAllBytes();
        p.waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "changeit".toCharArray());
        }
        return (X509Certificate) store.getCertificate("c");
    }

    protected static MvcResult loginResult(String user, String pwd, String cardId, X509Certificate cert, MockHttpSession s) throws Exception {
        MockHttpServletRequestBuilder req = post("/login.do").session(s)
                .param("userName", user).param("password", pwd).param("cardId", cardId);
        if (cert != null) {
            // This is the standard servlet attribute for a TLS client certificate chain, so the
            // app sees this certificate as if the connection had presented it.
            req.requestAttr("javax.servlet.request.X509Certificate", new X509Certificate[]{cert});
        }
        return mvc.perform(req).andReturn();
    }

    protected static MockHttpSession login(String user, String pwd, String cardId, X509Certificate cert) throws Exception {
        MockHttpSession s = new MockHttpSession(servletContext);
        MvcResult r = loginResult(user, pwd, cardId, cert, s);
        // A successful login is recognised only by the redirect view; any other result throws,
        // using the model's message.
        if (!"redirect:/index.do".equals(r.getModelAndView().getViewName())) {
            throw new IllegalStateException("login failed: " + r.getModelAndView().getModel().get("message"));
        }
        return s;
    }

    /** performs a request in the admin's session */
    protected static MvcResult as(MockHttpServletRequestBuilder req) throws Exception {
        // Attaches the shared admin session to the given request.
        return mvc.perform(req.session(session)).andReturn();
    }

    protected static String text(MockHttpServletRequestBuilder req) throws Exception {
        return as(req).getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, Object> json(MockHttpServletRequestBuilder req) throws Exception {
        // Jackson maps JSON integers to Integer where they fit, so tests compare counts with int
        // literals such as 1.
        return new com.fasterxml.jackson.databind.ObjectMapper().readValue(text(req), Map.class);
    }
}
