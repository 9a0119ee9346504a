/*
 * Jdbi SQL object for table signer: it finds a row by holder and name or by id, inserts one, and
 * updates its content.
 */
package org.obleria.pkidb.dao;

import org.jdbi.v3.sqlobject.config.RegisterBeanMapper;
import org.jdbi.v3.sqlobject.customizer.BindBean;
import org.jdbi.v3.sqlobject.statement.SqlQuery;
import org.jdbi.v3.sqlobject.statement.SqlUpdate;
import org.obleria.pkidb.dto.SignerDTO;

/**
 * Signers of holders
 */
@RegisterBeanMapper(SignerDTO.class)
public interface SignerDAO {

	/**
	 * Returns null when the holder has no signer of that name.
	 */
	@SqlQuery("SELECT * FROM signer WHERE holderId = :holderId AND name = :name")
	SignerDTO getSignerByHolderAndName(long holderId, String name);

	@SqlQuery("SELECT * FROM signer WHERE id = :id")
	SignerDTO getSigner(long id);

	/**
	 * Nothing is returned, so the new row's id has to be read back, for example with
	 * getSignerByHolderAndName.
	 */
	@SqlUpdate("INSERT INTO signer (holderId, name, content) VALUES (:holderId, :name, :content)")
	void create(@BindBean SignerDTO signer);

	/**
	 * Only content is written; holder and name stay as stored.
	 */
	@SqlUpdate("UPDATE signer SET content = :content WHERE id = :id")
	void update(@BindBean SignerDTO signer);
}
