/*
 * Jdbi SQL object that reads one row of table request by id into a RequestDTO.
 */
package org.obleria.pkidb.dao;

import org.jdbi.v3.sqlobject.config.RegisterBeanMapper;
import org.jdbi.v3.sqlobject.statement.SqlQuery;
import org.obleria.pkidb.dto.RequestDTO;

/**
 * PKCS#10 requests
 */
@RegisterBeanMapper(RequestDTO.class)
public interface RequestDAO {

	/**
	 * Returns null when no row has the id.
	 */
	@SqlQuery("SELECT * FROM request WHERE id = :id")
	RequestDTO getRequest(Long id);
}
