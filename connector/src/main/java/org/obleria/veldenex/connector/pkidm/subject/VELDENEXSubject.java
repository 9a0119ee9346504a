/*
 * A VELDENEX subject wraps a SubjectDTO and exposes its content as a typed view, which is built on
 * first request and then cached.
 */
package org.obleria.veldenex.connector.pkidm.subject;

import org.obleria.pkidb.dto.SubjectDTO;
import org.obleria.pkidm.subject.SubjectBase;

public class VELDENEXSubject extends SubjectBase {
	
	/**
	 * Type key that the generator passes to its base class.
	 */
	public final static String TYPE = "VELDENEX";
	
	private VELDENEXSubjectContent content;
	
	public VELDENEXSubject(SubjectDTO dto) {
		super(dto);
	}

	public VELDENEXSubjectContent getContent() {
		if (content == null) {
			content = (VELDENEXSubjectContent)getContentView(VELDENEXSubjectContent.class);
		}
		return content;
	}

}
