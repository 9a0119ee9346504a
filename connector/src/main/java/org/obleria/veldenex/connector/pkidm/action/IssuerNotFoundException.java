/*
 * Signals a CA chain whose root is not self-signed, so callers can skip that CA.
 */
package org.obleria.veldenex.connector.pkidm.action;

import org.obleria.pkidm.action.ServiceRequestActionException;

public class IssuerNotFoundException extends ServiceRequestActionException {

    public IssuerNotFoundException(String message) {
        super(message);
    }
}
