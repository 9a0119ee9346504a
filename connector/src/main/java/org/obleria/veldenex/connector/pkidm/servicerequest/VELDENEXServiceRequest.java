/*
 * Adds to a service request the web-service URL of its CA.
 */
package org.obleria.veldenex.connector.pkidm.servicerequest;

import org.obleria.pkidm.servicerequest.ServiceRequest;

public  interface VELDENEXServiceRequest extends ServiceRequest {

    public String getEJBCAURL();
}
