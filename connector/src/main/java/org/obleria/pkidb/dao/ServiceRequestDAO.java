/*
 * Jdbi SQL object for table servicerequest: it reads one row by id and writes back statusInfo,
 * lifeCycle and roleId.
 */
package org.obleria.pkidb.dao;

import org.jdbi.v3.sqlobject.config.RegisterBeanMapper;
import org.jdbi.v3.sqlobject.customizer.BindBean;
import org.jdbi.v3.sqlobject.statement.SqlQuery;
import org.jdbi.v3.sqlobject.statement.SqlUpdate;
import org.obleria.pkidb.dto.ServiceRequestDTO;

/**
 * Service requests
 */
@RegisterBeanMapper(ServiceRequestDTO.class)
public interface ServiceRequestDAO {

	@SqlQuery("SELECT * FROM servicerequest WHERE id = :id")
	ServiceRequestDTO getServiceRequest(long id);

	/**
	 * Only these three columns change; process, originator, recipient and content keep their
	 * stored values.
	 */
	@SqlUpdate("UPDATE servicerequest SET statusInfo = :statusInfo, lifeCycle = :lifeCycle, roleId = :roleId WHERE id = :id")
	void update(@BindBean ServiceRequestDTO serviceRequest);
}
