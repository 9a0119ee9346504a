/*
 * Base for actions that call the VELDENEX web service using TLS client keys held on a
 * SmartCard-HSM. Subclasses first call configureSSL with the provider, which sets process-wide
 * HttpsURLConnection defaults. They then call getVeldenexWSPort, which builds the service client
 * from the URL stored in the service request.
 */
package org.obleria.veldenex.connector.pkidm.action;

import de.cardcontact.smartcardhsmprovider.SmartCardHSMProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.ProviderException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.namespace.QName;

import org.veldenex.core.protocol.ws.client.gen.VeldenexWS;
import org.veldenex.core.protocol.ws.client.gen.VeldenexWSService;
import org.obleria.veldenex.connector.pkidm.servicerequest.VELDENEXServiceRequest;
import org.obleria.pkicard.ServiceRequestSmartCardHSMAction;
import org.obleria.pkidm.action.ServiceRequestActionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is an abstract class used by all actions accessing VELDENEX
 */
public abstract class VELDENEXAction extends ServiceRequestSmartCardHSMAction {

	final Logger logger = LoggerFactory.getLogger(VELDENEXAction.class);

    /**
     * Kept here so getVeldenexWSPort can read the URL and the request id.
     */
    protected VELDENEXServiceRequest sr;

    public VELDENEXAction(VELDENEXServiceRequest serviceRequest) {
        super(serviceRequest);
        this.sr = serviceRequest;
    }

	/**
	 * Configure SSL engine to use keys and certificates on SmartCard
	 * 
	 * @param provider the SmartCard-HSM provider holding keys and certificates
	 */
	protected void configureSSL(SmartCardHSMProvider provider) {
		try {
			// The SmartCard-HSM key store is loaded with no stream and no password. It is used
			// both as the source of the client key and as the trust anchors for the server
			// certificate.
			KeyStore ksKeys = KeyStore.getInstance("SmartCardHSMKeyStore", provider);
			ksKeys.load(null, null);

			// WARNING: Add SSL requirements of destination system here - this is just a sample!
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(ksKeys, null);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			tmf.init(ksKeys);

			SSLContext ctx = SSLContext.getInstance("TLSv1.2");
			ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), SecureRandom.getInstanceStrong());

			SSLSocketFactory sf = ctx.getSocketFactory();
			// These defaults apply to every HttpsURLConnection created afterwards in the process,
			// not only to this action. Any setup failure is rethrown as a ProviderException.
			HttpsURLConnection.setDefaultSSLSocketFactory(sf);

			HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

				@Override
				public boolean verify(String hostname, SSLSession sslSession) {
					 return (hostname.equals("localhost"));
				}
			});
		} catch (Exception e) {
			throw new ProviderException(e.getMessage(), e);
		}
	}

	/**
	 * Connect to VELDENEX
	 * 
	 * @return Web Service
	 */
	public VeldenexWS getVeldenexWSPort() {
		QName qname = new QName("http://ws.protocol.core.veldenex.org/", "VeldenexWSService");
        URL url;
        try {
            // A malformed URL is reported with the service request id. The same URL is passed to
            // the JAX-WS service as its WSDL location.
            url = new URL(sr.getEJBCAURL());
        } catch (MalformedURLException e) {
            throw new ServiceRequestActionException("Malformed VELDENEX URL " + "(SR-ID: " + sr.getId() + "): " + e.getMessage(), e);
        }
		VeldenexWSService service = new VeldenexWSService(url, qname);
		return service.getVeldenexWSPort();
	}
}
