/*
 * Trust center that exposes a cached content view holding VELDENEX subject ids.
 */
package org.obleria.veldenex.connector.pkidm.subject;

import java.util.ArrayList;

import org.obleria.pkidb.dto.SubjectDTO;
import org.obleria.pkidm.subject.TrustCenter;

public class VELDENEXTrustCenter extends TrustCenter {

	private VELDENEXTrustCenterContent content;


	public VELDENEXTrustCenter(SubjectDTO dto) {
		super(dto);
	}

	public VELDENEXTrustCenterContent getContent() {
		if (content == null) {
			content = (VELDENEXTrustCenterContent)getContentView(VELDENEXTrustCenterContent.class);
		}
		return content;
	}

	public ArrayList<Long> getVeldenexSubjectIds() {
		// A null list is replaced by an empty one stored in the content, so callers can add ids to
		// the returned list directly.
		if (getContent().veldenexSubjectIds == null) {
			getContent().veldenexSubjectIds = new ArrayList<Long>();
		}
		return getContent().veldenexSubjectIds;
	}

}
