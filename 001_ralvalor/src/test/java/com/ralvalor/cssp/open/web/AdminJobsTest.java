/*
 * Runs the console's jobs end to end through MockMvc, using the shared harness, the local MySQL
 * database and Redis. start() runs once per class. On an empty user table it first does the
 * first-run setup, then inserts an operator with a bound card and logs it into the shared session
 * that most tests use. Each test names its rows with the RUN suffix, so reruns on the same
 * database don't collide. Results are checked both in the JSON replies and directly in the tables.
 */
package com.ralvalor.cssp.open.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/** Jobs of the admin console, driven through its controllers with the "open" service running. */
public class AdminJobsTest {
	static MockMvc mvc;
	/**
	 * Base-36 of the start time in ms, appended to every name so that runs on the same database
	 * stay apart.
	 */
	static final String RUN = Long.toString(System.currentTimeMillis(), 36);
	/**
	 * Logged in as the operator in start() and shared by the tests that need its rights.
	 */
	static MockHttpSession session;

	@BeforeClass
	public static void start() throws Exception {
		mvc = AdminHarness.start();
		// With an empty t_sys_user the console is uninitialised and says so. saveUser then creates
		// the "admin" user bound to a fresh card certificate, and that card logs admin in.
		if (AdminHarness.count("SELECT COUNT(*) FROM t_sys_user") == 0) {
			// first run: no operator yet
			mvc.perform(get("/init/initAdmin.do")).andExpect(jsonPath("$.message").value("system_not_initialized"));
			mvc.perform(post("/init/saveUser.do").param("sn", AdminHarness.cardCertHex("admin" + RUN)).param("cardId", "admin" + RUN))
					.andExpect(jsonPath("$.message").value("system_inition_success"));
			mvc.perform(post("/login.do").param("userName", "admin").param("cardId", "admin" + RUN)).andExpect(jsonPath("$.result").value(true));
		}
		// an operator of the system type with a bound USB key (card)
		AdminHarness.sql("INSERT INTO t_sys_user(c_user_name, c_password, c_name, n_status, n_type, n_time)"
				+ " VALUES(?, '3da85d918f81c18b3579258847f7eefdf0bb4e87', 'Operator', 1, 1, 1)", "op" + RUN);
		// Binds the card "card"+RUN, with the literal sn 'sn', to the operator inserted just above
		// with status 1 and type 1. The login below sends only the user name and card id.
		AdminHarness.sql("INSERT INTO t_sys_user_cert(n_user_id, c_sn, c_card_id, n_time) SELECT n_id, 'sn', ?, 1 FROM t_sys_user WHERE c_user_name = ?",
				"card" + RUN, "op" + RUN);
		// Logging in on this session makes it the operator's session for all the tests.
		session = new MockHttpSession();
		mvc.perform(post("/login.do").session(session).param("userName", "op" + RUN).param("cardId", "card" + RUN))
				.andExpect(jsonPath("$.result").value(true)).andExpect(jsonPath("$.message.userName").value("op" + RUN));
	}

	/** the first run (done in start() on a fresh DB) made the admin with its USB key; now the system is set up. */
	@Test
	public void firstRunInit() throws Exception {
		// Exactly one bound certificate for admin means admin was created only once on this
		// database.
		mvc.perform(get("/init/initAdmin.do")).andExpect(jsonPath("$.message").value("system_have_initialized"));
		assertEquals(1, AdminHarness.count("SELECT COUNT(*) FROM t_sys_user u JOIN t_sys_user_cert c ON c.n_user_id = u.n_id WHERE u.c_user_name = 'admin'"));
	}

