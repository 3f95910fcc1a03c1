/*
 * Walks the developer portal's user journeys end to end through MockMvc, on the contexts and
 * services that PortalHarness.start() brings up once before any test. Tests do not share accounts:
 * each builds unique addresses and ids from RUN, signs up through activatedAccount, which takes
 * the activation code from the captured mail, and logs in through login, whose MockHttpSession
 * carries the authenticated state into later requests. Checks go beyond response JSON: several
 * tests read stored files back over HTTP, seed or query MySQL through PortalHarness, or read Redis
 * directly for codes that would otherwise arrive by SMS.
 */
package com.ralvalor.cssp.open.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/** Jobs of the developer portal, driven through its controllers with the "open" service running. */
public class PortalJobsTest {
	static MockMvc mvc;
	/**
	 * A base-36 stamp added to every address, nickname and id, so the tests can be rerun against
	 * the same database and mail server without duplicate-account refusals such as 105.
	 */
	static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	@BeforeClass
	public static void start() throws Exception {
		mvc = PortalHarness.start();
	}

	/** Signs up, activates from the mailed link and returns the account's e-mail. */
	static String activatedAccount(String name, String password) throws Exception {
		// Activation needs the code from the mail: the 32 hex characters after activeCode= in the
		// latest message to this address.
		String email = name + RUN + "@example.com";
		mvc.perform(post("/register.do").param("email", email).param("password", password).param("verifyPass", password))
				.andExpect(jsonPath("$.result").value(true)).andExpect(jsonPath("$.message.email").value(email))
				.andExpect(jsonPath("$.message.mailPath").value("https://mail.example.com"));
		Matcher m = Pattern.compile("activeCode=([0-9a-f]{32})").matcher(PortalHarness.lastMailTo(email));
		assertTrue(m.find());
		mvc.perform(post("/activateAccount.do").param("email", email).param("activeCode", m.group(1)))
				.andExpect(jsonPath("$.result").value(true));
		return email;
	}

	static MockHttpSession login(String email, String password) throws Exception {
		// A fresh session per login, so each test's authenticated state lives only in the session
		// it passes on.
		MockHttpSession session = new MockHttpSession();
		mvc.perform(post("/login.do").session(session).param("email", email).param("password", password))
				.andExpect(jsonPath("$.result").value(true)).andExpect(jsonPath("$.message.email").value(email));
		return session;
	}

	/** the login and register links name HTTPS 8443, which the portal's Jetty connectors (jetty-https.xml) serve. */
	@Test
	public void entryUrls() throws Exception {
		// The first request checks only the URLs the index returns; the rest starts a real HTTPS
		// server to show that those URLs answer.
		mvc.perform(get("/index.do")).andExpect(jsonPath("$.message.loginUrl", containsString(":8443/open/login.do")))
				.andExpect(jsonPath("$.message.registerUrl", containsString(":8443/open/register.do")));
		org.eclipse.jetty.server.Server server = new org.eclipse.jetty.server.Server();
		// The connectors come from the portal's own jetty-https.xml, and the /open context with
		// the *.do mapping matches the path in the returned login URL.
		new org.eclipse.jetty.xml.XmlConfiguration(org.eclipse.jetty.util.resource.Resource.newResource("src/main/jetty/jetty-https.xml")).configure(server);
		org.eclipse.jetty.servlet.ServletContextHandler context = new org.eclipse.jetty.servlet.ServletContextHandler(server, "/open",
				org.eclipse.jetty.servlet.ServletContextHandler.SESSIONS);
		context.addFilter(new org.eclipse.jetty.servlet.FilterHolder(PortalHarness.root.getBean("shiroFilter", javax.servlet.Filter.class)), "/*",
				java.util.EnumSet.of(javax.servlet.DispatcherType.REQUEST));
		// The servlet reuses the already refreshed MVC context, and the filter is the root's Shiro
		// bean, so no second Spring startup happens.
		context.addServlet(new org.eclipse.jetty.servlet.ServletHolder(new org.springframework.web.servlet.DispatcherServlet(PortalHarness.web)), "*.do");
		server.start();
		try {
			// The client trusts the certificates held in target/https.p12, which the key script
			// writes.
			java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
			keys.load(new java.io.FileInputStream("target/https.p12"), "changeit".toCharArray());
			javax.net.ssl.TrustManagerFactory trust = javax.net.ssl.TrustManagerFactory.getInstance("PKIX");
			trust.init(keys);
			javax.net.ssl.SSLContext ssl = javax.net.ssl.SSLContext.getInstance("TLS");
			// Null key managers: the client presents no certificate of its own.
			ssl.init(null, trust.getTrustManagers(), null);
			javax.net.ssl.HttpsURLConnection index = (javax.net.ssl.HttpsURLConnection) new java.net.URL("https://127.0.0.1:8443/open/index.do").openConnection();
			index.setSSLSocketFactory(ssl.getSocketFactory());
			String loginUrl = com.jayway.jsonpath.JsonPath.read(new String(index.getInputStream().readAllBytes()), "$.message.loginUrl");
			javax.net.ssl.HttpsURLConnection login = (javax.net.ssl.HttpsURLConnection) new java.net.URL(loginUrl).openConnection();
			login.setSSLSocketFactory(ssl.getSocketFactory());
			login.setDoOutput(true);
			// An unknown account answering errCode 108 shows the request went through the HTTPS
			// connector and the filter and reached the login controller.
			login.getOutputStream().write(("email=none" + RUN + "@example.com&password=x").getBytes());
			assertTrue(new String(login.getInputStream().readAllBytes()).contains("\"errCode\":108"));
		} finally {
			// Stopped in finally so the connector's port is released even when an assertion fails.
			server.stop();
		}
	}

