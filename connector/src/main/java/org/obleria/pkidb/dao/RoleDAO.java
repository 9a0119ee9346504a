/*
 * Jdbi SQL object for tables role and assignedrole. It looks up a role by name, inserts one,
 * changes its managing role, and reads or inserts the assignment of a role to a subject. Both DTOs
 * are mapped by their bean properties.
 */
package org.obleria.pkidb.dao;

import org.jdbi.v3.sqlobject.config.RegisterBeanMapper;
import org.jdbi.v3.sqlobject.customizer.BindBean;
import org.jdbi.v3.sqlobject.statement.GetGeneratedKeys;
import org.jdbi.v3.sqlobject.statement.SqlQuery;
import org.jdbi.v3.sqlobject.statement.SqlUpdate;
import org.obleria.pkidb.dto.AssignedRoleDTO;
import org.obleria.pkidb.dto.RoleDTO;

/**
 * Roles and their assignment to subjects
 */
@RegisterBeanMapper(RoleDTO.class)
@RegisterBeanMapper(AssignedRoleDTO.class)
public interface RoleDAO {

	@SqlQuery("SELECT * FROM role WHERE name = :name")
	RoleDTO getRole(String name);

	/**
	 * Returns the generated id of the new role.
	 */
	@SqlUpdate("INSERT INTO role (name, managingRoleId) VALUES (:name, :managingRoleId)")
	@GetGeneratedKeys("id")
	long insert(@BindBean RoleDTO role);

	/**
	 * The parameter is a primitive long, so this method can't set the managing role to NULL.
	 */
	@SqlUpdate("UPDATE role SET managingRoleId = :managingRoleId WHERE id = :id")
	void updateManagingRoleId(long id, long managingRoleId);

	/**
	 * Returns null when the subject has no assignment of that role.
	 */
	@SqlQuery("SELECT * FROM assignedrole WHERE subjectId = :subjectId AND roleId = :roleId")
	AssignedRoleDTO getAssignedRole(long subjectId, long roleId);

	/**
	 * No generated key is returned for assignments.
	 */
	@SqlUpdate("INSERT INTO assignedrole (subjectId, roleId, serviceRequestId) VALUES (:subjectId, :roleId, :serviceRequestId)")
	void insert(@BindBean AssignedRoleDTO assignedRole);
}
