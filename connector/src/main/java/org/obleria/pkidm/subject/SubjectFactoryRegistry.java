package org.obleria.pkidm.subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jdbi.v3.core.Handle;
import org.obleria.pkidb.dao.SubjectDAO;
import org.obleria.pkidb.dto.SubjectDTO;
import org.obleria.pkidm.PKIDMContext;

/**
 * Loads subjects as the classes that represent them; the class of each type is registered
 */
public class SubjectFactoryRegistry {

	/**
	 * Concurrent map, so registration and lookup may run on different threads.
	 */
	private final Map<String, Class<? extends SubjectBase>> types = new ConcurrentHashMap<>();

	public void register(String type, Class<? extends SubjectBase> subjectClass) {
		types.put(type, subjectClass);
	}

	/**
	 * @return the subject as the class registered for its type
	 */
	public SubjectBase create(SubjectDTO dto) {
		// The DTO must not be null, and its type must be registered.
		return create(dto, types.get(dto.getType()));
	}

	/**
	 * @return the subject with the given id as the given class, or null if there is none
	 */
	public <T extends SubjectBase> T getById(Long id, Class<T> subjectClass) {
		// Builds the given class whatever type the row has.
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			return create(handle.attach(SubjectDAO.class).getSubject(id), subjectClass);
		}
	}

	/**
	 * @return the subject with the given name and type as the given class, or null if there is none
	 */
	public <T extends SubjectBase> T getByName(String name, String type, Class<T> subjectClass) {
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			return create(handle.attach(SubjectDAO.class).getSubjectByNameAndType(name, type), subjectClass);
		}
	}

	private static <T extends SubjectBase> T create(SubjectDTO dto, Class<T> subjectClass) {
		if (dto == null) {
			return null;
		}
		try {
			// The class needs a public constructor taking a SubjectDTO; otherwise this throws
			// IllegalStateException.
			return subjectClass.getConstructor(SubjectDTO.class).newInstance(dto);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Can't create subject " + dto.getId(), e);
		}
	}
}
