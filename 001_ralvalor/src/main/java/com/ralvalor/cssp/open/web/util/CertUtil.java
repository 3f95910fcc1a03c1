/*
 * Turns a Base64 login certificate into an X509Certificate, and getCard then reads the card number
 * from the subject's CN.
 */
package com.ralvalor.cssp.open.web.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/** Login certificates of the admin console: the card number is the subject's CN. */
public class CertUtil {
	public static X509Certificate getCertFromStr(String certB64) throws Exception {
		// The MIME decoder skips line breaks, so certificate text wrapped over several lines still
		// decodes.
		byte[] der = Base64.getMimeDecoder().decode(certB64);
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
	}

	public static Card getCard(X509Certificate cert) throws Exception {
		Card card = new Card();
		// The subject DN is parsed as an LDAP name. If it has several CN parts the last one wins,
		// and if it has none the card number stays null.
		for (Rdn rdn : new LdapName(cert.getSubjectX500Principal().getName()).getRdns()) {
			if ("CN".equalsIgnoreCase(rdn.getType())) {
				card.setCardNo(String.valueOf(rdn.getValue()));
			}
		}
		return card;
	}
}
