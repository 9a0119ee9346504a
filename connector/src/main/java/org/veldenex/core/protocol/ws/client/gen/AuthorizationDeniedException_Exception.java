package org.veldenex.core.protocol.ws.client.gen;

/**
 * Fault AuthorizationDeniedException of the VELDENEX web service.
 */
public class AuthorizationDeniedException_Exception extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Only the fault message is carried; no detail object is kept.
     */
    public AuthorizationDeniedException_Exception(String message) {
        super(message);
    }
}
