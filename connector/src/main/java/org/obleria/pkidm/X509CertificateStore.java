package org.obleria.pkidm;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.jdbi.v3.core.Handle;
import org.obleria.pkidb.dao.CertificateDAO;
import org.obleria.pkidb.dao.HolderDAO;
import org.obleria.pkidb.dto.CertificateDTO;
import org.obleria.pkidb.dto.HolderDTO;

/**
 * Store of X.509 certificates, each kept under the holder named by its subject DN
 */
public class X509CertificateStore {

	/**
	 * The bytes must hold one certificate; otherwise CertificateException is thrown.
	 */
	public static X509Certificate toX509Certificate(byte[] der) throws CertificateException {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
	}

	/**
	 * Import a certificate, unless a certificate with the same issuer and serial number is stored already
	 *
	 * @param certificate the certificate
	 * @param subjectId the subject the holder belongs to, or null to leave the holder's subject as is
	 * @param current true to make the certificate the holder's current one
	 * @param serviceRequestId the service request importing the certificate
	 * @return the stored certificate
	 * @throws CertificateException the certificate can't be encoded
	 */
	public static CertificateDTO importCertificate(X509Certificate certificate, Long subjectId, boolean current, long serviceRequestId) throws CertificateException {
		String issuer = certificate.getIssuerX500Principal().getName();
		// The serial is stored as lowercase hex, e.g. 4096 becomes "1000".
		String serial = certificate.getSerialNumber().toString(16);

		try (Handle handle = PKIDMContext.getJDBI().open()) {
			CertificateDAO certificateDAO = handle.attach(CertificateDAO.class);
			CertificateDTO cert = certificateDAO.getCertificate(issuer, serial);
			// A repeated import returns the stored row unchanged, so neither the holder's subject
			// nor its current certificate is updated.
			if (cert != null) {
				return cert;
			}

			HolderDAO holderDAO = handle.attach(HolderDAO.class);
			String name = certificate.getSubjectX500Principal().getName();
			// Holders are found by the exact DN string, so certificates of one subject share a
			// holder.
			HolderDTO holder = holderDAO.getHolderByName(name);
			if (holder == null) {
				holder = new HolderDTO();
				holder.setName(name);
				// Here subjectId is still null; it is set by the update below.
				holder.setId(holderDAO.insert(holder));
			}

			cert = new CertificateDTO();
			cert.setHolderId(holder.getId());
			cert.setIssuer(issuer);
			cert.setSerial(serial);
			cert.setBytes(certificate.getEncoded());
			cert.setServiceRequestId(serviceRequestId);
			cert.setId(certificateDAO.insert(cert));

			// The update writes both columns, so the values loaded with the holder are kept unless
			// changed here.
			if (subjectId != null) {
				holder.setSubjectId(subjectId);
			}
			if (current) {
				holder.setCertificateId(cert.getId());
			}
			// Always runs, even if neither field changed; the loaded values are written back as
			// they were.
			holderDAO.update(holder);
			return cert;
		}
	}
}
