/*
 * Jdbi SQL object for table holder: it reads a row by id or by name, inserts a holder with name
 * and subject, and updates its subject and current certificate.
 */
package org.obleria.pkidb.dao;

import org.jdbi.v3.sqlobject.config.RegisterBeanMapper;
import org.jdbi.v3.sqlobject.customizer.BindBean;
import org.jdbi.v3.sqlobject.statement.GetGeneratedKeys;
import org.jdbi.v3.sqlobject.statement.SqlQuery;
import org.jdbi.v3.sqlobject.statement.SqlUpdate;
import org.obleria.pkidb.dto.HolderDTO;

/**
 * Holders of certificates
 */
@RegisterBeanMapper(HolderDTO.class)
public interface HolderDAO {

	@SqlQuery("SELECT * FROM holder WHERE id = :id")
	HolderDTO getHolder(long id);

	/**
	 * Returns null when no holder has the name.
	 */
	@SqlQuery("SELECT * FROM holder WHERE name = :name")
	HolderDTO getHolderByName(String name);

	/**
	 * The certificateId is not inserted; it can only be set later through update.
	 */
	@SqlUpdate("INSERT INTO holder (name, subjectId) VALUES (:name, :subjectId)")
	@GetGeneratedKeys("id")
	long insert(@BindBean HolderDTO holder);

	/**
	 * Both columns are written from the bean, so a null in either one stores NULL.
	 */
	@SqlUpdate("UPDATE holder SET subjectId = :subjectId, certificateId = :certificateId WHERE id = :id")
	void update(@BindBean HolderDTO holder);
}
