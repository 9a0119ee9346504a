/*
 * Bean for rows of table role, mapped and bound by RoleDAO.
 */
package org.obleria.pkidb.dto;

/**
 * A role (a row of table role)
 */
public class RoleDTO {

	private Long id;
	private String name;
	/**
	 * Id of the role that manages this one, or null when none is set.
	 */
	private Long managingRoleId;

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

	public Long getManagingRoleId() {
		return managingRoleId;
	}

	public void setManagingRoleId(Long managingRoleId) {
		this.managingRoleId = managingRoleId;
	}
}
