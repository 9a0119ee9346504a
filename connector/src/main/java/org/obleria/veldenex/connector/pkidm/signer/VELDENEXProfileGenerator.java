/*
 * Creates a VELDENEX profile. The constructor fills the inherited signer DTO with holder id and
 * name. generate inserts that DTO through SignerDAO, then wraps the same DTO in a VELDENEXProfile.
 */
package org.obleria.veldenex.connector.pkidm.signer;

import org.jdbi.v3.core.Handle;
import org.jdbi.v3.core.Jdbi;
import org.obleria.pkidb.dao.SignerDAO;
import org.obleria.pkidm.PKIDMContext;
import org.obleria.pkidm.signer.SignerGeneratorBase;

public class VELDENEXProfileGenerator extends SignerGeneratorBase {

	public VELDENEXProfileGenerator(long holderId, String name) {
		this.dto.setHolderId(holderId);
		this.dto.setName(name);
	}

	@Override
	public VELDENEXProfile generate() {
		Jdbi jdbi = PKIDMContext.getJDBI();
		try (Handle handle = jdbi.open()) {
			SignerDAO dao = handle.attach(SignerDAO.class);
			dao.create(this.dto);
		}
		return new VELDENEXProfile(this.dto);
	}
}
