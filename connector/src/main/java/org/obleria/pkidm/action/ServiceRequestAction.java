package org.obleria.pkidm.action;

/**
 * An action the connector runs for a service request
 */
public interface ServiceRequestAction {

	/**
	 * Failures should be thrown as ServiceRequestActionException, which the REST resource turns
	 * into a 500 response.
	 */
	void execute();
}
