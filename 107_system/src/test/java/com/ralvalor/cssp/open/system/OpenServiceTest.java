package com.ralvalor.cssp.open.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ralvalor.cssp.open.core.util.ErrMessage;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.AppStatisticsInfo;
import com.ralvalor.cssp.open.service.sdk.entity.TSdkInfo;
import com.ralvalor.cssp.open.service.sdk.service.TSdkInfoService;
import com.ralvalor.cssp.open.system.entity.OpenApp;
import com.ralvalor.cssp.open.system.entity.TAppInfo;
import com.ralvalor.cssp.open.system.service.IAccountInfoService;
import com.ralvalor.cssp.open.system.service.IAppInfoService;
import com.ralvalor.cssp.open.system.service.IAppStatisticsInfoService;
import com.ralvalor.cssp.open.system.service.IOpenAppInfoService;
import com.ralvalor.cssp.open.system.service.IUserService;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.starter.OpenConfig;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.platform.microservice.core.MicroService;
import com.ralvalor.platform.rpc.consumer.Service;
import com.ralvalor.platform.rpc.consumer.ServicePool;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.PasswordUtils;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.mail.internet.MimeMessage;
import org.junit.BeforeClass;
import org.junit.Test;

/** The "open" RPC service started from its own config on 7106, called through RPC as its callers do. */
public class OpenServiceTest {
	/**
	 * Shared across all tests; set once in start and read only by lastMailTo.
	 */
	static GreenMail mail;
	/**
	 * The current millis written in base 36 (1000 would give "rs"), appended to every seeded id,
	 * email and user name so each run gets its own rows.
	 */
	static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	@BeforeClass
	public static void start() {
		// The SMTP server must be running before any registration test, because the activation
		// mail has to land in its inbox for lastMailTo to find it.
		mail = new GreenMail(new ServerSetup(2525, "127.0.0.1", "smtp"));
		mail.start();
		MicroService.me().init(new OpenConfig());
		Service service = new Service();
		service.setAddr("127.0.0.1");
		service.setPort(7106);
		// Names this entry "open" and points it at port 7106, so the proxies the tests build send
		// their calls to the local instance.
		ServicePool.addService("open", service);
	}