	/** sign-up, mail, activation; a second sign-up and a mismatched password are refused. */
	@Test
	public void registrationAndActivation() throws Exception {
		String email = activatedAccount("reg", "secret1");
		// Registering the same address again gives 105, the duplicate-account code.
		mvc.perform(post("/register.do").param("email", email).param("password", "secret1").param("verifyPass", "secret1"))
				.andExpect(jsonPath("$.result").value(false)).andExpect(jsonPath("$.message.errCode").value(105));
		// password and verifyPass differ, giving 104; the x prefix keeps the address unused, so
		// only the mismatch can cause the refusal.
		mvc.perform(post("/register.do").param("email", "x" + email).param("password", "a1").param("verifyPass", "b1"))
				.andExpect(jsonPath("$.message.errCode").value(104));
		// Resending activation to an account that is already active is also refused, with 104.
		mvc.perform(post("/resendActivateEmail.do").param("email", email)).andExpect(jsonPath("$.message.errCode").value(104));
	}

	/** login, wrong password, unknown account, logout. */
	@Test
	public void loginAndLogout() throws Exception {
		String email = activatedAccount("login", "secret2");
		// A wrong password gives 105 and an unknown address 108; neither of these requests carries
		// a session.
		mvc.perform(post("/login.do").param("email", email).param("password", "wrong"))
				.andExpect(jsonPath("$.message.errCode").value(105));
		mvc.perform(post("/login.do").param("email", "none" + email).param("password", "secret2"))
				.andExpect(jsonPath("$.message.errCode").value(108));
		// Only this successful login and the logout below are expected in the log with type 1, so
		// the count is exactly 2 despite the two refused attempts.
		MockHttpSession session = login(email, "secret2");
		mvc.perform(post("/logout.do").session(session)).andExpect(jsonPath("$.result").value(true));
		// login and logout are in the audit log under the account's e-mail
		assertEquals(2, PortalHarness.count("SELECT COUNT(*) FROM t_sys_log WHERE c_user_name = ? AND n_log_type = 1", email));
	}