	/** card login page data, login by card, menu, audit log, logout; a wrong card is refused. */
	@Test
	public void cardLoginMenuAndLogout() throws Exception {
		// A GET with a card id returns the owner's user name and a login URL on port 8406.
		mvc.perform(get("/login.do").param("cardId", "card" + RUN)).andExpect(jsonPath("$.message.info.userName").value("op" + RUN))
				.andExpect(jsonPath("$.message.info.loginUrl", containsString(":8406/login.do")));
		// An unknown card gives errCode 102 on the page data and 106 on login.
		mvc.perform(get("/login.do").param("cardId", "nocard" + RUN)).andExpect(jsonPath("$.message.errCode").value(102));
		mvc.perform(post("/login.do").param("userName", "op" + RUN).param("cardId", "nocard" + RUN))
				.andExpect(jsonPath("$.message.errCode").value(106));
		// A separate session is used so the logout at the end leaves the shared one logged in.
		MockHttpSession own = new MockHttpSession();
		mvc.perform(post("/login.do").session(own).param("userName", "op" + RUN).param("cardId", "card" + RUN)).andExpect(jsonPath("$.result").value(true));
		mvc.perform(get("/getFunctionMenu.do").session(own)).andExpect(jsonPath("$.message.2.properties.link").value("/system/user/ajaxList.do"));
		// Expects at least two log rows of type 1 for the operator, one for each login made here
		// and in start().
		assertTrue(AdminHarness.count("SELECT COUNT(*) FROM t_sys_log WHERE c_user_name = ? AND n_log_type = 1", "op" + RUN) >= 2);
		mvc.perform(post("/logout.do").session(own)).andExpect(jsonPath("$.result").value(true));
	}

	/** roles, users and their USB keys, function tree. */
	@Test
	public void usersRolesAndKeys() throws Exception {
		String role = "role" + RUN, user = "user" + RUN;
		// Creates a role with functions 4, 5 and 6; asking again for the same name returns errCode
		// 103.
		mvc.perform(post("/system/role/addRole.do").session(session).param("name", role).param("funcIds", "4,5,6"))
				.andExpect(jsonPath("$.result").value(true));
		mvc.perform(post("/system/role/isExistRoleName.do").session(session).param("roleName", role)).andExpect(jsonPath("$.message.errCode").value(103));
		// count() doubles as a lookup of the new role's id.
		long roleId = AdminHarness.count("SELECT n_id FROM t_sys_role WHERE c_name = ?", role);
		mvc.perform(post("/system/role/getRoleInfo.do").session(session).param("roleId", "" + roleId)).andExpect(jsonPath("$.message.name").value(role));
		// A full user saves. Saving the same user name again is refused with 101, and the name
		// check returns 103.
		mvc.perform(post("/system/user/saveUser.do").session(session).param("name", "U").param("userName", user).param("mobile", "13900000000")
				.param("email", user + "@example.com").param("roleId", "" + roleId)).andExpect(jsonPath("$.message").value("用户保存成功!"));
		mvc.perform(post("/system/user/saveUser.do").session(session).param("name", "U").param("userName", user))
				.andExpect(jsonPath("$.message.errCode").value(101));
		mvc.perform(post("/system/user/isExistUserName.do").session(session).param("userName", user)).andExpect(jsonPath("$.message.errCode").value(103));
		long userId = AdminHarness.count("SELECT n_id FROM t_sys_user WHERE c_user_name = ?", user);
		// The user's detail marks the given role as checked in its role list.
		mvc.perform(post("/system/user/getUserInfoById.do").session(session).param("userId", "" + userId))
				.andExpect(jsonPath("$.message.roleList[?(@.id == " + roleId + ")].checked").value(true));
		// The same certificate is bound twice: the first bind succeeds and the second returns
		// result false.
		String hex = AdminHarness.cardCertHex("key" + RUN);
		mvc.perform(post("/system/user/saveUserCert.do").session(session).param("userId", "" + userId).param("sn", hex).param("cardId", "key" + RUN))
				.andExpect(jsonPath("$.result").value(true));
		mvc.perform(post("/system/user/saveUserCert.do").session(session).param("userId", "" + userId).param("sn", hex).param("cardId", "key" + RUN))
				.andExpect(jsonPath("$.result").value(false));
		mvc.perform(post("/system/user/queryUserCertById.do").session(session).param("userId", "" + userId))
				.andExpect(jsonPath("$.message.cardId").value("key" + RUN));
		// The newly bound card logs the new user in without the shared session.
		mvc.perform(post("/login.do").param("userName", user).param("cardId", "key" + RUN)).andExpect(jsonPath("$.result").value(true));
		mvc.perform(post("/system/user/deleteUserCertById.do").session(session).param("cardId", "key" + RUN)).andExpect(jsonPath("$.result").value(true));
		// The first node of the function tree has a child with id 2. Deleting the role afterwards
		// cleans up.
		mvc.perform(get("/system/function/ajaxList.do").session(session)).andExpect(jsonPath("$.message[0].children[0].id").value(2));
		mvc.perform(post("/system/role/delRole.do").session(session).param("roleId", "" + roleId)).andExpect(jsonPath("$.result").value(true));
	}

