/*
 * Unchecked exception for a failed action, which ServiceRequestResource turns into a 500 response
 * carrying its message.
 */
package org.obleria.pkidm.action;

/**
 * A service request action failed
 */
public class ServiceRequestActionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceRequestActionException(String message) {
		super(message);
	}

	public ServiceRequestActionException(String message, Throwable cause) {
		super(message, cause);
	}
}
