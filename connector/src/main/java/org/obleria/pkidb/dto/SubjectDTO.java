/*
 * Bean for rows of table subject, used by SubjectDAO, SubjectBase and SubjectGeneratorBase.
 */
package org.obleria.pkidb.dto;

/**
 * A subject of the trust center (a row of table subject), content as JSON
 */
public class SubjectDTO {

	private Long id;
	/**
	 * Key that SubjectFactoryRegistry uses to pick a class; together with name, it is the lookup
	 * of getSubjectByNameAndType.
	 */
	private String type;
	private String name;
	private Long serviceRequestId;
	/**
	 * JSON text, replaced as a whole by SubjectBase.commit.
	 */
	private String content;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getServiceRequestId() {
		return serviceRequestId;
	}

	public void setServiceRequestId(Long serviceRequestId) {
		this.serviceRequestId = serviceRequestId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
