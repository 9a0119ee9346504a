package org.veldenex.core.protocol.ws.client.gen;

/**
 * Fault NotFoundException of the VELDENEX web service.
 */
public class NotFoundException_Exception extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps only the message; there is no cause or fault detail.
     */
    public NotFoundException_Exception(String message) {
        super(message);
    }
}
