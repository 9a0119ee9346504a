/*
 * Tests that importing X.509 certificates keeps one holder per subject DN and one row per distinct
 * certificate. It first runs the connector's context listener on an in-memory H2 database, so the
 * store and PKIDMContext work against the shipped schema. It then builds self-signed EC
 * certificates and imports them with and without a subject id. Finally it reads the holder and
 * certificate rows back through JDBI and the holder DAO.
 */
package org.obleria.pkidm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.servlet.ServletContextEvent;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.jdbi.v3.core.Handle;
import org.junit.jupiter.api.Test;
import org.obleria.pkidb.dao.HolderDAO;
import org.obleria.pkidb.dto.CertificateDTO;
import org.obleria.pkidb.dto.HolderDTO;
import org.obleria.veldenex.connector.VELDENEXConnectorServletContextListener;

public class X509CertificateStoreTest {

	/**
	 * Next serial number to use; each certificate built here takes one and increments it, so
	 * first, second and other get 1, 2 and 3.
	 */
	private static long serial = 1;

	/**
	 * Builds a self-signed certificate valid for one hour from now: the DN is both issuer and
	 * subject, and the pair's private key signs it.
	 */
	private static X509Certificate certificate(String dn, KeyPair kp) throws Exception {
		X500Principal name = new X500Principal(dn);
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(serial++),
				new Date(), new Date(System.currentTimeMillis() + 3600000), name, kp.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate())));
	}

	@Test
	public void holderPerSubjectDNSubjectReferenceAndOneRecordPerCertificate() throws Exception {
		// the database with the shipped schema, as the connector sets it up
		ServletContextHandler context = new ServletContextHandler();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so every later handle sees the same tables.
		context.setInitParameter("database.url", "jdbc:h2:mem:store;DB_CLOSE_DELAY=-1");
		context.setInitParameter("database.user", "sa");
		context.setInitParameter("database.password", "");
		// Must run before any import, so the database configured by these parameters exists when
		// the store and the queries below use it.
		new VELDENEXConnectorServletContextListener().contextInitialized(new ServletContextEvent(context.getServletContext()));

		KeyPair kp = KeyPairGenerator.getInstance("EC").generateKeyPair();
		X509Certificate first = certificate("CN=Holder A,O=Test", kp);
		// Same DN and key as first but a different serial, so it is a second certificate for the
		// same holder.
		X509Certificate second = certificate("CN=Holder A,O=Test", kp);
		X509Certificate other = certificate("CN=Holder B,O=Test", kp);

		CertificateDTO c1 = X509CertificateStore.importCertificate(first, 7L, true, 1);
		// Importing the same certificate again, with subject id 8, returns the existing record, as
		// the id assertion below checks.
		CertificateDTO again = X509CertificateStore.importCertificate(first, 8L, true, 2);
		// A null subject id here leaves holder A with 7 from the first import, as the getSubjectId
		// check shows.
		CertificateDTO c2 = X509CertificateStore.importCertificate(second, null, true, 3);
		CertificateDTO c3 = X509CertificateStore.importCertificate(other, null, true, 4);

		assertEquals(c1.getId(), again.getId());
		assertEquals(c1.getHolderId(), c2.getHolderId());
		assertNotEquals(c1.getHolderId(), c3.getHolderId());
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			// Four imports but three rows, since the repeated import of first adds none.
			assertEquals(3, handle.createQuery("SELECT COUNT(*) FROM certificate").mapTo(Integer.class).one());
			HolderDAO dao = handle.attach(HolderDAO.class);
			HolderDTO a = dao.getHolder(c1.getHolderId());
			assertEquals("CN=Holder A,O=Test", a.getName());
			assertEquals(7L, a.getSubjectId());
			// The holder's current certificate is the one imported last for its DN, second, not
			// first.
			assertEquals(c2.getId(), a.getCertificateId());
			// Holder B was only ever imported with a null subject id, so it has none.
			assertNull(dao.getHolder(c3.getHolderId()).getSubjectId());
		}
		// The stored bytes decode to a certificate equal to the original.
		assertEquals(first, X509CertificateStore.toX509Certificate(c1.getBytes()));
	}
}
