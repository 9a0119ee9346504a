/*
 * Submits a stored PKCS#10 request to VELDENEX and records the issued certificate. execute
 * configures TLS. requestCertificate then fills the user data from the service request and sends
 * the CSR as PEM, asking for a certificate response. importCertificate decodes the Base64 reply,
 * stores the certificate for the request's originator and commits the request with its new status.
 */
package org.obleria.veldenex.connector.pkidm.action;

import de.cardcontact.smartcardhsmprovider.SmartCardHSMProvider;

import java.io.IOException;
import java.io.StringWriter;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Base64;
import org.veldenex.core.protocol.ws.client.gen.ApprovalException_Exception;
import org.veldenex.core.protocol.ws.client.gen.AuthorizationDeniedException_Exception;
import org.veldenex.core.protocol.ws.client.gen.CertificateResponse;
import org.veldenex.core.protocol.ws.client.gen.VeldenexException_Exception;
import org.veldenex.core.protocol.ws.client.gen.VeldenexWS;
import org.veldenex.core.protocol.ws.client.gen.NotFoundException_Exception;
import org.veldenex.core.protocol.ws.client.gen.UserDataVOWS;
import org.veldenex.core.protocol.ws.client.gen.UserDoesntFullfillEndEntityProfile_Exception;
import org.obleria.veldenex.connector.pkidm.servicerequest.VELDENEXCertificateRequest;
import org.obleria.pkidm.X509CertificateStore;
import org.obleria.pkidm.action.ServiceRequestActionException;

public class VELDENEXCertificateRequestAction extends VELDENEXAction {

	/**
	 * Passed as the request type, alongside the PEM CSR, in the certificateRequest call.
	 */
	public static final int CERT_REQ_TYPE_PKCS10 = 0;

	public static final String RESPONSETYPE_CERTIFICATE = "CERTIFICATE";

	public static final String ACTION = "action.approve";

	/**
	 * The same object as the superclass field, typed so the certificate request accessors can be
	 * reached.
	 */
	private VELDENEXCertificateRequest sr;

	public VELDENEXCertificateRequestAction(VELDENEXCertificateRequest serviceRequest) {
		super(serviceRequest);
		this.sr = serviceRequest;
	}

	@Override
	public void execute(SmartCardHSMProvider provider) {
		configureSSL(provider);
		requestCertificate();
	}

	private void requestCertificate() {
		VeldenexWS veldenex = getVeldenexWSPort();

		UserDataVOWS user = new UserDataVOWS();
		user.setUsername(sr.getUsername());
		user.setSubjectDN(sr.getSubjectDN());
		user.setCaName(sr.getCaName());
		user.setEmail(sr.getEmail());
		user.setSubjectAltName(sr.getSubjectAltName());
		user.setEndEntityProfileName(sr.getEndEntityProfileName());
		user.setCertificateProfileName(sr.getCertificateProfileName());

		try {
			String pem = getRequestAsPEM();

			// RESPONSETYPE_CERTIFICATE asks for the certificate itself, which importCertificate
			// expects as Base64 bytes.
			CertificateResponse resp = veldenex.certificateRequest(user, pem, CERT_REQ_TYPE_PKCS10, null,
					RESPONSETYPE_CERTIFICATE);
			System.out.println("Certificate Response Type: " + resp.getResponseType());
			System.out.println("Certificate Response: " + resp.getData().length);
			
			pem = new String(resp.getData());
            System.out.println(pem);
            importCertificate(resp.getData());

		} catch (IOException | ApprovalException_Exception | AuthorizationDeniedException_Exception
				| VeldenexException_Exception | NotFoundException_Exception
				| UserDoesntFullfillEndEntityProfile_Exception e) {
			// Web service rejections and PEM encoding errors both abort the action, with the
			// request id in the message.
			throw new ServiceRequestActionException("VELDENEXCertificateRequestAction failed (SR-ID: " + sr.getId() + "): " + e.getMessage(), e);
		}

	}
	
	/**
	 * Re-encodes the stored DER request as PEM. Closing the writer flushes it into strWriter
	 * before the text is read.
	 */
	private String getRequestAsPEM() throws IOException {
		// Encode CSR as PEM
		PKCS10CertificationRequest pkcs10 = new PKCS10CertificationRequest(sr.getPKCS10Request());
		StringWriter strWriter = new StringWriter();
		JcaPEMWriter pemWriter = new JcaPEMWriter(strWriter);

		pemWriter.writeObject(pkcs10);
		pemWriter.close();

		return strWriter.toString();
	}
	
	private void importCertificate(byte[] base64) {
		try {
            // Import certificate
            X509Certificate certificate = X509CertificateStore.toX509Certificate(Base64.decode(base64));
            // The certificate is linked to the request's originator as its subject.
            X509CertificateStore.importCertificate(certificate, sr.getOriginatorId(), true, sr.getId());

            sr.setStatusInfo("Certificate issued");
            // The status fields are set before commit so they are all persisted together, and the
            // role id is cleared on the request.
            sr.setLifeCycle(7);
            sr.setRoleId(null);
            sr.commit(null);

        } catch (CertificateException e) {
			// Data that cannot be decoded, or is not X.509, is reported with the request id.
			throw new ServiceRequestActionException("Certificate processing failed " + " (SR-ID: " + sr.getId() + "): " + e.getMessage(), e);
		}
	}
}
