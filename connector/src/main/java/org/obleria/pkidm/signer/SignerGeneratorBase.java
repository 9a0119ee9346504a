/*
 * Abstract base that gathers a new signer's JSON content in a fresh SignerDTO. Its subclass's
 * generate() turns that DTO into a SignerBase.
 */
package org.obleria.pkidm.signer;

import org.obleria.pkidb.dto.SignerDTO;
import org.obleria.pkidm.PKIDMContext;

/**
 * Base of the generators that create signers
 */
public abstract class SignerGeneratorBase {

	protected SignerDTO dto = new SignerDTO();

	public void setContent(SignerContent content) {
		// The content is serialized at once, so later changes to the object are not seen unless
		// setContent is called again.
		dto.setContent(PKIDMContext.writeContent(content));
	}

	public abstract SignerBase generate();
}