	/** reset mail, code check, new password works. */
	@Test
	public void forgottenPassword() throws Exception {
		String email = activatedAccount("reset", "secret3");
		// The reset mail carries a 32-hex resetCode; a wrong code gives 104 before the real one is
		// accepted.
		mvc.perform(post("/sendVerifyEmail.do").param("email", email)).andExpect(jsonPath("$.message.email").value(email));
		Matcher m = Pattern.compile("resetCode=([0-9a-f]{32})").matcher(PortalHarness.lastMailTo(email));
		assertTrue(m.find());
		mvc.perform(post("/verifyResetCode.do").param("email", email).param("resetCode", "bad"))
				.andExpect(jsonPath("$.message.errCode").value(104));
		mvc.perform(post("/verifyResetCode.do").param("email", email).param("resetCode", m.group(1)))
				.andExpect(jsonPath("$.result").value(true));
		// The reset runs without a session; the login with newpass3 that follows proves the new
		// password was stored.
		mvc.perform(post("/resetPassword.do").param("email", email).param("password", "newpass3").param("verifyPass", "newpass3"))
				.andExpect(jsonPath("$.result").value(true));
		login(email, "newpass3");
		// A reset request for an address with no account answers 102.
		mvc.perform(post("/sendVerifyEmail.do").param("email", "none" + email)).andExpect(jsonPath("$.message.errCode").value(102));
	}

