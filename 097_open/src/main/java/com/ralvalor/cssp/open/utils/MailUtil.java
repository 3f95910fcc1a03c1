/*
 * Sends UTF-8 HTML mail through one shared JavaMail Session. init builds that session from host,
 * port, protocol and optional credentials, and sendHTMLMail builds each message on it, so init has
 * to run before any send.
 */
package com.ralvalor.cssp.open.utils;

import java.util.Date;
import java.util.Properties;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/** Sends HTML mail over SMTP; the server is set once by {@link #init}. */
public class MailUtil {
	/**
	 * Set by init and replaced on each later call; every message built afterwards uses the latest
	 * session.
	 */
	private static Session session;

	public static void init(String host, int port, String protocol, final String username, final String password) {
		Properties props = new Properties();
		// A null or empty protocol falls back to smtp; the keys below carry the protocol name,
		// e.g. "smtps" gives mail.smtps.host.
		String p = (protocol == null || protocol.isEmpty()) ? "smtp" : protocol;
		props.setProperty("mail.transport.protocol", p);
		props.setProperty("mail." + p + ".host", host);
		props.setProperty("mail." + p + ".port", String.valueOf(port));
		// Authentication is switched on only when a username is given; the password is passed
		// through as is.
		boolean auth = username != null && !username.isEmpty();
		props.setProperty("mail." + p + ".auth", String.valueOf(auth));
		session = auth ? Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(username, password);
			}
		}) : Session.getInstance(props);
	}

	public static void sendHTMLMail(String from, String to, String subject, String html) throws Exception {
		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		msg.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
		msg.setSubject(subject, "UTF-8");
		msg.setContent(html, "text/html;charset=UTF-8");
		msg.setSentDate(new Date());
		// Transport.send connects with the session's settings, sends and closes for each message,
		// throwing on failure.
		Transport.send(msg);
	}
}
