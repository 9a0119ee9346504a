package org.obleria.pkidm.subject;

import org.jdbi.v3.core.Handle;
import org.obleria.pkidb.dao.SubjectDAO;
import org.obleria.pkidb.dto.SubjectDTO;
import org.obleria.pkidm.PKIDMContext;

/**
 * Base of the subjects, backed by a row of table subject
 */
public class SubjectBase {

	protected SubjectDTO dto;
	private SubjectContentView contentView;

	public SubjectBase(SubjectDTO dto) {
		this.dto = dto;
	}

	public Long getId() {
		return dto.getId();
	}

	public String getName() {
		return dto.getName();
	}

	/**
	 * The JSON content, parsed once into the given class and kept for commit()
	 */
	public SubjectContentView getContentView(Class<? extends SubjectContentView> view) {
		// Parses again when no view is held or the held view is of another class; switching class
		// drops unsaved changes to the earlier view.
		if (!view.isInstance(contentView)) {
			contentView = PKIDMContext.readContent(dto.getContent(), view);
		}
		return contentView;
	}

	/**
	 * Write the kept content back to the database
	 */
	public void commit() {
		// Serializes the kept view; if getContentView was never called, the content becomes JSON
		// null.
		dto.setContent(PKIDMContext.writeContent(contentView));
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			handle.attach(SubjectDAO.class).updateContent(dto.getId(), dto.getContent());
		}
	}
}
