package org.veldenex.core.protocol.ws.client.gen;

/**
 * Fault VeldenexException of the VELDENEX web service.
 */
public class VeldenexException_Exception extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Every VeldenexWS operation declares this, so each call must handle it.
     */
    public VeldenexException_Exception(String message) {
        super(message);
    }
}
