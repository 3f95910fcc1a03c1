package com.ralvalor.cssp.oms.web;

import com.ralvalor.cssp.oms.microservice.Config;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.core.MicroService;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.security.cert.X509Certificate;

import javax.servlet.Filter;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

/**
 * The OMS web app as web.xml joins it (root context, Shiro filter, MVC context) over MockMvc, with
 * the OMS service it calls started from 095_impl (its own Config; both on a free port instead of
 * 7107, so that a running OMS is not in the way).
 */
public final class OmsWeb {
    private static MockMvc mvc;

    public static synchronized MockMvc mvc() throws Exception {
        if (mvc == null) {
            String port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = String.valueOf(socket.getLocalPort());
            }
            PropKit.use("service.properties").getProperties().setProperty("port", port);
            PropKit.use("service.properties").getProperties().setProperty("rpc.oms.port", port);
            PropKit.use("system.properties").getProperties().setProperty("rpc.oms.port", port);
            MicroService.me().init(new Config());
            MockServletContext sc = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
            sc.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:applicationContext.xml");
            WebApplicationContext root = new ContextLoader().initWebApplicationContext(sc);
            XmlWebApplicationContext web = new XmlWebApplicationContext();
            web.setParent(root);
            web.setServletContext(sc);
            web.setConfigLocation("classpath:spring-mvc.xml");
            web.refresh();
            mvc = MockMvcBuilders.webAppContextSetup(web).addFilters((Filter) root.getBean("shiroFilter")).build();
        }
        return mvc;
    }

    /** Unlock uid of CARD0001 as 095_impl amscore.sql adds it to the acs database (put back if acs was reloaded since). */
    public static void unlockUidRow() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/acs?useSSL=false&allowPublicKeyRetrieval=true", "root", "");
             Statement st = c.createStatement()) {
            st.executeUpdate("INSERT IGNORE INTO t_terminal_unlock_code (n_id, c_unlock_code, c_card_uid, c_card_no) "
                    + "VALUES (101, 'UNLOCK-0101', 'UIDOMS0001', 'CARD0001')");
        }
    }

    /** Starts a service the web app calls from its own module when nothing listens on its port yet. */
    public static Process startService(String module, int port) throws Exception {
        if (listening(port)) {
            return null;
        }
        Process p = new ProcessBuilder("mvn", "-q", "-o", "-f", "../" + module + "/pom.xml", "compile", "exec:java")
                .redirectErrorStream(true).redirectOutput(new File("target/" + module + ".log")).start();
        for (int i = 0; i < 180 && !listening(port); i++) {
            Thread.sleep(1000);
        }
        return p;
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void stop(Process p) {
        if (p != null) {
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
            // the next test class checks the port: wait until the service has let it go
            p.onExit().join();
        }
    }

    /** A security card certificate with the card id as CN (made with keytool). */
    public static X509Certificate card(String cardId) throws Exception {
        File store = new File("target/test-cards/" + cardId + ".p12");
        if (!store.exists()) {
            store.getParentFile().mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "card",
                    "-keyalg", "RSA", "-keysize", "2048", "-sigalg", "SHA1withRSA", "-dname", "CN=" + cardId + ", O=OMS Test",
                    "-validity", "3650", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit")
                    .inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, "changeit".toCharArray());
        }
        return (X509Certificate) ks.getCertificate("card");
    }

    public static String hex(X509Certificate cert) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : cert.getEncoded()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A request presenting the card's client certificate, as Jetty's HTTPS connector does. */
    public static MockHttpServletRequestBuilder withCard(MockHttpServletRequestBuilder req, String cardId) throws Exception {
        return req.requestAttr("javax.servlet.request.X509Certificate", new X509Certificate[]{card(cardId)});
    }

    /** Session of the administrator "admin" (password 111111, card OMSADMIN01 of oms.sql). */
    public static MockHttpSession login() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc().perform(withCard(post("/login.do"), "OMSADMIN01").session(session)
                .param("userName", "admin").param("password", "111111").param("cardId", "OMSADMIN01"))
                .andExpect(redirectedUrl("/index.do"));
        return session;
    }
}
