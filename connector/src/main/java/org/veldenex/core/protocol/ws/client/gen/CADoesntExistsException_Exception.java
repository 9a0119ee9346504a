package org.veldenex.core.protocol.ws.client.gen;

/**
 * Fault CADoesntExistsException of the VELDENEX web service.
 */
public class CADoesntExistsException_Exception extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Carries only the message text of the web service fault.
     */
    public CADoesntExistsException_Exception(String message) {
        super(message);
    }
}
