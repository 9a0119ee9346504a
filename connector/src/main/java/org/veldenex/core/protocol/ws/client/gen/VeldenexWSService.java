/*
 * A JAX-WS Service created from a WSDL URL and a service QName. It hands out a proxy of the
 * VeldenexWS interface for the VeldenexWSPort port.
 */
package org.veldenex.core.protocol.ws.client.gen;

import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;

import java.net.URL;

import javax.xml.namespace.QName;

/**
 * Client of the VELDENEX web service, built from its WSDL.
 */
@WebServiceClient(name = "VeldenexWSService", targetNamespace = "http://ws.protocol.core.veldenex.org/")
public class VeldenexWSService extends Service {

    public VeldenexWSService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    @WebEndpoint(name = "VeldenexWSPort")
    public VeldenexWS getVeldenexWSPort() {
        // The QName's namespace and local name must match a port in the WSDL, or getPort raises a
        // WebServiceException.
        return super.getPort(new QName("http://ws.protocol.core.veldenex.org/", "VeldenexWSPort"), VeldenexWS.class);
    }
}
