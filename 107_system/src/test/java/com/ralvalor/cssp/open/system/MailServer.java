package com.ralvalor.cssp.open.system;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import javax.mail.internet.MimeMessage;

/**
 * SMTP server for a local run of the open service (GreenMail on 127.0.0.1:2525): prints every mail it
 * receives. mvn -q -f 107_system/pom.xml exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.ralvalor.cssp.open.system.MailServer
 */
public class MailServer {
	public static void main(String[] args) throws Exception {
		GreenMail mail = new GreenMail(new ServerSetup(2525, "127.0.0.1", "smtp"));
		mail.start();
		System.out.println("SMTP on 127.0.0.1:2525");
		// the received list is grouped by mailbox, not by arrival, so printed mails are remembered
		java.util.Set<MimeMessage> seen = new java.util.HashSet<>();
		while (true) {
			for (MimeMessage m : mail.getReceivedMessages()) {
				if (seen.add(m)) {
					System.out.println("MAIL to " + m.getAllRecipients()[0] + " | " + m.getSubject() + " | " + m.getContent());
				}
			}
			Thread.sleep(500);
		}
	}
}
