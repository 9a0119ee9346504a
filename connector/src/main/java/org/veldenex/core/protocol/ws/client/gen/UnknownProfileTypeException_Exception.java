package org.veldenex.core.protocol.ws.client.gen;

/**
 * Fault UnknownProfileTypeException of the VELDENEX web service.
 */
public class UnknownProfileTypeException_Exception extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Declared by getProfile for a profile type the service rejects.
     */
    public UnknownProfileTypeException_Exception(String message) {
        super(message);
    }
}
