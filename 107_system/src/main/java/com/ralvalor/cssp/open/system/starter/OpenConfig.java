/*
 * Startup of the open RPC service on the microservice framework. configPlugin registers the Spring
 * plugin, and afterStart then sets up mail, copies the message templates into static Constants
 * fields and starts the Netty RPC provider. Because the provider starts last, the static fields
 * are already set before it begins serving.
 */
package com.ralvalor.cssp.open.system.starter;

import com.ralvalor.cssp.open.utils.Constants;
import com.ralvalor.cssp.open.utils.MailUtil;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.config.MicroServiceConfig;
import com.ralvalor.platform.microservice.plugin.Plugins;
import com.ralvalor.platform.microservice.spring.SpringPlugin;
import com.ralvalor.platform.rpc.provider.ProviderStarter;

/**
 * The "open" RPC service: the Spring context of the open platform's services (applicationContext.xml),
 * the mail settings, then the RPC provider on rpc.ip:rpc.port (system.properties).
 */
public class OpenConfig extends MicroServiceConfig {

	@Override
	public void configPlugin(Plugins plugins) {
		// The classpath*: prefix picks up an applicationContext.xml from every classpath root, not
		// only the first one found.
		plugins.add(new SpringPlugin(new String[] { "classpath*:/applicationContext.xml" }));
	}

	@Override
	public void afterStart() {
		Prop prop = PropKit.use("system.properties");
		// MailUtil is set up once, process-wide, with host, port, protocol and credentials from
		// system.properties.
		MailUtil.init(prop.get("mail.host"), prop.getInt("mail.port"), prop.get("mail.protocol"),
				prop.get("mail.username"), prop.get("mail.password"));
		// Constants fields are static and shared by the whole process, so every mail sender reads
		// these values.
		Constants.FROM_MAIL_ADDRESS = prop.get("mail.fromMail");
		Constants.OPEN_HTML_URL = prop.get("open.html.url");
		Prop config = PropKit.use("config.properties");
		// Each message kind has a subject and numbered content pieces, each copied into the
		// Constants field of the same name.
		Constants.REGISTER_EMAIL_SUBJECT = config.get("register.email.subject");
		Constants.REGISTER_EMAIL_CONTENT1 = config.get("register.email.content1");
		Constants.REGISTER_EMAIL_CONTENT3 = config.get("register.email.content3");
		Constants.REGISTER_EMAIL_CONTENT5 = config.get("register.email.content5");
		Constants.FORGET_EMAIL_SUBJECT = config.get("forget.email.subject");
		Constants.FORGET_EMAIL_CONTENT1 = config.get("forget.email.content1");
		Constants.FORGET_EMAIL_CONTENT3 = config.get("forget.email.content3");
		Constants.FORGET_EMAIL_CONTENT5 = config.get("forget.email.content5");
		Constants.PASS_EMAIL_SUBJECT = config.get("pass.email.subject");
		Constants.PASS_EMAIL_CONTENT1 = config.get("pass.email.content1");
		Constants.PASS_EMAIL_CONTENT3 = config.get("pass.email.content3");
		Constants.REJECT_EMAIL_SUBJECT = config.get("reject.email.subject");
		Constants.REJECT_EMAIL_CONTENT1 = config.get("reject.email.content1");
		Constants.REJECT_EMAIL_CONTENT3 = config.get("reject.email.content3");
		Constants.REJECT_EMAIL_CONTENT5 = config.get("reject.email.content5");
		Constants.CHANGE_EMAIL_SUBJECT = config.get("change.email.subject");
		Constants.CHANGE_EMAIL_CONTENT1 = config.get("change.email.content1");
		Constants.CHANGE_EMAIL_CONTENT3 = config.get("change.email.content3");
		Constants.CHANGE_EMAIL_CONTENT5 = config.get("change.email.content5");
		Constants.COMMON_MAIL_CONTENT1 = config.get("common.email.content1");
		Constants.COMMON_MAIL_CONTENT2 = config.get("common.email.content2");
		try {
			ProviderStarter.NETTY.setMaxWorkThread(prop.getInt("rpc.maxWorkThread", 50))
					.start(prop.get("rpc.ip", "127.0.0.1"), prop.getInt("rpc.port", 7106));
		} catch (Exception e) {
			// Any start failure is rethrown as a ServiceException, so startup fails instead of
			// carrying on without RPC.
			throw ServiceException.create("open RPC服务启动失败", e);
		}
	}
}
