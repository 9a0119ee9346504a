package org.obleria.pkidm.subject;

/**
 * Content of a trust center subject
 */
public class TrustCenterContent implements SubjectContentView {

	/**
	 * Null when the content has no operatorRoleId.
	 */
	public Long operatorRoleId;
}
