/*
 * Models a service request whose recipient is a VELDENEX trust center and whose content carries a
 * name and a base URL. The content view is parsed on first use and cached in a field. Both the
 * action dispatch and the endpoint URL read from that cached content. getActionFor builds an
 * ImportProfilesAction for the matching action name, passing it the content name and the trust
 * center found by recipient id.
 */
package org.obleria.veldenex.connector.pkidm.servicerequest;

import org.obleria.veldenex.connector.pkidm.action.ImportProfilesAction;
import org.obleria.veldenex.connector.pkidm.subject.VELDENEXTrustCenter;
import org.obleria.pkidb.dto.ServiceRequestDTO;
import org.obleria.pkidm.PKIDMContext;
import org.obleria.pkidm.action.ServiceRequestAction;
import org.obleria.pkidm.json.JSONAction;
import org.obleria.pkidm.servicerequest.ServiceRequestBase;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * this class represents the service request to connect an VELDENEX CA to the trust
 * center.
 */
public class ConnectTrustCenterWithVELDENEXServiceRequest extends ServiceRequestBase implements VELDENEXServiceRequest {

	final Logger logger = LoggerFactory.getLogger(ConnectTrustCenterWithVELDENEXServiceRequest.class);

	public static final String PROCESS = "ConnectTrustCenterWithVELDENEXServiceRequest";

	/**
	 * Appended directly to the content url by getEJBCAURL, for example host:8443 becomes
	 * host:8443/ejbcaws/ejbcaws?wsdl.
	 */
	protected static final String WS_PATH = "/ejbcaws/ejbcaws?wsdl";

	private ConnectTrustCenterWithVELDENEXServiceRequestContent content;

	public ConnectTrustCenterWithVELDENEXServiceRequest(ServiceRequestDTO dto) {
		super(dto);
	}

	public VELDENEXTrustCenter getTrustCenter() {
		return PKIDMContext.getSubjectFactoryRegistry().getById(getRecipientId(), VELDENEXTrustCenter.class);
	}

	@Override
	public ConnectTrustCenterWithVELDENEXServiceRequestContent getContent() {
		if (this.content == null) {
			this.content = (ConnectTrustCenterWithVELDENEXServiceRequestContent) getContentView(
					ConnectTrustCenterWithVELDENEXServiceRequestContent.class);
		}
		return this.content;
	}

	public ServiceRequestAction getActionFor(JSONAction action) {
		if (action.action.equals(ImportProfilesAction.ACTION)) {
			return new ImportProfilesAction(this, action.user, getContent().name, getTrustCenter());
		}
		// Any action name other than the import action yields null, so callers must handle null.
		return null;
	}

	@Override
	public String getEJBCAURL() {
		return getContent().url + WS_PATH;
	}

}
