package org.obleria.pkidm.subject;

import org.jdbi.v3.core.Handle;
import org.obleria.pkidb.dao.SubjectDAO;
import org.obleria.pkidb.dto.SubjectDTO;
import org.obleria.pkidm.PKIDMContext;

/**
 * Base of the generators that create subjects
 */
public class SubjectGeneratorBase {

	protected SubjectDTO dto = new SubjectDTO();

	public SubjectGeneratorBase(String type) {
		// Name and service request stay null unless a subclass sets them before generate().
		dto.setType(type);
	}

	public void setContent(SubjectContentView content) {
		dto.setContent(PKIDMContext.writeContent(content));
	}

	/**
	 * Insert the subject
	 *
	 * @return the subject as the class registered for its type
	 */
	public SubjectBase generate() {
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			// The generated id is stored in the DTO, so the returned subject carries it.
			dto.setId(handle.attach(SubjectDAO.class).insert(dto));
		}
		// The class is chosen by the type passed to the constructor, which must be registered.
		return PKIDMContext.getSubjectFactoryRegistry().create(dto);
	}
}