	/**
	 * Scans every received mail and keeps the body of the last one whose first recipient equals
	 * the address, so the newest mail wins; returns null if no mail matches. The String cast
	 * assumes a plain single-part body.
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
	 * Opens a new connection for each statement and binds the arguments to the placeholders in
	 * order, starting at 1. JDBC auto-commits by default, so the service sees the rows at once.
	 */
	static void sql(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/open_platform", "root", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.executeUpdate();
		}
	}

	/** credentials of authorised apps for other services, from the DB then from the Redis cache. */
	@Test
	public void appCredentialsForOtherServices() throws Exception {
		String app1 = "app1" + RUN, app2 = "app2" + RUN;
		sql("INSERT INTO t_app_info(c_app_id, c_name, c_package_name, c_secretkey, c_token, n_time, n_type, n_dev_id, n_suit_style, n_status)"
				+ " VALUES(?, 'App One', 'com.example.one', 'key1', '{}', 1, 1, 1, '1', 1), (?, 'App Two', 'com.example.two', 'key2', '{}', 1, 1, 1, '1', 2)", app1, app2);
		IOpenAppInfoService service = DefaultServiceRefer.getServiceRefer(IOpenAppInfoService.class);
		// Three ids are asked for: app1 is authorised (status 1), app2 has status 2 and the third
		// does not exist, so exactly one entry comes back.
		Map<String, OpenApp> apps = service.queryAppInfo(app1, app2, "none" + RUN);
		assertEquals(1, apps.size());
		assertEquals("key1", apps.get(app1).getSecretKey());
		// second call is answered from the cache
		assertEquals("com.example.one", service.queryAppInfo(app1).get(app1).getPkgName());
	}

	/** each appId must come with its own package; swapped packages match no app. */
	@Test
	public void appIdAndPackageMatchAsPairs() throws Exception {
		String app1 = "pair1" + RUN, app2 = "pair2" + RUN;
		sql("INSERT INTO t_app_info(c_app_id, c_name, c_package_name, c_secretkey, c_token, n_time, n_type, n_dev_id, n_suit_style, n_status)"
				+ " VALUES(?, 'Pair One', 'com.example.one', 'key1', '{}', 1, 1, 1, '1', 1), (?, 'Pair Two', 'com.example.two', 'key2', '{}', 1, 1, 1, '1', 1)", app1, app2);
		IOpenAppInfoService service = DefaultServiceRefer.getServiceRefer(IOpenAppInfoService.class);
		// Each map pairs one appId with one package, so crossing the packages leaves neither pair
		// matching a row.
		List<Map<String, String>> swapped = java.util.Arrays.asList(java.util.Collections.singletonMap(app1, "com.example.two"),
				java.util.Collections.singletonMap(app2, "com.example.one"));
		assertEquals(0, service.queryAppInfoList(swapped).size());
		sql("DELETE FROM t_app_info WHERE c_app_id IN (?, ?)", app1, app2);
	}

	/** an admin revoke also drops the app's appId + package cache entries; the admin list pages apps by condition and time. */
	@Test
	public void revokedAppLeavesCacheAndPagedList() throws Exception {
		String app = "rev" + RUN;
		sql("INSERT INTO t_app_info(c_app_id, c_name, c_package_name, c_secretkey, c_token, n_time, n_type, n_dev_id, n_suit_style, n_status)"
				+ " VALUES(?, ?, 'com.example.rev', 'key3', '{}', 5, 2, 1, '1', 1)", app, "Rev " + RUN);
		IOpenAppInfoService service = DefaultServiceRefer.getServiceRefer(IOpenAppInfoService.class);
		List<Map<String, String>> query = java.util.Collections.singletonList(java.util.Collections.singletonMap(app, "com.example.rev"));
		assertEquals("key3", service.queryAppInfoList(query).get(0).getSecretKey());
		// Repeating the same query must give the same single row, whether the answer comes from
		// the database or from the cache.
		assertEquals(1, service.queryAppInfoList(query).size());
		IAppInfoService apps = DefaultServiceRefer.getServiceRefer(IAppInfoService.class);
		TAppInfo condition = new TAppInfo();
		condition.setAppName("Rev " + RUN);
		condition.setType(2);
		DateQueryBean dates = new DateQueryBean();
		dates.setTimeStart(5L);
		// Page 1 with 10 per page, no sort column and no sort order; the name and type in the
		// condition narrow the list to the seeded row.
		LitePaging<TAppInfo> page = apps.queryInfoList(condition, 1, 10, null, null, dates);
		assertEquals(1, page.getTotalCount());
		assertEquals(app, page.getDataList().get(0).getAppId());
		// With the row's n_time at 5, a start of 5 keeps the row and a start of 6 drops it, so the
		// lower time bound includes its own value.
		dates.setTimeStart(6L);
		assertEquals(0, apps.queryInfoList(condition, 1, 10, null, null, dates).getTotalCount());
		apps.revokeAuthorize(app);
		// After the revoke, the same appId and package query must come back empty, which shows the
		// cached entry was dropped as well.
		assertTrue(service.queryAppInfoList(query).isEmpty());
		sql("DELETE FROM t_app_info WHERE c_app_id = ?", app);
	}

	/** SDKs of a name, one SDK by id, and null (not an error) for an unknown SDK's detail. */
	@Test
	public void sdkLookups() throws Exception {
		String sdkId = "look" + RUN;
		sql("INSERT INTO t_sdk_info(c_sdk_id, c_name, n_platform, n_sdk_authority, n_status, c_version, n_time, n_update_time) VALUES(?, ?, 1, 2, 1, '1.0', 1, 1)", sdkId, sdkId);
		TSdkInfoService sdks = DefaultServiceRefer.getServiceRefer(TSdkInfoService.class);
		List<Map<String, Object>> named = sdks.checkSdkName(sdkId);
		assertEquals(1, named.size());
		assertEquals(sdkId, named.get(0).get("sdkId"));
		// The id arrives in a map as some Number type, so it is read through Number rather than
		// cast to Long.
		TSdkInfo sdk = sdks.querySDKInfoById(((Number) named.get(0).get("id")).longValue());
		assertEquals(sdkId, sdk.getSdkId());
		assertEquals("1.0", sdk.getVersion());
		assertNull(sdks.querySDKInfoById(-1L));
		// An unknown SDK id gives null, not an error.
		assertNull(sdks.querySdkDetail("none" + RUN, 1, ""));
		sql("DELETE FROM t_sdk_info WHERE c_sdk_id = ?", sdkId);
	}

	/** statistics list the authorised apps only. */
	@Test
	public void appStatistics() throws Exception {
		String app = "stat" + RUN;
		sql("INSERT INTO t_app_info(c_app_id, c_name, c_package_name, n_time, n_type, n_dev_id, n_status) VALUES(?, 'Stat', 'com.example.stat', 1, 2, 1, 1),"
				+ " (?, 'Revoked', 'com.example.rev', 1, 2, 1, 2)", app, app + "r");
		List<AppStatisticsInfo> list = DefaultServiceRefer.getServiceRefer(IAppStatisticsInfoService.class).getAppStatisticsInfo();
		assertTrue(list.stream().anyMatch(i -> app.equals(i.getAppIdentifier()) && i.getAppType() == 2));
		assertFalse(list.stream().anyMatch(i -> (app + "r").equals(i.getAppIdentifier())));
	}

	/** Activation rules: wrong code, right code, already activated; the mail carries the link. */
	@Test
	public void activationCodeRules() throws Exception {
		IAccountInfoService accounts = DefaultServiceRefer.getServiceRefer(IAccountInfoService.class);
		String email = "act" + RUN + "@example.com";
		// For an address that has not been used, the check succeeds.
		assertTrue(accounts.checkEmailExist(email).isResult());
		// The password is SHA-1 encoded before the call, and the last argument is the base of the
		// activation link.
		accounts.register(email, PasswordUtils.encodePasswordSHA1("secret1"), "http://127.0.0.1:8107");
		String body = lastMailTo(email);
		assertNotNull(body);
		Matcher m = Pattern.compile("activeCode=([0-9a-f]{32})").matcher(body);
		assertTrue(m.find());
		// A wrong code fails with 104; checking the email before activation also gives 104.
		assertEquals(104, code(accounts.getActiveNote(email, "0000")));
		assertEquals(104, code(accounts.checkEmailExist(email)));
		assertTrue(accounts.getActiveNote(email, m.group(1)).isResult());
		// The right code works once; using it again gives 108, and after activation the email
		// check gives 105.
		assertEquals(108, code(accounts.getActiveNote(email, m.group(1))));
		assertEquals(105, code(accounts.checkEmailExist(email)));
	}

	/** An internal address is approved at activation (status 4, internal account type). */
	@Test
	public void internalAddressIsApprovedAtActivation() throws Exception {
		IAccountInfoService accounts = DefaultServiceRefer.getServiceRefer(IAccountInfoService.class);
		String email = "in" + RUN + "@company.example";
		// An empty link base still produces a mail that carries the activeCode.
		accounts.register(email, PasswordUtils.encodePasswordSHA1("secret1"), "");
		Matcher m = Pattern.compile("activeCode=([0-9a-f]{32})").matcher(lastMailTo(email));
		assertTrue(m.find());
		assertTrue(accounts.getActiveNote(email, m.group(1)).isResult());
		// Status 4 is ENUM_ACCOUNT_STATUS.auditThrough, so this account goes straight to approved
		// when it is activated.
		assertEquals(Integer.valueOf(4), accounts.getAccountInfoByEmail(email).getStatus());
		assertEquals(Integer.valueOf(1), accounts.getAccountInfoByEmail(email).getAccType());
	}

	/** operators listed by a user-name condition, in the chosen order. */
	@Test
	public void usersBySearchAndSort() throws Exception {
		for (String n : new String[] {"qa", "qb"}) {
			sql("INSERT INTO t_sys_user(c_user_name, c_password, c_name, n_status, n_type, n_time) VALUES(?, 'x', 'Q', 1, 1, 1)", n + RUN);
		}
		TUser condition = new TUser();
		// The condition is RUN alone, and it must match both seeded names, since the test expects
		// a total of 2.
		condition.setUserName(RUN);
		// The sort column is given with its table alias. With DESC order, "qb…" comes before
		// "qa…".
		LitePaging<TUser> page = DefaultServiceRefer.getServiceRefer(IUserService.class).queryAllUsers(condition, 1, 10, "u.c_user_name", "DESC");
		assertEquals(2, page.getTotalCount());
		assertEquals("qb" + RUN, page.getDataList().get(0).getUserName());
		sql("DELETE FROM t_sys_user WHERE c_user_name LIKE ?", "%" + RUN);
	}

	/**
	 * First asserts that the call failed, then reads the numeric code from the ErrMessage it
	 * carries.
	 */
	static int code(ReturnCodeUtil r) {
		assertFalse(r.isResult());
		return ((ErrMessage) r.getMessage()).getErrCode();
	}
}
