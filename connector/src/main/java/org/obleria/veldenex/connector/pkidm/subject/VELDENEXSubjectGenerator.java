/*
 * Builds VELDENEX subjects: the constructor fills the base DTO's name and service request id, and
 * generate narrows the base result.
 */
package org.obleria.veldenex.connector.pkidm.subject;

import org.obleria.pkidm.subject.SubjectGeneratorBase;

public class VELDENEXSubjectGenerator extends SubjectGeneratorBase {

	public VELDENEXSubjectGenerator(String name, long serviceRequestId, long managedByRoleId) {
		super(VELDENEXSubject.TYPE);	
		dto.setName(name);
		dto.setServiceRequestId(serviceRequestId);
	}

	@Override
	public VELDENEXSubject generate() {
		return (VELDENEXSubject)super.generate();
	}

}