	/** developer audit (pending list, detail, approval with mail and Redis flag, account type). */
	@Test
	public void developerAudit() throws Exception {
		// Creates, directly in SQL, a developer account in status 3 with a profile of account type
		// 2, so that it is waiting for audit.
		String email = "dev" + RUN + "@example.com";
		AdminHarness.sql("INSERT INTO t_dev_account_info(c_user_name, c_password, c_email, n_status, n_time) VALUES(?, 'x', ?, 3, 1)", "dev" + RUN, email);
		long id = AdminHarness.count("SELECT n_id FROM t_dev_account_info WHERE c_email = ?", email);
		AdminHarness.sql("INSERT INTO t_dev_info(n_dev_acc_id, n_dev_type, n_acc_type, c_mobile, c_name, n_time) VALUES(?, 1, 2, '13900000003', 'Dev', 1)", id);
		// The pending list, filtered by status 3 and the run's keyword, finds exactly this
		// developer.
		mvc.perform(post("/developer/list.do").session(session).param("status", "3").param("keyword", "dev" + RUN).param("pageNo", "1").param("pageSize", "10"))
				.andExpect(jsonPath("$.message.total").value(1)).andExpect(jsonPath("$.message.dataList[0].email").value(email));
		mvc.perform(post("/developer/finduserbyid.do").session(session).param("id", "" + id)).andExpect(jsonPath("$.message.name").value("Dev"));
		// Approving with status 4 updates the row and mails the developer a text that contains
		// their address.
		mvc.perform(post("/developer/auditdeveloper.do").session(session).param("id", "" + id).param("status", "4").param("auditRemark", "ok"))
				.andExpect(jsonPath("$.result").value(true));
		assertEquals(4, AdminHarness.count("SELECT n_status FROM t_dev_account_info WHERE n_id = ?", id));
		assertTrue(AdminHarness.lastMailTo(email).contains(email));
		// a second audit of the approved developer changes nothing, the cached status neither
		mvc.perform(post("/developer/auditdeveloper.do").session(session).param("id", "" + id).param("status", "5").param("auditRemark", "late"))
				.andExpect(jsonPath("$.message.errCode").value(103));
		// After the refused second audit, the Redis hash open_app_info still holds "4" under
		// dev_user_<id>_status.
		try (redis.clients.jedis.Jedis jedis = new redis.clients.jedis.Jedis("127.0.0.1", 6379)) {
			assertEquals("4", jedis.hget("open_app_info", "dev_user_" + id + "_status"));
		}
		// A status of 9 is answered with errCode 105.
		mvc.perform(post("/developer/auditdeveloper.do").session(session).param("id", "" + id).param("status", "9").param("auditRemark", "x"))
				.andExpect(jsonPath("$.message.errCode").value(105));
		// The upgrade changes n_acc_type from 2 to 1.
		mvc.perform(post("/developer/upgrade.do").session(session).param("id", "" + id).param("accType", "1")).andExpect(jsonPath("$.result").value(true));
		assertEquals(1, AdminHarness.count("SELECT n_acc_type FROM t_dev_info WHERE n_dev_acc_id = ?", id));
		// The platform dictionary lists Android first.
		mvc.perform(post("/developer/getdics.do").session(session).param("key", "platform")).andExpect(jsonPath("$.message.dataList[0].name").value("Android"));
	}

