/*
 * Content view for VELDENEX subjects, holding a single url.
 */
package org.obleria.veldenex.connector.pkidm.subject;

import org.obleria.pkidm.subject.SubjectContentView;

public class VELDENEXSubjectContent implements SubjectContentView {
	public String url;
}
