/*
 * Wraps a signer row as a VELDENEX profile. On first use it parses the content into
 * VELDENEXProfileContent and loads the holder row through a fresh JDBI handle. Both results are
 * cached so later calls reuse them.
 */
package org.obleria.veldenex.connector.pkidm.signer;

import org.jdbi.v3.core.Handle;
import org.jdbi.v3.core.Jdbi;
import org.obleria.pkidb.dao.HolderDAO;
import org.obleria.pkidb.dto.HolderDTO;
import org.obleria.pkidb.dto.SignerDTO;
import org.obleria.pkidm.PKIDMContext;
import org.obleria.pkidm.signer.SignerBase;

public class VELDENEXProfile extends SignerBase {

	private VELDENEXProfileContent content;
	private HolderDTO holder;

	public VELDENEXProfile(SignerDTO dto) {
		super(dto);
	}

	public VELDENEXProfileContent getContent() {
		if (this.content == null) {
			this.content = (VELDENEXProfileContent) parseContent(VELDENEXProfileContent.class);
		}
		return content;
	}

	public HolderDTO getHolder() {
		if (this.holder == null) {
			Jdbi jdbi = PKIDMContext.getJDBI();
			try (Handle handle = jdbi.open()) {
				HolderDAO dao = handle.attach(HolderDAO.class);
				// dto is the inherited signer DTO, and its holder id selects the holder row.
				this.holder = dao.getHolder(dto.getHolderId());
			}

		}
		return this.holder;
	}
}