	/** ordinary accounts: search, detail, stop/start, password reset, delete. */
	@Test
	public void ordinaryAccounts() throws Exception {
		String email = "acc" + RUN + "@example.com";
		// Creates an ordinary account in status 2, which the list then finds by keyword.
		AdminHarness.sql("INSERT INTO t_dev_account_info(c_user_name, c_password, c_email, n_status, n_time) VALUES(?, 'x', ?, 2, 1)", "acc" + RUN, email);
		long id = AdminHarness.count("SELECT n_id FROM t_dev_account_info WHERE c_email = ?", email);
		mvc.perform(post("/user/common/ajaxList.do").session(session).param("pageNo", "1").param("pageSize", "10").param("keyWord", "acc" + RUN))
				.andExpect(jsonPath("$.message.total").value(1));
		mvc.perform(post("/user/common/queryInfoDetail.do").session(session).param("userId", "" + id)).andExpect(jsonPath("$.message.email").value(email));
		// Stopping sets n_using_status to 2. Starting and a password reset together leave it at 1,
		// with the password column equal to the value inserted for the operator in start().
		mvc.perform(post("/user/common/forbiddenUser.do").session(session).param("userId", "" + id)).andExpect(jsonPath("$.result").value(true));
		assertEquals(2, AdminHarness.count("SELECT n_using_status FROM t_dev_account_info WHERE n_id = ?", id));
		mvc.perform(post("/user/common/startoverUser.do").session(session).param("userId", "" + id)).andExpect(jsonPath("$.result").value(true));
		mvc.perform(post("/user/common/resetPwd.do").session(session).param("userId", "" + id)).andExpect(jsonPath("$.result").value(true));
		assertEquals(1, AdminHarness.count("SELECT COUNT(*) FROM t_dev_account_info WHERE n_id = ? AND n_using_status = 1"
				+ " AND c_password = '3da85d918f81c18b3579258847f7eefdf0bb4e87'", id));
		// After deletion the keyword search finds nothing.
		mvc.perform(post("/user/common/deleteUser.do").session(session).param("userId", "" + id)).andExpect(jsonPath("$.result").value(true));
		mvc.perform(post("/user/common/ajaxList.do").session(session).param("pageNo", "1").param("pageSize", "10").param("keyWord", "acc" + RUN))
				.andExpect(jsonPath("$.message.total").value(0));
	}

	/** authorised apps: list, detail, revoke and restore. */
	@Test
	public void appManagement() throws Exception {
		String app = "app" + RUN;
		// Creates an app in status 1; revoking sets it to 2 and restoring sets it back to 1.
		AdminHarness.sql("INSERT INTO t_app_info(c_app_id, c_name, c_package_name, n_time, n_type, n_dev_id, n_status) VALUES(?, ?, 'com.example.app', 1, 1, 1, 1)", app, "Name" + RUN);
		mvc.perform(post("/app/appCenter/ajaxList.do").session(session).param("pageNo", "1").param("pageSize", "10").param("keyWord", "Name" + RUN))
				.andExpect(jsonPath("$.message.total").value(1));
		mvc.perform(post("/app/appCenter/queryAppDetail.do").session(session).param("appId", app)).andExpect(jsonPath("$.message.packageName").value("com.example.app"));
		mvc.perform(post("/app/appCenter/revokeAuthorize.do").session(session).param("appId", app)).andExpect(jsonPath("$.result").value(true));
		assertEquals(2, AdminHarness.count("SELECT n_status FROM t_app_info WHERE c_app_id = ?", app));
		mvc.perform(post("/app/appCenter/startoverAuthorize.do").session(session).param("appId", app)).andExpect(jsonPath("$.result").value(true));
		assertEquals(1, AdminHarness.count("SELECT n_status FROM t_app_info WHERE c_app_id = ?", app));
		// A blank app id is refused with 103, and then the real delete removes the row.
		mvc.perform(post("/app/appCenter/deleteApplication.do").session(session).param("appId", " ")).andExpect(jsonPath("$.message.errCode").value(103));
		mvc.perform(post("/app/appCenter/deleteApplication.do").session(session).param("appId", app)).andExpect(jsonPath("$.result").value(true));
		assertEquals(0, AdminHarness.count("SELECT COUNT(*) FROM t_app_info WHERE c_app_id = ?", app));
	}

