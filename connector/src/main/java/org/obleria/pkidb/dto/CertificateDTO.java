/*
 * Bean for rows of table certificate, bound and mapped by CertificateDAO. X509CertificateStore
 * fills it when it imports a certificate.
 */
package org.obleria.pkidb.dto;

/**
 * A certificate in DER encoding (a row of table certificate)
 */
public class CertificateDTO {

	private Long id;
	private Long holderId;
	/**
	 * Filled from X500Principal.getName(), which gives the issuer in RFC 2253 form.
	 */
	private String issuer;
	/**
	 * Filled by X509CertificateStore as the serial number in lowercase hex without leading zeros;
	 * for example, 4095 becomes "fff".
	 */
	private String serial;
	/**
	 * DER encoding, as returned by X509Certificate.getEncoded().
	 */
	private byte[] bytes;
	private Long serviceRequestId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getHolderId() {
		return holderId;
	}

	public void setHolderId(Long holderId) {
		this.holderId = holderId;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public Long getServiceRequestId() {
		return serviceRequestId;
	}

	public void setServiceRequestId(Long serviceRequestId) {
		this.serviceRequestId = serviceRequestId;
	}
}
