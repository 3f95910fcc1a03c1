/*
 * Brings up everything the admin tests drive: a GreenMail SMTP server, the "open" service process
 * when nothing listens on port 7106, the Spring root and MVC contexts on a mock servlet context,
 * and a file server on port 8199. start() caches the MockMvc, so every test class shares one
 * setup. The other helpers run certs.sh, read caught mail and query the local MySQL database
 * directly.
 */
package com.ralvalor.cssp.open.web;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.io.File;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import javax.mail.internet.MimeMessage;
import javax.servlet.Filter;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The admin console as joined: the "open" service started from its own module (107_system, exec:java in a child
 * process, unless already running on 7106), a GreenMail SMTP server for its mail, the file server stand-in serving
 * the SDK folder (as README starts it), and the admin console's own Spring XML driven through MockMvc with its Shiro filter.
 */
public class AdminHarness {
	static GreenMail mail;
	static Process service;
	static MockMvc mvc;

	/**
	 * Synchronized and cached: a second call returns the same MockMvc without starting the servers
	 * again.
	 */
	static synchronized MockMvc start() throws Exception {
		if (mvc != null) {
			return mvc;
		}
		mail = new GreenMail(new ServerSetup(2525, "127.0.0.1", "smtp"));
		mail.start();
		// Waits up to 240 × 500 ms = 120 s for port 7106 and carries on even if it never opens.
		// The child's output goes to target/open-service.log, and a shutdown hook kills the child.
		if (!listening()) {
			File module = new File("../107_system").getCanonicalFile();
			service = new ProcessBuilder("mvn", "-q", "-o", "-f", new File(module, "pom.xml").getPath(), "exec:java")
					.redirectErrorStream(true).redirectOutput(new File("target/open-service.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> service.destroyForcibly()));
			for (int i = 0; i < 240 && !listening(); i++) {
				Thread.sleep(500);
			}
		}
		MockServletContext servletContext = new MockServletContext("target/webapp", new org.springframework.core.io.FileSystemResourceLoader());
		XmlWebApplicationContext root = new XmlWebApplicationContext();
		root.setServletContext(servletContext);
		root.setConfigLocation("classpath:applicationContext.xml");
		// ContextLoader registers root as the current web context, which HttpSessionUtil looks up.
		// The MVC context built next is its child.
		new ContextLoader(root).initWebApplicationContext(servletContext);
		XmlWebApplicationContext web = new XmlWebApplicationContext();
		web.setParent(root);
		web.setServletContext(servletContext);
		web.setConfigLocation("classpath:spring-mvc.xml");
		web.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
		// Started after the contexts, so it serves the folder named by SDK_CDN_URL as that value
		// stands once they are up.
		com.ralvalor.stubs.fileserver.FileServer.start(8199, new File(com.ralvalor.platform.core.Constants.SDK_CDN_URL).toPath());
		// Adding the Shiro filter makes every request go through the console's login checks.
		mvc = MockMvcBuilders.webAppContextSetup(web).addFilters(root.getBean("shiroFilter", Filter.class)).build();
		return mvc;
	}

	/** Makes a test card certificate with certs.sh and returns it as hex DER (the "sn" the console binds). */
	static String cardCertHex(String cardId) throws Exception {
		Process p = new ProcessBuilder("sh", "certs.sh", cardId).redirectErrorStream(true).start();
		// Reading all the output keeps the script from blocking on a full pipe before waitFor.
		p.getInputStream().readAllBytes();
		p.waitFor();
		return new String(java.nio.file.Files.readAllBytes(new File("target/certs/" + cardId + ".hex").toPath())).trim();
	}

	static boolean listening() {
		try (Socket s = new Socket("127.0.0.1", 7106)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the body of the last caught message whose first recipient equals to, or null if
	 * there is none.
	 */
	static String lastMailTo(String to) throws Exception {
		String body = null;
		for (MimeMessage m : mail.getReceivedMessages()) {
			if (m.getAllRecipients()[0].toString().equals(to)) {
				body = (String) m.getContent();
			}
		}
		return body;
	}

	/**
	 * Reads column 1 of the first row, so it also fetches a single id or status, not only counts.
	 */
	static long count(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/open_platform", "root", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			java.sql.ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		}
	}

	static void sql(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/open_platform", "root", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.executeUpdate();
		}
	}
}
