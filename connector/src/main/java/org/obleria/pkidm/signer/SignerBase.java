package org.obleria.pkidm.signer;

import org.jdbi.v3.core.Handle;
import org.obleria.pkidb.dao.SignerDAO;
import org.obleria.pkidb.dto.SignerDTO;
import org.obleria.pkidm.PKIDMContext;

/**
 * Base of the signers, backed by a row of table signer
 */
public class SignerBase {

	protected SignerDTO dto;

	public SignerBase(SignerDTO dto) {
		this.dto = dto;
	}

	/**
	 * Parsed anew on every call; changes to the result are stored only through setContent and
	 * commit.
	 */
	protected SignerContent parseContent(Class<? extends SignerContent> content) {
		return PKIDMContext.readContent(dto.getContent(), content);
	}

	public void setContent(SignerContent content) {
		dto.setContent(PKIDMContext.writeContent(content));
	}

	/**
	 * Write the content back to the database
	 */
	public void commit() {
		// Only the content column is written.
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			handle.attach(SignerDAO.class).update(dto);
		}
	}
}
