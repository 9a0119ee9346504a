package org.obleria.pkidb.dto;

/**
 * A holder of certificates, named by their subject DN (a row of table holder)
 */
public class HolderDTO {

	private Long id;
	/**
	 * The subject DN string; certificates with equal DN strings share this holder.
	 */
	private String name;
	private Long subjectId;
	/**
	 * The current certificate; null until one is imported with current set.
	 */
	private Long certificateId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(Long subjectId) {
		this.subjectId = subjectId;
	}

	public Long getCertificateId() {
		return certificateId;
	}

	public void setCertificateId(Long certificateId) {
		this.certificateId = certificateId;
	}
}
