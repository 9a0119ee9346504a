/*
 * Bean for assignedrole rows, bound and mapped by RoleDAO through its getters and setters. It
 * links a subject to a role and records the service request that made the assignment.
 */
package org.obleria.pkidb.dto;

/**
 * A role assigned to a subject (a row of table assignedrole)
 */
public class AssignedRoleDTO {

	/**
	 * Boxed types, so unset values stay null in the bean.
	 */
	private Long subjectId;
	private Long roleId;
	private Long serviceRequestId;

	public Long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(Long subjectId) {
		this.subjectId = subjectId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public Long getServiceRequestId() {
		return serviceRequestId;
	}

	public void setServiceRequestId(Long serviceRequestId) {
		this.serviceRequestId = serviceRequestId;
	}
}
