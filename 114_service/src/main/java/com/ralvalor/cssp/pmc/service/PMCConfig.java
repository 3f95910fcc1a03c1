/*
 * Configures a microservice: it registers a Spring plugin that loads application-context XML
 * files, and after startup launches a Netty RPC provider on an address, port and worker-thread
 * count read from system.properties. Three public init methods copy SMS, mail and mail-template
 * settings from a caller-supplied Prop into SmsUtil, MailUtil and static fields of Constants. This
 * class calls none of them, so the caller must run them before other code reads those Constants
 * fields. Each init method catches any exception and logs only a fixed message, so a failure skips
 * every assignment after the failing line.
 */
package com.ralvalor.cssp.pmc.service;

import com.ralvalor.cssp.open.core.util.SmsUtil;
import com.ralvalor.cssp.open.utils.Constants;
import com.ralvalor.cssp.open.utils.MailUtil;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

import java.net.BindException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PMCConfig extends MicroServiceConfig {
	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Fallbacks used by afterStart when system.properties lacks rpc.ip, rpc.port or
	 * rpc.maxWorkThread.
	 */
	private static final String IP = "127.0.0.1";
	private static final int PORT = 6666;
	private static final int MAXWORKTHREAD = 100;

	@Override
	public void configPlugin(Plugins me) {
		try {
			/**
			 * 引入Spring
			 */
			String[] configLocations = { "classpath*:/META-INF/spring/applicationContext-*.xml",
					"classpath*:/applicationContext.xml" };
			// The classpath*: prefix gathers matches from every classpath entry: each
			// applicationContext-*.xml under META-INF/spring plus a root applicationContext.xml.
			// If constructing the plugin throws, the trace is printed, the plugin is not added,
			// and startup continues without Spring.
			me.add(new SpringPlugin(configLocations));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterStart() {
		// The properties are read when afterStart runs, so a missing rpc.port yields 6666 and a
		// missing rpc.maxWorkThread yields 100.
		Prop prop = PropKit.use("system.properties");
		String ip = prop.get("rpc.ip", IP);
		int port = prop.getInt("rpc.port", PORT);
		int maxWorkThread = prop.getInt("rpc.maxWorkThread", MAXWORKTHREAD);
		try {
			// setMaxWorkThread returns the starter, so the thread limit is applied before start
			// binds ip:port. A BindException, for example when the port is already taken, is only
			// logged, and the service keeps running without the RPC provider.
			ProviderStarter.NETTY.setMaxWorkThread(maxWorkThread).start(ip, port);
			logger.debug("====>PMC服务{}:{}启动成功，最大工作线程数为{}个！", ip, port,maxWorkThread);
		} catch (BindException be) {
			logger.error("服务绑定异常",be);
		}catch (InterruptedException ie) {
			logger.error("线程异常",ie);
		}
	}

	/**
	 * 初始化短信服务
	 *
	 * @param prop
	 */
	public void initSMS(Prop prop) {
		try {
			String host = prop.get("sms.host");
			String port = prop.get("sms.port");
			// sms.port is passed on as a string while sms.proxy.port is read as an int, matching
			// the argument types SmsUtil.init takes.
			boolean useProxy = prop.getBoolean("sms.use.proxy");
			String proxyHost = prop.get("sms.proxy.host");

			int proxyPort = prop.getInt("sms.proxy.port");
			String sId = prop.get("sms.sid");
			String token = prop.get("sms.token");
			String appId = prop.get("sms.appid");
			SmsUtil.init(host, port, useProxy, proxyHost, proxyPort, sId, token, appId);
			// The template id is stored only after SmsUtil.init returns normally; if init throws,
			// this field keeps its earlier value.
			Constants.PHONE_IDENTIFY_ID = prop.get("sms.template.id");
		} catch (Exception e) {
			logger.error("初始化短信发送异常");
		}
	}

	/**
	 * 初始化邮件服务
	 *
	 * @param prop
	 */
	public void initMail(Prop prop) {
		try {
			String proxyHost = prop.get("mail.host");
			int port = prop.getInt("mail.port");
			String protocol = prop.get("mail.protocol");
			String username = prop.get("mail.username");
			String password = prop.get("mail.password");
			// These two Constants fields are assigned before MailUtil.init, so they hold the new
			// values even when init throws.
			Constants.FROM_MAIL_ADDRESS = prop.get("mail.fromMail");
			Constants.OPEN_HTML_URL = prop.get("open.html.url");
			MailUtil.init(proxyHost, port, protocol, username, password);
		} catch (Exception e) {
			logger.error("初始化邮件发送服务异常");
		}

	}

	/**
	 * 初始化config配置文件
	 *
	 * @param configProp
	 */
	public void initConfigPath(Prop configProp) {
		try {
			Constants.EMAIL_SKIP_PATH = configProp.get("email.route.path");
			Constants.EMIAL_SERVICE_ADDRESS = configProp.get("emial.service.address");
			Constants.EMAIL_SKIP_SUBJECT = configProp.get("email_skip_subject");
			Constants.EMAIL_ACTIVE_UPSIDE = configProp.get("email.active.upside");
			Constants.EMAIL_ACTIVE_DOWNSIDE = configProp.get("email.active.downside");
			Constants.EMAIL_RESET_SUBJECT = configProp.get("email.reset.subject");
			Constants.EMAIL_RESET_CONTENT1 = configProp.get("email.reset.content1");
			Constants.EMAIL_RESET_CONTENT2 = configProp.get("email.reset.content2");
			Constants.EMAIL_RESET_CONTENT3 = configProp.get("email.reset.content3");
			Constants.COMMON_MAIL_CONTENT1 = configProp.get("common.email.content1");
			Constants.COMMON_MAIL_CONTENT2 = configProp.get("common.email.content2");
			// 注册邮件
			Constants.REGISTER_EMAIL_CONTENT1 = configProp.get("register.email.content1");
			Constants.REGISTER_EMAIL_CONTENT3 = configProp.get("register.email.content3");
			Constants.REGISTER_EMAIL_CONTENT5 = configProp.get("register.email.content5");
			Constants.REGISTER_EMAIL_SUBJECT = configProp.get("register.email.subject");
			// 忘记密码的html
			Constants.FORGET_EMAIL_SUBJECT = configProp.get("forget.email.subject");
			Constants.FORGET_EMAIL_CONTENT1 = configProp.get("forget.email.content1");
			Constants.FORGET_EMAIL_CONTENT3 = configProp.get("forget.email.content3");
			Constants.FORGET_EMAIL_CONTENT5 = configProp.get("forget.email.content5");
			// 修改邮箱的html
			Constants.CHANGE_EMAIL_CONTENT1=configProp.get("change.email.content1");
			Constants.CHANGE_EMAIL_CONTENT3=configProp.get("change.email.content3");
			Constants.CHANGE_EMAIL_CONTENT5=configProp.get("change.email.content5");
			Constants.CHANGE_EMAIL_SUBJECT = configProp.get("change.email.subject");
			//修改邮箱的邮件
			Constants.MODIFY_EMAIL_CONTENT1=configProp.get("modify.email.content1");
			Constants.MODIFY_EMAIL_CONTENT3=configProp.get("modify.email.content3");
			Constants.MODIFY_EMAIL_CONTENT5=configProp.get("modify.email.content5");
			Constants.MODIFY_EMAIL_SUBJECT=configProp.get("modify.email.subject");
			// 重置密码邮件
			Constants.RESET_EMAIL_CONTENT1=configProp.get("reset.email.content1");
			Constants.RESET_EMAIL_CONTENT3=configProp.get("reset.email.content3");
			Constants.RESET_EMAIL_CONTENT5=configProp.get("reset.email.content5");
			Constants.RESET_EMAIL_CONTENT7=configProp.get("reset.email.content7");
			Constants.RESET_EMAIL_CONTENT9=configProp.get("reset.email.content9");
			Constants.RESET_EMAIL_CONTENT11=configProp.get("reset.email.content11");
			Constants.RESET_EMAIL_CONTENT13=configProp.get("reset.email.content13");
			Constants.RESET_EMAIL_SUBJECT=configProp.get("reset.email.subject");
			//驳回开放能力
			Constants.REJECT_EMAIL_CONTENT1=configProp.get("reject.email.content1");
			Constants.REJECT_EMAIL_CONTENT3=configProp.get("reject.email.content3");
			Constants.REJECT_EMAIL_CONTENT5=configProp.get("reject.email.content5");
			Constants.REJECT_EMAIL_SUBJECT=configProp.get("reject.email.subject");
			//通过开放能力的邮件
			Constants.PASS_EMAIL_CONTENT1=configProp.get("pass.email.content1");
			Constants.PASS_EMAIL_CONTENT3=configProp.get("pass.email.content3");
			Constants.PASS_EMAIL_SUBJECT=configProp.get("pass.email.subject");
			//通过开放能力的通知邮件
			Constants.PASS_NOTICE_EMAIL_SUBJECT=configProp.get("pass.notice.email.subject");
			Constants.PASS_NOTICE_EMAIL_CONTENT1=configProp.get("pass.notice.email.content1");
			Constants.PASS_NOTICE_EMAIL_CONTENT2=configProp.get("pass.notice.email.content2");
			Constants.PASS_NOTICE_EMAIL_CONTENT3=configProp.get("pass.notice.email.content3");
		} catch (Exception e) {
			// A failure midway leaves the earlier fields with their new values and the later ones
			// unchanged.
			logger.error("初始化config配置文件异常");
		}
	}
}
