package org.obleria.pkidb.dto;

/**
 * A signer of a holder (a row of table signer), content as JSON
 */
public class SignerDTO {

	private Long id;
	private Long holderId;
	/**
	 * Identifies the signer among the signers of one holder.
	 */
	private String name;
	/**
	 * Read and written through SignerContent classes.
	 */
	private String content;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
