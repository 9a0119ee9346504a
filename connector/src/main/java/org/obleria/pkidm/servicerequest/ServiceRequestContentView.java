package org.obleria.pkidm.servicerequest;

/**
 * Marker of the classes that a service request's JSON content is read into
 */
public interface ServiceRequestContentView {

}
