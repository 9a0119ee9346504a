package org.veldenex.core.protocol.ws.client.gen;

/**
 * Fault UserDoesntFullfillEndEntityProfile of the VELDENEX web service.
 */
public class UserDoesntFullfillEndEntityProfile_Exception extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps only the message; callers get no cause or fault detail.
     */
    public UserDoesntFullfillEndEntityProfile_Exception(String message) {
        super(message);
    }
}
