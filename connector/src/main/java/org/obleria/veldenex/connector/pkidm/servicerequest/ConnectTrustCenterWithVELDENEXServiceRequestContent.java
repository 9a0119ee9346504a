package org.obleria.veldenex.connector.pkidm.servicerequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import org.obleria.pkidm.servicerequest.ServiceRequestContentView;

/*
 * content of the service request to connect an VELDENEX CA to the trust
 * center.
 */

 @JsonIgnoreProperties(ignoreUnknown = true)
 @JsonInclude(JsonInclude.Include.NON_NULL)

public class ConnectTrustCenterWithVELDENEXServiceRequestContent implements ServiceRequestContentView{

    /**
     * Null fields are left out when written as JSON, and unknown JSON properties are skipped when
     * reading.
     */
    public String name;
    public String url;
    


}