	/** SDK publishing (id, zip upload, logo, save) and the SDK catalogue (list, detail, unshelve, delete). */
	@Test
	public void sdkPublishingAndCatalogue() throws Exception {
		String name = "sdk" + RUN;
		// Adds an sdkName dictionary entry whose code is the SDK name used below.
		AdminHarness.sql("INSERT INTO t_dic(c_code, c_name, c_parent_code) VALUES(?, ?, 'sdkName')", name, "SDK " + RUN);
		// The new SDK id is read from the JSON reply and keys every later call.
		String sdkId = com.jayway.jsonpath.JsonPath.read(mvc.perform(get("/sdk/add/getSdkId.do").session(session)).andReturn().getResponse()
				.getContentAsString(), "$.message");
		mvc.perform(get("/sdk/add/getSdkName.do").session(session)).andExpect(jsonPath("$.message[?(@.code == '" + name + "')].name").value("SDK " + RUN));
		// A 12-byte upload named like a zip. It stays in memory because it is below the 1024-byte
		// threshold.
		org.apache.commons.fileupload.disk.DiskFileItem item = new org.apache.commons.fileupload.disk.DiskFileItem("file", "application/zip", false, "推送.zip", 1024, null);
		try (java.io.OutputStream out = item.getOutputStream()) {
			out.write("PK-zip-bytes".getBytes());
		}
		org.springframework.web.multipart.commons.CommonsMultipartFile zip = new org.springframework.web.multipart.commons.CommonsMultipartFile(item);
		// Type 2 with a SHA1Value of "0000" is refused with errCode 213. Type 1 stores the file
		// and returns a path that starts with the SDK id, then ts_v and the version.
		mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart("/sdk/add/handleFile.do").with(withFile(zip)).session(session)
				.param("type", "2").param("SHA1Value", "0000").param("sdkId", sdkId).param("version", "1.0"))
				.andExpect(jsonPath("$.message.errCode").value(213));
		String zipPath = com.jayway.jsonpath.JsonPath.read(mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders
				.multipart("/sdk/add/handleFile.do").with(withFile(zip)).session(session).param("type", "1").param("sdkId", sdkId).param("version", "1.0"))
				.andReturn().getResponse().getContentAsString(), "$.message");
		assertTrue(zipPath.startsWith(sdkId + "/ts_v1.0"));
		// The logo is sent as a MockMultipartFile, so file() works here, unlike for the
		// CommonsMultipartFile above.
		mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart("/sdk/add/saveSdkInfo.do")
				.file(new org.springframework.mock.web.MockMultipartFile("logoFile", "logo.png", "image/png", new byte[] { 1, 2, 3 })).session(session)
				.param("sdkId", sdkId).param("name", name).param("platform", "1").param("platformVersion", "Android 8.0").param("sdkAuthority", "2")
				.param("copyright", "Example " + RUN).param("preposeVersion", "0").param("version", "1.0").param("internalVersion", "1")
				.param("zipPath", zipPath).param("zipHashVal", "aa").param("zipInfo", "zip").param("expHashVal1", "bb")
				.param("expPath1", zipPath).param("demo1Intro", "demo").param("introduction", "intro"))
				.andExpect(jsonPath("$.result").value(true));
		// After saving, the name and platform pair is taken, so the check returns false.
		mvc.perform(post("/sdk/add/checkSdkNamePlatform.do").session(session).param("sdkName", name).param("platform", "1"))
				.andExpect(jsonPath("$.result").value(false));
		mvc.perform(post("/sdk/info/queryPublishedSdkList.do").session(session).param("pageNo", "1").param("pageSize", "10").param("copyright", "Example " + RUN))
				.andExpect(jsonPath("$.message.total").value(1)).andExpect(jsonPath("$.message.dataList[0].sdkId").value(sdkId));
		String detail = mvc.perform(post("/sdk/info/querySdkDetail.do").session(session).param("sdkId", sdkId).param("status", "1"))
				.andExpect(jsonPath("$.message.sdkId").value(sdkId)).andReturn().getResponse().getContentAsString();
		// the package and the logo open at the addresses given (the file server stand-in, as the portal gives them too)
		String zipUrl = com.jayway.jsonpath.JsonPath.read(detail, "$.message.zipPath");
		// The detail turns the stored path into a URL on the file server at port 8199. Fetching it
		// returns the 12 uploaded bytes, and the logo URL returns its 3 bytes.
		assertEquals("http://127.0.0.1:8199/files/" + zipPath, zipUrl);
		assertEquals("PK-zip-bytes", new String(new java.net.URL(zipUrl).openStream().readAllBytes()));
		org.junit.Assert.assertArrayEquals(new byte[] { 1, 2, 3 },
				new java.net.URL(com.jayway.jsonpath.JsonPath.read(detail, "$.message.logoPath")).openStream().readAllBytes());
		// new version 2.0: 1.0 goes to the history
		String zip2 = com.jayway.jsonpath.JsonPath.read(mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders
				.multipart("/sdk/add/handleFile.do").with(withFile(zip)).session(session).param("type", "1").param("sdkId", sdkId).param("version", "2.0"))
				.andReturn().getResponse().getContentAsString(), "$.message");
		// Publishing version 2.0 with preposeVersion 1.0 moves 1.0 into the history, which
		// getHistoryVerNo then lists first.
		mvc.perform(post("/sdk/info/updateSdkVer.do").session(session).param("sdkId", sdkId).param("name", name).param("platform", "1")
				.param("platformVersion", "Android 8.0").param("sdkAuthority", "2").param("copyright", "Example " + RUN).param("preposeVersion", "1.0")
				.param("version", "2.0").param("internalVersion", "2").param("zipPath", zip2).param("zipHashVal", "cc").param("zipInfo", "zip2")
				.param("expHashVal1", "dd").param("expPath1", zip2).param("demo1Intro", "demo2")).andExpect(jsonPath("$.result").value(true));
		mvc.perform(post("/sdk/info/getHistoryVerNo.do").session(session).param("sdkId", sdkId)).andExpect(jsonPath("$.message[0].value").value("1.0"));
		// Asking about the existing 2.0 with internal version 2 returns errCode 2.
		mvc.perform(post("/sdk/add/checkVersionIsExist.do").session(session).param("platform", "1").param("sdkId", sdkId).param("version", "2.0")
				.param("internalVersion", "2")).andExpect(jsonPath("$.message.errCode").value(2));
		// unshelving the latest version brings the previous one back
		mvc.perform(post("/sdk/info/removeSdk.do").session(session).param("sdkId", sdkId).param("version", "2.0").param("isLatest", "true"))
				.andExpect(jsonPath("$.result").value(true));
		// Removing the latest version, 2.0, puts 1.0 back in status 1.
		assertEquals(1, AdminHarness.count("SELECT COUNT(*) FROM t_sdk_info WHERE c_sdk_id = ? AND c_version = '1.0' AND n_status = 1", sdkId));
		mvc.perform(post("/sdk/info/removeSdk.do").session(session).param("sdkId", sdkId).param("version", "1.0").param("isLatest", "true"))
				.andExpect(jsonPath("$.result").value(true));
		// count() reads only the first row's status. After 1.0 is removed too it is 2, and the
		// removed list holds both versions.
		assertEquals(2, AdminHarness.count("SELECT n_status FROM t_sdk_info WHERE c_sdk_id = ?", sdkId));
		mvc.perform(post("/sdk/info/queryRemovedSdkList.do").session(session).param("pageNo", "1").param("pageSize", "10").param("copyright", "Example " + RUN))
				.andExpect(jsonPath("$.message.total").value(2));
		mvc.perform(post("/sdk/info/deleteSdk.do").session(session).param("sdkId", sdkId)).andExpect(jsonPath("$.result").value(true));
		// Deleting moves the status, again of the first row, to 3.
		assertEquals(3, AdminHarness.count("SELECT n_status FROM t_sdk_info WHERE c_sdk_id = ?", sdkId));
	}

	/**
	 * MockMvc's file() accepts only a MockMultipartFile, so this adds any MultipartFile straight
	 * to the request. It works only on requests built with multipart().
	 */
	static org.springframework.test.web.servlet.request.RequestPostProcessor withFile(org.springframework.web.multipart.MultipartFile file) {
		return request -> {
			((org.springframework.mock.web.MockMultipartHttpServletRequest) request).addFile(file);
			return request;
		};
	}
}
