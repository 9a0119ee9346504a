/*
 * Abstract action that keeps its service request and, on execute(), looks up the security provider
 * registered as "SmartCardHSM" and passes it to the subclass's execute(provider).
 */
package org.obleria.pkicard;

import de.cardcontact.smartcardhsmprovider.SmartCardHSMProvider;

import java.security.Security;

import org.obleria.pkidm.action.ServiceRequestAction;
import org.obleria.pkidm.servicerequest.ServiceRequest;

/**
 * An action that runs with the SmartCard-HSM provider registered as "SmartCardHSM"
 */
public abstract class ServiceRequestSmartCardHSMAction implements ServiceRequestAction {

	protected ServiceRequest serviceRequest;

	public ServiceRequestSmartCardHSMAction(ServiceRequest serviceRequest) {
		this.serviceRequest = serviceRequest;
	}

	@Override
	public void execute() {
		// Security.getProvider returns null when no provider of that name is registered, and that
		// null is passed on unchanged.
		execute((SmartCardHSMProvider) Security.getProvider("SmartCardHSM"));
	}

	public abstract void execute(SmartCardHSMProvider provider);
}