	/** SMS code, application saved as pending (status 3); a wrong code is refused; a stored image read back. */
	@Test
	public void developerApplication() throws Exception {
		String email = activatedAccount("dev", "secret4");
		MockHttpSession session = login(email, "secret4");
		// An 11-digit mobile: 10000000 plus (int)(r × 89999999) stays within 10000000..99999998,
		// so with r = 0.5 the number is 13954999999.
		String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
		// Sending the code succeeds even with validateCode x, while checking 000000x against the
		// sent code answers 202.
		mvc.perform(post("/developer/sendsmscode.do").session(session).param("mobile", mobile).param("validateCode", "x"))
				.andExpect(jsonPath("$.result").value(true));
		mvc.perform(post("/developer/checkSMSCode.do").session(session).param("mobile", mobile).param("validateCode", "000000x"))
				.andExpect(jsonPath("$.message.errCode").value(202));
		mvc.perform(post("/developer/checkmobile.do").session(session).param("mobile", mobile)).andExpect(jsonPath("$.result").value(true));
		// The logo response must report success and echo the file name; its message is the address
		// the bytes are read back from.
		String logo = mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart("/developer/handleLogo.do")
				.file(new org.springframework.mock.web.MockMultipartFile("logoPath", "card.png", "image/png", new byte[] { 1, 2, 3 })).session(session))
				.andReturn().getResponse().getContentAsString();
		assertTrue(logo, logo.contains("\"result\":true") && logo.contains("card.png"));
		// the app logo opens at the address given
		org.junit.Assert.assertArrayEquals(new byte[] { 1, 2, 3 },
				new java.net.URL(com.jayway.jsonpath.JsonPath.<String>read(logo, "$.message")).openStream().readAllBytes());
		// The content type is still image/png but the name ends in .exe, and the answer is errCode
		// 3, so the name alone causes the refusal.
		String bad = mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart("/developer/handleLogo.do")
				.file(new org.springframework.mock.web.MockMultipartFile("logoPath", "card.exe", "image/png", new byte[] { 1 })).session(session))
				.andReturn().getResponse().getContentAsString();
		assertTrue(bad, bad.contains("\"errCode\":3"));
		String code;
		// The SMS code is not received here, so it is read from the Redis hash
		// open_mobile_user_<account n_id>, field code, with the id fetched through
		// PortalHarness.count.
		try (redis.clients.jedis.Jedis jedis = new redis.clients.jedis.Jedis("127.0.0.1", 6379)) {
			code = jedis.hget("open_mobile_user_" + PortalHarness.count("SELECT n_id FROM t_dev_account_info WHERE c_email = ?", email), "code");
		}
		// Saving with the real code stores the application, and the account's n_status becomes 3,
		// the status checkuser then reports.
		mvc.perform(post("/developer/save.do").session(session).param("devType", "1").param("identityCard", "110101199001011234")
				.param("name", "Dev").param("mobile", mobile).param("validateCode", code).param("country", "86").param("city", "10")
				.param("trade", "1").param("cardf_path", "f.jpg").param("cardb_path", "b.jpg").param("cardp_path", "p.jpg"))
				.andExpect(jsonPath("$.result").value(true));
		assertEquals(3, PortalHarness.count("SELECT n_status FROM t_dev_account_info WHERE c_email = ?", email));
		mvc.perform(post("/developer/checkuser.do").session(session)).andExpect(jsonPath("$.result").value(true))
				.andExpect(jsonPath("$.status").value(3));
		mvc.perform(post("/developer/getUserRegisterInfo.do").session(session).param("devType", "1"))
				.andExpect(jsonPath("$.message.imgFlag").value(true));
		// an image stored AES-encrypted with the portal's open.aes.key comes back decrypted
		javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key is the first 16 bytes of open.aes.key from system.properties, giving AES-128 in
		// ECB mode with PKCS5 padding.
		aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(com.ralvalor.platform.common.lite.kit.prop.PropKit
				.use("system.properties").get("open.aes.key").getBytes(), 0, 16, "AES"));
		// The ciphertext goes straight into FastDFS through the portal's own client, so getPicture
		// has to fetch and decrypt it to return photo-bytes.
		String fid = com.ralvalor.platform.core.ApplicationInit.getFastDfsClient().upload(aes.doFinal("photo-bytes".getBytes()), "id.jpg");
		assertEquals("photo-bytes", mvc.perform(get("/developer/getPicture.do").session(session).param("fid", fid)).andReturn().getResponse().getContentAsString());
		// A blank fid gives an empty body rather than an error.
		assertEquals("", mvc.perform(get("/developer/getPicture.do").session(session).param("fid", " ")).andReturn().getResponse().getContentAsString());
	}

	/** nickname and password of the personal centre. */
	@Test
	public void personalCentre() throws Exception {
		String email = activatedAccount("me", "secret5");
		MockHttpSession session = login(email, "secret5");
		String nick = "nick" + RUN;
		// Once the nickname is set, checknickname answers false for it because the name is now
		// taken.
		mvc.perform(post("/workshop/myinformation/updatenickname.do").session(session).param("nickName", nick))
				.andExpect(jsonPath("$.result").value(true));
		mvc.perform(post("/workshop/myinformation/checknickname.do").session(session).param("nickName", nick))
				.andExpect(jsonPath("$.result").value(false));
		mvc.perform(post("/workshop/myinformation/getPersonInfo.do").session(session).param("email", email))
				.andExpect(jsonPath("$.message.userName").value(nick));
		// A wrong old password leaves the password unchanged (false); the correct one switches it
		// to secret6, and the new login below replaces the session.
		mvc.perform(post("/workshop/myinformation/updatepassword.do").session(session).param("oldPassword", "wrong").param("newPassword", "secret6"))
				.andExpect(jsonPath("$.result").value(false));
		mvc.perform(post("/workshop/myinformation/updatepassword.do").session(session).param("oldPassword", "secret5").param("newPassword", "secret6"))
				.andExpect(jsonPath("$.result").value(true));
		session = login(email, "secret6");
		// head image stored on FastDFS, then through the file server (temp file, then its id saved): each opens at the address shown
		mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart("/workshop/myinformation/updateheadimg.do")
				.file(new org.springframework.mock.web.MockMultipartFile("headImg", "head.png", "image/png", new byte[] { 7, 8 })).session(session));
		// updateheadimg stores the image, and headImg from getPersonInfo then points to an address
		// serving the same two bytes.
		org.junit.Assert.assertArrayEquals(new byte[] { 7, 8 }, new java.net.URL(personInfo(session, email)).openStream().readAllBytes());
		// The second path uploads to the file server first (perm 0) and returns a fileid, which
		// updateHeadImg then saves as the head image.
		String upload = mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart("/workshop/myinformation/uploadPicIE8.do")
				.file(new org.springframework.mock.web.MockMultipartFile("file", "head.jpg", "image/jpeg", "jpg-bytes".getBytes())).param("perm", "0").session(session))
				.andReturn().getResponse().getContentAsString();
		String fileid = com.jayway.jsonpath.JsonPath.read(upload, "$.message.fileid");
		mvc.perform(post("/workshop/myinformation/updateHeadImg.do").session(session).param("fileUrl", fileid)).andExpect(jsonPath("$.result").value(true));
		// headImg becomes the file server's /files/ base followed by that id.
		assertEquals("http://127.0.0.1:8199/files/" + fileid, personInfo(session, email));
		assertEquals("jpg-bytes", new String(new java.net.URL(personInfo(session, email)).openStream().readAllBytes()));
	}

	/**
	 * Reads headImg from getPersonInfo for this session and address; called after each head-image
	 * change.
	 */
	static String personInfo(MockHttpSession session, String email) throws Exception {
		return com.jayway.jsonpath.JsonPath.read(mvc.perform(post("/workshop/myinformation/getPersonInfo.do").session(session).param("email", email))
				.andReturn().getResponse().getContentAsString(), "$.message.headImg");
	}

	/** public SDK catalogue and download counter. */
	@Test
	public void publicSdkCatalogue() throws Exception {
		String sdkId = "sdk" + RUN;
		// Seeds one SDK with n_platform 1 and a zip path under a unique id, so the message.1 list
		// of the catalogue starts with it.
		PortalHarness.sql("INSERT INTO t_sdk_info(c_sdk_id, c_name, n_platform, n_sdk_authority, c_platform_version, n_status, c_copyright,"
				+ " c_internal_version, c_version, n_time, n_download_count, n_update_time) VALUES(?, 'sdk_push', 1, 2, 'Android 8.0', 1, 'Example', '1', '1.0', 1, 0, 1)", sdkId);
		PortalHarness.sql("INSERT INTO t_sdk_extend_info(c_sdk_id, c_zip_path) VALUES(?, ?)", sdkId, sdkId + "/push_v1.0.zip");
		mvc.perform(get("/sdk/info/getSdksByName.do").param("sdkId", sdkId)).andExpect(jsonPath("$.result").value(true))
				.andExpect(jsonPath("$.message.1[0].sdkId").value(sdkId));
		// With isLatest=true the download counter goes from 0 to 1 and the new count comes back;
		// without isLatest the same call answers errCode 1.
		mvc.perform(get("/sdk/info/countDownloads.do").param("sdkId", sdkId).param("version", "1.0").param("isLatest", "true"))
				.andExpect(jsonPath("$.message").value(1));
		mvc.perform(get("/sdk/info/countDownloads.do").param("sdkId", sdkId).param("version", "1.0"))
				.andExpect(jsonPath("$.message.errCode").value(1));
	}

	/** e-mail change in two mails (old address, then new address), then the new address logs in. */
	@Test
	public void changeEmail() throws Exception {
		String email = activatedAccount("old", "secret7");
		String newEmail = "new" + RUN + "@example.com";
		MockHttpSession session = login(email, "secret7");
		// Step one mails a changeCode to the current address; a wrong code gives 4 and the right
		// one opens step two.
		mvc.perform(post("/workshop/myinformation/verifyOldEmail.do").session(session).param("email", email))
				.andExpect(jsonPath("$.message.emailPath").value("https://mail.example.com"));
		Matcher m = Pattern.compile("changeCode=([0-9a-f]{32})").matcher(PortalHarness.lastMailTo(email));
		assertTrue(m.find());
		mvc.perform(post("/workshop/myinformation/verifyChangeEmailPath.do").session(session).param("email", email).param("changeCode", "bad"))
				.andExpect(jsonPath("$.message.errCode").value(4));
		mvc.perform(post("/workshop/myinformation/verifyChangeEmailPath.do").session(session).param("email", email).param("changeCode", m.group(1)))
				.andExpect(jsonPath("$.result").value(true));
		// Giving the current address as the new one is refused with 3.
		mvc.perform(post("/workshop/myinformation/verifyNewEmail.do").session(session).param("oldEmail", email).param("newEmail", email))
				.andExpect(jsonPath("$.message.errCode").value(3));
		// Step two mails an activeCode to the new address; saveNewEmail with it returns the new
		// address, which login then accepts.
		mvc.perform(post("/workshop/myinformation/verifyNewEmail.do").session(session).param("oldEmail", email).param("newEmail", newEmail))
				.andExpect(jsonPath("$.result").value(true));
		m = Pattern.compile("activeCode=([0-9a-f]{32})").matcher(PortalHarness.lastMailTo(newEmail));
		assertTrue(m.find());
		mvc.perform(post("/workshop/myinformation/saveNewEmail.do").session(session).param("activeCode", m.group(1)))
				.andExpect(jsonPath("$.message").value(newEmail));
		MockHttpSession again = login(newEmail, "secret7");
		// The same activeCode cannot be used twice, and the second use answers 3.
		mvc.perform(post("/workshop/myinformation/saveNewEmail.do").session(again).param("activeCode", m.group(1)))
				.andExpect(jsonPath("$.message.errCode").value(3));
	}

	/** before activation the account changes its own e-mail and is mailed again there; another account's e-mail stays. */
	@Test
	public void unactivatedEmailChange() throws Exception {
		// Both accounts stay unactivated, yet the login below still succeeds.
		String email = "fresh" + RUN + "@example.com", other = "other" + RUN + "@example.com", newEmail = "fixed" + RUN + "@example.com";
		for (String e : new String[] { email, other }) {
			mvc.perform(post("/register.do").param("email", e).param("password", "secret10").param("verifyPass", "secret10"))
					.andExpect(jsonPath("$.result").value(true));
		}
		MockHttpSession session = login(email, "secret10");
		// Changing another account's address answers 3, and the count confirms that account still
		// holds its address.
		mvc.perform(post("/workshop/myinformation/updateUnActiveEmail.do").session(session).param("oldEmail", other).param("newEmail", "took" + RUN + "@example.com"))
				.andExpect(jsonPath("$.message.errCode").value(3));
		assertEquals(1, PortalHarness.count("SELECT COUNT(*) FROM t_dev_account_info WHERE c_email = ?", other));
		// Changing its own address returns the mail link and sends a fresh activeCode to the new
		// address.
		mvc.perform(post("/workshop/myinformation/updateUnActiveEmail.do").session(session).param("oldEmail", email).param("newEmail", newEmail))
				.andExpect(jsonPath("$.message").value("https://mail.example.com"));
		assertTrue(PortalHarness.lastMailTo(newEmail).contains("activeCode="));
	}

	/** an approved developer authorises an app for a published SDK; the signed authorisation file is uploaded and downloadable. */
	@Test
	public void appAuthorisation() throws Exception {
		String email = "app" + RUN + "@company.example";
		// The sign-up itself is not asserted here; only activation with the mailed code must
		// succeed.
		mvc.perform(post("/register.do").param("email", email).param("password", "secret8").param("verifyPass", "secret8"));
		Matcher m = Pattern.compile("activeCode=([0-9a-f]{32})").matcher(PortalHarness.lastMailTo(email));
		assertTrue(m.find());
		mvc.perform(post("/activateAccount.do").param("email", email).param("activeCode", m.group(1))).andExpect(jsonPath("$.result").value(true));
		MockHttpSession session = login(email, "secret8");
		String sdkId = "auth" + RUN, name = "authsdk" + RUN, appName = "App " + RUN;
		// The SDK name under parent sdkName displays as Auth SDK, and CKMS under that name is the
		// authorisation server offered for it.
		PortalHarness.sql("INSERT INTO t_dic(c_code, c_name, c_parent_code) VALUES(?, 'Auth SDK', 'sdkName'), ('CKMS', 'CKMS', ?)", name, name);
		PortalHarness.sql("INSERT INTO t_sdk_info(c_sdk_id, c_name, n_platform, n_sdk_authority, c_platform_version, n_status, c_copyright,"
				+ " c_internal_version, c_version, n_time, n_download_count, n_update_time) VALUES(?, ?, 1, 2, 'Android 8.0', 1, 'Example', '1', '1.0', 1, 0, 1)", sdkId, name);
		PortalHarness.sql("INSERT INTO t_sdk_extend_info(c_sdk_id, c_zip_path) VALUES(?, ?)", sdkId, sdkId + "/auth_v1.0.zip");
		// ajaxList shows the seeded SDK by its dictionary name, and getSdkAuthServer offers CKMS
		// for it.
		mvc.perform(post("/app/authorize/ajaxList.do").session(session)).andExpect(jsonPath("$.message[?(@.sdkId == '" + sdkId + "')].name").value("Auth SDK"));
		mvc.perform(get("/app/authorize/getSdkAuthServer.do").session(session).param("sdkId", sdkId)).andExpect(jsonPath("$.message[0].code").value("CKMS"));
		// Maps the SDK id to CKMS with value 1; the first submission swaps in an unknown id in
		// both sdkIds and this JSON and is refused with 116.
		String authServers = "[{\"sdkId\":\"" + sdkId + "\",\"CKMS\":\"1\"}]";
		mvc.perform(post("/app/authorize/submitAppAuthorize.do").session(session).param("appName", appName).param("packageName", "com.example.auth")
				.param("certHashval", "AB12CD").param("sdkIds", "none" + sdkId).param("authServers", authServers.replace(sdkId, "none" + sdkId))
				.param("suitStyle", "1").param("type", "1")).andExpect(jsonPath("$.message.errCode").value(116));
		mvc.perform(post("/app/authorize/submitAppAuthorize.do").session(session).param("appName", appName).param("packageName", "com.example.auth")
				.param("certHashval", "AB12CD").param("sdkIds", sdkId).param("authServers", authServers).param("suitStyle", "1").param("type", "1"))
				.andExpect(jsonPath("$.result").value(true));
		// Submitting the identical app a second time is refused with 106.
		mvc.perform(post("/app/authorize/submitAppAuthorize.do").session(session).param("appName", appName).param("packageName", "com.example.auth")
				.param("certHashval", "AB12CD").param("sdkIds", sdkId).param("authServers", authServers).param("suitStyle", "1").param("type", "1"))
				.andExpect(jsonPath("$.message.errCode").value(106));
		// The app id is taken from the account's first listed app, the one just created.
		String appId = com.jayway.jsonpath.JsonPath.read(mvc.perform(post("/app/authorize/getAppsByUserId.do").session(session))
				.andExpect(jsonPath("$.message[0].appName").value(appName)).andReturn().getResponse().getContentAsString(), "$.message[0].appId");
		// Exactly one CKMS row links the app to its SDK authorisation.
		assertEquals(1, PortalHarness.count("SELECT COUNT(*) FROM t_app_sdk_auth_info WHERE c_app_id = ? AND c_auth_server = 'CKMS'", appId));
		mvc.perform(post("/app/authorize/getAppInfoByUserId.do").session(session).param("appId", appId))
				.andExpect(jsonPath("$.message.authPath", containsString("http://127.0.0.1:8199/files/")));
		byte[] zip = mvc.perform(get("/app/authorize/downloadAuthFile.do").session(session).param("appId", appId)).andReturn().getResponse().getContentAsByteArray();
		// The downloaded authorisation file must be non-empty and start with the zip signature PK.
		assertTrue(zip.length > 0 && zip[0] == 'P' && zip[1] == 'K');
	}

	/** a developer cannot read the details of another developer's app. */
	@Test
	public void otherDevelopersAppRefused() throws Exception {
		String owner = activatedAccount("owner", "secret9");
		String appId = "foreign" + RUN;
		// The app is inserted directly and owned by the first account through its n_id; a second
		// account then asks for it and gets errCode 1.
		PortalHarness.sql("INSERT INTO t_app_info(c_app_id, c_name, c_package_name, n_dev_id) VALUES(?, 'Foreign App', 'com.example.foreign', ?)",
				appId, PortalHarness.count("SELECT n_id FROM t_dev_account_info WHERE c_email = ?", owner));
		MockHttpSession session = login(activatedAccount("peer", "secret9"), "secret9");
		mvc.perform(post("/app/authorize/getAppInfoByUserId.do").session(session).param("appId", appId))
				.andExpect(jsonPath("$.message.errCode").value(1));
	}
}
