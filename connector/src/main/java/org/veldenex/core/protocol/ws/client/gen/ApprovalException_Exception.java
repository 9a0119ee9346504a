package org.veldenex.core.protocol.ws.client.gen;

/**
 * Fault ApprovalException of the VELDENEX web service.
 */
public class ApprovalException_Exception extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Carries only the fault message; no fault detail object is kept.
     */
    public ApprovalException_Exception(String message) {
        super(message);
    }
}
