/*
 * Jdbi SQL object for table subject: it reads by id or by name and type, inserts a subject, and
 * replaces its JSON content.
 */
package org.obleria.pkidb.dao;

import org.jdbi.v3.sqlobject.config.RegisterBeanMapper;
import org.jdbi.v3.sqlobject.customizer.BindBean;
import org.jdbi.v3.sqlobject.statement.GetGeneratedKeys;
import org.jdbi.v3.sqlobject.statement.SqlQuery;
import org.jdbi.v3.sqlobject.statement.SqlUpdate;
import org.obleria.pkidb.dto.SubjectDTO;

/**
 * Subjects of the trust center
 */
@RegisterBeanMapper(SubjectDTO.class)
public interface SubjectDAO {

	@SqlQuery("SELECT * FROM subject WHERE id = :id")
	SubjectDTO getSubject(long id);

	/**
	 * Both must match, so one name under two types gives two separate rows.
	 */
	@SqlQuery("SELECT * FROM subject WHERE name = :name AND type = :type")
	SubjectDTO getSubjectByNameAndType(String name, String type);

	/**
	 * Returns the generated id, which SubjectGeneratorBase stores in its DTO.
	 */
	@SqlUpdate("INSERT INTO subject (type, name, serviceRequestId, content) VALUES (:type, :name, :serviceRequestId, :content)")
	@GetGeneratedKeys("id")
	long insert(@BindBean SubjectDTO subject);

	/**
	 * Called by SubjectBase.commit; only the content column changes.
	 */
	@SqlUpdate("UPDATE subject SET content = :content WHERE id = :id")
	void updateContent(long id, String content);
}
