package org.obleria.pkidm;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UncheckedIOException;

import org.jdbi.v3.core.Jdbi;
import org.obleria.pkidm.servicerequest.ServiceRequestFactoryRegistry;
import org.obleria.pkidm.subject.SubjectFactoryRegistry;

/**
 * The database and registries of the PKI-DM classes, set up once when the connector starts
 */
public class PKIDMContext {

	/**
	 * Null until init runs, so the registries' database calls work only after startup.
	 */
	private static Jdbi jdbi;
	private static final SubjectFactoryRegistry subjectFactoryRegistry = new SubjectFactoryRegistry();
	private static final ServiceRequestFactoryRegistry serviceRequestFactoryRegistry = new ServiceRequestFactoryRegistry();
	/**
	 * Unknown properties are ignored, so one JSON content can be read into several views that each
	 * name only some of its properties.
	 */
	private static final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static void init(Jdbi database) {
		jdbi = database;
	}

	public static Jdbi getJDBI() {
		return jdbi;
	}

	public static SubjectFactoryRegistry getSubjectFactoryRegistry() {
		return subjectFactoryRegistry;
	}

	public static ServiceRequestFactoryRegistry getServiceRequestFactoryRegistry() {
		return serviceRequestFactoryRegistry;
	}

	/**
	 * Parse JSON content into a content view, ignoring properties the view doesn't name
	 */
	public static <T> T readContent(String content, Class<T> view) {
		// A malformed document surfaces as UncheckedIOException, so callers need not declare it.
		try {
			return mapper.readValue(content, view);
		} catch (JsonProcessingException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Encode a content view as JSON
	 */
	public static String writeContent(Object view) {
		try {
			// Failures are wrapped the same way as in readContent.
			return mapper.writeValueAsString(view);
		} catch (JsonProcessingException e) {
			throw new UncheckedIOException(e);
		}
	}
}
