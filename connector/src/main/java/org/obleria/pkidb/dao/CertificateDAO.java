/*
 * Jdbi SQL object for table certificate: it fetches one row by issuer and serial and inserts a
 * row, returning the generated id. Rows map to CertificateDTO through its bean properties.
 */
package org.obleria.pkidb.dao;

import org.jdbi.v3.sqlobject.config.RegisterBeanMapper;
import org.jdbi.v3.sqlobject.customizer.BindBean;
import org.jdbi.v3.sqlobject.statement.GetGeneratedKeys;
import org.jdbi.v3.sqlobject.statement.SqlQuery;
import org.jdbi.v3.sqlobject.statement.SqlUpdate;
import org.obleria.pkidb.dto.CertificateDTO;

/**
 * Certificates, found by issuer and serial number
 */
@RegisterBeanMapper(CertificateDTO.class)
public interface CertificateDAO {

	/**
	 * Returns null when no row matches; issuer and serial must be written exactly as they were at
	 * insert.
	 */
	@SqlQuery("SELECT * FROM certificate WHERE issuer = :issuer AND serial = :serial")
	CertificateDTO getCertificate(String issuer, String serial);

	/**
	 * The id column is left to the database, and its generated value is returned.
	 */
	@SqlUpdate("INSERT INTO certificate (holderId, issuer, serial, bytes, serviceRequestId) VALUES (:holderId, :issuer, :serial, :bytes, :serviceRequestId)")
	@GetGeneratedKeys("id")
	long insert(@BindBean CertificateDTO certificate);
}
