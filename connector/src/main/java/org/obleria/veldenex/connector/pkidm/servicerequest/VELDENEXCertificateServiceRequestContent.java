package org.obleria.veldenex.connector.pkidm.servicerequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import org.obleria.pkidm.servicerequest.ServiceRequestContentView;

/*
 * content of the service request to have a certificate issued by an VELDENEX CA.
 */

 @JsonIgnoreProperties(ignoreUnknown = true)
 @JsonInclude(JsonInclude.Include.NON_NULL)

public class VELDENEXCertificateServiceRequestContent implements ServiceRequestContentView{

    
    /**
     * A primitive long is always written and reads as 0 when absent; requestId is boxed, so it may
     * be null and is then omitted.
     */
    public long signerProfileId;
    public String commonName; // maps to username
    public String subjectDN;
    public String subjectAltName;
    public String caName;
    public String email;
    public Long requestId;
    /**
     * Jackson writes this byte array as a Base64 string.
     */
    public byte[] pkcs10;

}
