/*
 * Bean for rows of table servicerequest. It is loaded by ServiceRequestDAO and wrapped by
 * ServiceRequestBase, whose setters change it and whose commit writes back only statusInfo,
 * lifeCycle and roleId.
 */
package org.obleria.pkidb.dto;

/**
 * A service request (a row of table servicerequest), content as JSON
 */
public class ServiceRequestDTO {

	private Long id;
	/**
	 * Key that ServiceRequestFactoryRegistry uses to pick the class that represents this request.
	 */
	private String process;
	private Long originatorId;
	private Long recipientId;
	private Long roleId;
	/**
	 * Boxed, so a NULL column maps to null.
	 */
	private Integer lifeCycle;
	private String statusInfo;
	/**
	 * JSON text that ServiceRequestBase parses into a content view once and caches.
	 */
	private String content;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public Long getOriginatorId() {
		return originatorId;
	}

	public void setOriginatorId(Long originatorId) {
		this.originatorId = originatorId;
	}

	public Long getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(Long recipientId) {
		this.recipientId = recipientId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public Integer getLifeCycle() {
		return lifeCycle;
	}

	public void setLifeCycle(Integer lifeCycle) {
		this.lifeCycle = lifeCycle;
	}

	public String getStatusInfo() {
		return statusInfo;
	}

	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
