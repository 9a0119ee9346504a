/*
 * Subject whose JSON content is read as TrustCenterContent, so that it can expose the operator
 * role id.
 */
package org.obleria.pkidm.subject;

import org.obleria.pkidb.dto.SubjectDTO;

/**
 * A trust center subject
 */
public class TrustCenter extends SubjectBase {

	public TrustCenter(SubjectDTO dto) {
		super(dto);
	}

	public Long getOperatorRoleId() {
		// Null when the stored content has no operatorRoleId property.
		return ((TrustCenterContent) getContentView(TrustCenterContent.class)).operatorRoleId;
	}
}
