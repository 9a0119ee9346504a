/*
 * Abstract service request that wraps its ServiceRequestDTO: getters read the row and setters
 * change it in memory. commit writes status info, life cycle and role back in one UPDATE. The JSON
 * content is parsed on first use and cached, while subclasses supply getContent and getActionFor.
 */
package org.obleria.pkidm.servicerequest;

import org.jdbi.v3.core.Handle;
import org.obleria.pkidb.dao.ServiceRequestDAO;
import org.obleria.pkidb.dto.ServiceRequestDTO;
import org.obleria.pkidm.PKIDMContext;

/**
 * Base of the service requests, backed by a row of table servicerequest
 */
public abstract class ServiceRequestBase implements ServiceRequest {

	protected ServiceRequestDTO dto;
	private ServiceRequestContentView contentView;

	public ServiceRequestBase(ServiceRequestDTO dto) {
		this.dto = dto;
	}

	@Override
	public Long getId() {
		return dto.getId();
	}

	@Override
	public Long getOriginatorId() {
		return dto.getOriginatorId();
	}

	public Long getRecipientId() {
		return dto.getRecipientId();
	}

	public String getStatusInfo() {
		return dto.getStatusInfo();
	}

	/**
	 * The JSON content, parsed once into the given class
	 */
	public ServiceRequestContentView getContentView(Class<? extends ServiceRequestContentView> view) {
		// The cache is filled only once, so a later call with a different view class returns the
		// object parsed by the first call.
		if (contentView == null) {
			contentView = PKIDMContext.readContent(dto.getContent(), view);
		}
		return contentView;
	}

	@Override
	public void setStatusInfo(String statusInfo) {
		dto.setStatusInfo(statusInfo);
	}

	@Override
	public void setLifeCycle(int lifeCycle) {
		dto.setLifeCycle(lifeCycle);
	}

	@Override
	public void setRoleId(Long roleId) {
		dto.setRoleId(roleId);
	}

	@Override
	public void commit(Long subjectId) {
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			// Only statusInfo, lifeCycle and roleId are written, and changes made through the
			// setters are lost unless commit runs.
			handle.attach(ServiceRequestDAO.class).update(dto);
		}
	}
}
