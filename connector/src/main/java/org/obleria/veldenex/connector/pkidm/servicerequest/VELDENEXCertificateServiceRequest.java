/*
 * Represents a request to have a VELDENEX CA issue a certificate. It serves the
 * VELDENEXCertificateRequest getters from three sources: the parsed request content, the signer
 * profile chosen by signerProfileId, and the stored request row chosen by requestId. Content,
 * profile, subject and trust center are each loaded on first use and cached in fields. The request
 * row is read again on every getPKCS10Request call. The endpoint URL comes from the subject that
 * holds the profile.
 */
package org.obleria.veldenex.connector.pkidm.servicerequest;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.jdbi.v3.core.Handle;
import org.jdbi.v3.core.Jdbi;
import org.obleria.veldenex.connector.pkidm.action.VELDENEXCertificateRequestAction;
import org.obleria.veldenex.connector.pkidm.signer.VELDENEXProfile;
import org.obleria.veldenex.connector.pkidm.subject.VELDENEXSubject;
import org.obleria.veldenex.connector.pkidm.subject.VELDENEXTrustCenter;
import org.obleria.pkidb.dao.RequestDAO;
import org.obleria.pkidb.dao.SignerDAO;
import org.obleria.pkidb.dto.RequestDTO;
import org.obleria.pkidb.dto.ServiceRequestDTO;
import org.obleria.pkidb.dto.SignerDTO;
import org.obleria.pkidm.PKIDMContext;
import org.obleria.pkidm.action.ServiceRequestAction;
import org.obleria.pkidm.json.JSONAction;
import org.obleria.pkidm.servicerequest.ServiceRequestBase;
import org.obleria.pkidm.subject.SubjectFactoryRegistry;

/*
 * this class represents the service request to have a certificate issued by an
 * VELDENEX CA.
 */
public class VELDENEXCertificateServiceRequest extends ServiceRequestBase implements VELDENEXCertificateRequest {

    public static final String PROCESS = "VELDENEXCertificateServiceRequest";

    private VELDENEXCertificateServiceRequestContent content;
    private VELDENEXProfile profile;
    private VELDENEXSubject veldenexSubject;
    private VELDENEXTrustCenter tc;

    public VELDENEXCertificateServiceRequest(ServiceRequestDTO dto) {
	super(dto);
    }

    public ServiceRequestAction getActionFor(JSONAction action) {
	if (action.action.equals(VELDENEXCertificateRequestAction.ACTION)) {
	    return new VELDENEXCertificateRequestAction(this);
	}
	return null;
    }

    @Override
    public String getEJBCAURL() {
	// Follows profile, then holder, then subject id, then VELDENEXSubject, and returns that
	// subject's url unchanged; no WSDL path is appended here.
	return getSubject().getContent().url;
    }

    // TODO: VELDENEX username is identical to CN
    @Override
    public String getUsername() {
	return getContent().commonName;
    }

    @Override
    public String getSubjectDN() {
	return getContent().subjectDN;
    }

    // The CA name is the single CN of the profile holder's DN
    @Override
    public String getCaName() {
	String dn = getProfile().getHolder().getName();
	X500Name xn = new X500Name(dn);
	RDN[] cn = xn.getRDNs(BCStyle.CN);
	// Exactly one CN is required. A holder DN such as CN=Issuing CA,O=Org gives "Issuing CA",
	// while a DN with no CN or with two CNs throws.
	if (cn.length != 1) {
	    throw new RuntimeException("DN contains unexpected number of CN objects (#" + cn.length + ")");
	}
	ASN1Encodable value = cn[0].getFirst().getValue();
	// valueToString gives the RFC 4514 string form, so special characters in the CN come back
	// escaped.
	return IETFUtils.valueToString(value);
    }

    @Override
    public String getEmail() {
	return getContent().email;
    }

    @Override
    public String getSubjectAltName() {
	return getContent().subjectAltName;
    }

    @Override
    public String getEndEntityProfileName() {
	return getProfile().getContent().eepName;
    }

    @Override
    public String getCertificateProfileName() {
	return getProfile().getContent().cpName;
    }

    @Override
    public byte[] getPKCS10Request() {
	// Fetches the stored request on each call rather than using the content's pkcs10 field.
	return getRequest().getBytes();
    }

    private RequestDTO getRequest() {
	Jdbi jdbi = PKIDMContext.getJDBI();
	try (Handle handle = jdbi.open()) {
	    RequestDAO requestDAO = handle.attach(RequestDAO.class);

	    // The DTO is returned from inside try-with-resources, so the query finishes before the
	    // handle is closed.
	    return requestDAO.getRequest(getContent().requestId);
	}
    }

    @Override
    public VELDENEXCertificateServiceRequestContent getContent() {
	if (this.content == null) {
	    this.content = (VELDENEXCertificateServiceRequestContent) getContentView(
		    VELDENEXCertificateServiceRequestContent.class);
	}
	return this.content;
    }

    private VELDENEXProfile getProfile() {
	if (this.profile == null) {
	    Jdbi jdbi = PKIDMContext.getJDBI();
	    try (Handle handle = jdbi.open()) {
		SignerDAO dao = handle.attach(SignerDAO.class);
		// signerProfileId is a primitive long, so content that lacks it looks up id 0 rather than
		// failing on null.
		SignerDTO signer = dao.getSigner(getContent().signerProfileId);
		profile = new VELDENEXProfile(signer);
	    }
	}

	return this.profile;
    }

    private VELDENEXTrustCenter getTrustCenter() {
	if (this.tc == null) {
	    // The recipient id of this request picks the trust center, and the result is cached for
	    // later calls.
	    tc = PKIDMContext.getSubjectFactoryRegistry().getById(getRecipientId(), VELDENEXTrustCenter.class);
	}
	return tc;
    }

    private VELDENEXSubject getSubject() {
	if (this.veldenexSubject == null) {
	    // The subject is reached through the profile, so this triggers the profile and holder
	    // lookups if they have not run yet.
	    Long veldenexSubjectId = getProfile().getHolder().getSubjectId();
	    SubjectFactoryRegistry subFactory = PKIDMContext.getSubjectFactoryRegistry();
	    this.veldenexSubject = subFactory.getById(veldenexSubjectId, VELDENEXSubject.class);
	}
	return this.veldenexSubject;
    }

}
