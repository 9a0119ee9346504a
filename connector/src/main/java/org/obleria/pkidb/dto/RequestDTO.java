package org.obleria.pkidb.dto;

/**
 * A DER encoded PKCS#10 request (a row of table request)
 */
public class RequestDTO {

	private Long id;
	/**
	 * DER bytes of the PKCS#10 request.
	 */
	private byte[] bytes;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}
