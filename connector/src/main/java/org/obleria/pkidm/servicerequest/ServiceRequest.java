package org.obleria.pkidm.servicerequest;

import org.obleria.pkidm.action.ServiceRequestAction;
import org.obleria.pkidm.json.JSONAction;

/**
 * A service request as the actions use it
 */
public interface ServiceRequest {

	Long getId();

	Long getOriginatorId();

	ServiceRequestContentView getContent();

	/**
	 * @return the action asked for, or null if the service request has no such action
	 */
	ServiceRequestAction getActionFor(JSONAction action);

	/**
	 * These setters change only the in-memory state; nothing is stored until commit.
	 */
	void setStatusInfo(String statusInfo);

	void setLifeCycle(int lifeCycle);

	void setRoleId(Long roleId);

	/**
	 * Write status info, life cycle and role back to the database
	 *
	 * @param subjectId the subject committing, may be null
	 */
	void commit(Long subjectId);
}
