package org.obleria.pkidm.servicerequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jdbi.v3.core.Handle;
import org.obleria.pkidb.dao.ServiceRequestDAO;
import org.obleria.pkidb.dto.ServiceRequestDTO;
import org.obleria.pkidm.PKIDMContext;

/**
 * The service request classes, registered by their process name
 */
public class ServiceRequestFactoryRegistry {

	/**
	 * Concurrent map, so registration and lookup may run on different threads.
	 */
	private final Map<String, Class<? extends ServiceRequestBase>> processes = new ConcurrentHashMap<>();

	public void register(String process, Class<? extends ServiceRequestBase> serviceRequestClass) {
		// Registering a process again replaces its class.
		processes.put(process, serviceRequestClass);
	}

	/**
	 * @return the service request as the class registered for its process, or null if there is none
	 */
	public ServiceRequestBase getById(long id) {
		ServiceRequestDTO dto;
		// The handle is closed before the object is built; the DTO stays usable without it.
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			dto = handle.attach(ServiceRequestDAO.class).getServiceRequest(id);
		}
		// An unregistered process is treated like a missing row.
		if (dto == null || !processes.containsKey(dto.getProcess())) {
			return null;
		}
		try {
			// The registered class needs a public constructor taking a ServiceRequestDTO;
			// otherwise this throws IllegalStateException.
			return processes.get(dto.getProcess()).getConstructor(ServiceRequestDTO.class).newInstance(dto);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Can't create service request " + id, e);
		}
	}
}
