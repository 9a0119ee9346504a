/*
 * Imports the profiles that a VELDENEX web service exposes into the local PKI database. For each
 * authorized end entity profile it makes sure a role exists. For each CA available in that profile
 * it imports and verifies the CA chain. For each certificate profile it reads the key algorithm,
 * curve and bit length options from the profile XML, then updates or creates a VELDENEX profile
 * held by the holder of the CA certificate. The web service port, the subject looked up or created
 * for name, and the database reached through PKIDMContext are shared by all three nested loops.
 */
package org.obleria.veldenex.connector.pkidm.action;

import de.cardcontact.opencard.eac.CardVerifiableCertificate;
import de.cardcontact.smartcardhsmprovider.SmartCardHSMProvider;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.security.auth.x500.X500Principal;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.util.encoders.Base64;
import org.veldenex.core.protocol.ws.client.gen.AuthorizationDeniedException_Exception;
import org.veldenex.core.protocol.ws.client.gen.CADoesntExistsException_Exception;
import org.veldenex.core.protocol.ws.client.gen.Certificate;
import org.veldenex.core.protocol.ws.client.gen.VeldenexException_Exception;
import org.veldenex.core.protocol.ws.client.gen.VeldenexWS;
import org.veldenex.core.protocol.ws.client.gen.NameAndId;
import org.veldenex.core.protocol.ws.client.gen.UnknownProfileTypeException_Exception;
import org.jdbi.v3.core.Handle;
import org.jdbi.v3.core.Jdbi;
import org.obleria.veldenex.connector.pkidm.servicerequest.VELDENEXServiceRequest;
import org.obleria.veldenex.connector.pkidm.signer.VELDENEXProfile;
import org.obleria.veldenex.connector.pkidm.signer.VELDENEXProfileContent;
import org.obleria.veldenex.connector.pkidm.signer.VELDENEXProfileGenerator;
import org.obleria.veldenex.connector.pkidm.subject.VELDENEXSubject;
import org.obleria.veldenex.connector.pkidm.subject.VELDENEXSubjectContent;
import org.obleria.veldenex.connector.pkidm.subject.VELDENEXSubjectGenerator;
import org.obleria.veldenex.connector.pkidm.subject.VELDENEXTrustCenter;
import org.obleria.pkidb.dao.RoleDAO;
import org.obleria.pkidb.dao.SignerDAO;
import org.obleria.pkidb.dto.AssignedRoleDTO;
import org.obleria.pkidb.dto.CertificateDTO;
import org.obleria.pkidb.dto.RoleDTO;
import org.obleria.pkidb.dto.SignerDTO;
import org.obleria.pkidm.PKIDMContext;
import org.obleria.pkidm.X509CertificateStore;
import org.obleria.pkidm.action.ServiceRequestActionException;
import org.obleria.pkidm.subject.SubjectFactoryRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This is an action to import all available profiles from VELDENEX
 */
public class ImportProfilesAction extends VELDENEXAction {

    final Logger logger = LoggerFactory.getLogger(ImportProfilesAction.class);

    private VELDENEXServiceRequest sr;
    /**
     * Passed to createRole as the subject that each end entity profile role is assigned to.
     */
    private Long userId;
    /**
     * Name used to look up, or create, the VELDENEX subject.
     */
    private String name;
    /**
     * Trust center whose subject id list receives any subject created here.
     */
    private VELDENEXTrustCenter tc;

    public static final String ACTION = "action.importprofiles";

    public ImportProfilesAction(VELDENEXServiceRequest serviceRequest, Long userId, String name, VELDENEXTrustCenter trustCenter) {
        super(serviceRequest);
        this.sr = serviceRequest;
        this.userId = userId;
        this.name = name;
        this.tc = trustCenter;
    }

    @Override
    public void execute(SmartCardHSMProvider provider) {
        // configureSSL installs the default HTTPS socket factory before importProfile creates the
        // web service port, so the port's connections use the smart card keys.
        configureSSL(provider);
        importProfile();
    }

	private void importProfile() {
		VeldenexWS veldenex = getVeldenexWSPort();
		
		// Resolved once before the loops. Its name prefixes every role name, and its id becomes
		// the subject of each imported CA certificate.
		VELDENEXSubject subject = getSubject();

		try {
			List<NameAndId> eeps = veldenex.getAuthorizedEndEntityProfiles();
			for (NameAndId eep : eeps) {
				System.out.println("Authorized End Entity Profile ID: " + eep.getId() + ", Name:" + eep.getName());
				// Example: subject "tc1" and end entity profile "Users" give the role name
				// "tc1/eep/Users".
				String eepRoleName = subject.getName() + "/eep/" + eep.getName();
				long roleId = createRole(eepRoleName, sr.getId(), userId);

				List<NameAndId> cas = veldenex.getAvailableCAsInProfile(eep.getId());
				for (NameAndId ca : cas) {
					System.out.println("CA ID: " + ca.getId() + ", Name:" + ca.getName());

					CertificateDTO caCert;

					// The chain comes back with the CA certificate first and the root last, which
					// is the order importCertificateChain expects.
					List<Certificate> chain = veldenex.getLastCAChain(ca.getName());
					try {
						caCert = importCertificateChain(chain, subject.getId());
					} catch (CertificateException e) {
						byte[] base64 = chain.get(0).getCertificateData();
						byte[] decodedBytes = Base64.decode(base64);
						CardVerifiableCertificate cvc = new CardVerifiableCertificate(decodedBytes);
						
						logger.debug(cvc.toString());
						logger.warn("Skip CVC CA " + ca.getName() + " (SR-ID: " + sr.getId() + ")", e);						
						continue;
					} catch (IssuerNotFoundException e) {
						logger.warn("Skip import of CA " + ca.getName() + ": " + e.getMessage() + " (SR-ID: " + sr.getId() + ")", e);
						continue;
					} catch (ServiceRequestActionException e) {
						String msg = "Failed to import CA " + ca.getName() + ": " + e.getMessage();
						logger.error("ImportProfilesAction failed (SR-ID: " + sr.getId() + "): " + msg);
						throw new ServiceRequestActionException(msg, e);
					}

					// Certificate profiles are requested per end entity profile, so they are
					// fetched and processed again for every CA of that profile.
					List<NameAndId> cps = veldenex.getAvailableCertificateProfiles(eep.getId());
					for (NameAndId cp : cps) {
						System.out.println("Certificate Profile ID: " + cp.getId() + ", Name:" + cp.getName());

						VELDENEXProfileContent content = new VELDENEXProfileContent();
						content.eepName = eep.getName();
						content.eepId = eep.getId();
						content.eepRoleId = roleId;
						content.cpName = cp.getName();
						content.cpId = cp.getId();

						byte[] profileData = veldenex.getProfile(cp.getId(), "cp");
						copyCertificatePolicy(profileData, content);


						// Example: "Users" and "TLS" give "Users/TLS". This name, together with
						// the CA holder id, decides whether an existing signer is updated or a new
						// profile is generated.
						String profileName = content.eepName + "/" + content.cpName;
						Jdbi jdbi = PKIDMContext.getJDBI();
						SignerDTO dto = null;
						// The handle is closed after the lookup, before commit or generate runs.
						try (Handle handle = jdbi.open()) {
							SignerDAO dao = handle.attach(SignerDAO.class);
							dto = dao.getSignerByHolderAndName(caCert.getHolderId(), profileName);
						}

						if (dto != null) {
							VELDENEXProfile profile = new VELDENEXProfile(dto);
							profile.setContent(content);
							profile.commit();
							sr.setStatusInfo("VELDENEX Profile updated");
						} else {
							VELDENEXProfileGenerator gen = new VELDENEXProfileGenerator(caCert.getHolderId(), profileName);
							gen.setContent(content);
							gen.generate();
							sr.setStatusInfo("VELDENEX Profile created");
						}
					}
				}
			}

		} catch (AuthorizationDeniedException_Exception | VeldenexException_Exception
				| UnknownProfileTypeException_Exception | CADoesntExistsException_Exception | CertificateException
				| InvalidKeyException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException e) {
			// Web service, parsing and chain verification errors are all wrapped with the service
			// request id.
			throw new ServiceRequestActionException("ImportProfilesAction failed (SR-ID: " + sr.getId() + "): " + e.getMessage(), e);
		}
	}

    /**
     * Get or create VELDENEX Subject using name
     *
     * @return VELDENEX subject
     */
    private VELDENEXSubject getSubject() {
        SubjectFactoryRegistry subFactory = PKIDMContext.getSubjectFactoryRegistry();
        VELDENEXSubject subject = null;
        try {
            subject = subFactory.getByName(this.name, VELDENEXSubject.TYPE, VELDENEXSubject.class);
        } catch (RuntimeException e) {
            logger.info("Subject not found", e);
        }

        // A lookup that throws a RuntimeException is logged and treated like a missing subject, so
        // a new subject is created instead.
        if (subject == null) {
            subject = createSubject();
        }
        return subject;
    }

    /**
     * Create VELDENEX Subject and register it with the trust center
     *
     * @return VELDENEX subject
     */
    private VELDENEXSubject createSubject() {
        // The subject is created under the trust center's operator role, and its content holds the
        // VELDENEX URL from the service request.
        VELDENEXSubjectGenerator gen = new VELDENEXSubjectGenerator(this.name, this.sr.getId(), this.tc.getOperatorRoleId());

        // Build VELDENEXSubject Content
        VELDENEXSubjectContent content = new VELDENEXSubjectContent();
        content.url = this.sr.getEJBCAURL();

        gen.setContent(content);
        VELDENEXSubject subject = gen.generate();
        // The new subject id is added to the trust center and committed only after generate has
        // returned the subject.
        tc.getVeldenexSubjectIds().add(subject.getId());
        tc.commit();

        return subject;
    }

    /**
     * Finds the role by name or inserts it, then adds an assignment for subjectId if none exists,
     * and returns the role id. Calling it again with the same arguments inserts nothing.
     */
    private long createRole(String name, long srId, long subjectId) {
        Jdbi jdbi = PKIDMContext.getJDBI();
        try (Handle handle = jdbi.open()) {
            RoleDAO roleDAO = handle.attach(RoleDAO.class);

            RoleDTO role = roleDAO.getRole(name);
            Long roleId;
            if (role == null) {
                // Add role to database
                role = new RoleDTO();
                role.setName(name);
                // insert returns the generated id, which updateManagingRoleId and the assignment
                // below both need.
                roleId = roleDAO.insert(role);
                // Update managing role id to be identical with role id
                roleDAO.updateManagingRoleId(roleId, roleId);
            } else {
                roleId = role.getId();
            }

            // Assign role
            AssignedRoleDTO assignedRole = roleDAO.getAssignedRole(subjectId, roleId);
            if (assignedRole == null) {
                assignedRole = new AssignedRoleDTO();
                assignedRole.setRoleId(roleId);
                assignedRole.setServiceRequestId(srId);
                assignedRole.setSubjectId(subjectId);
                roleDAO.insert(assignedRole);
            }

            return roleId;
        }
    }

    /**
     * Import a list of certificates, starting with the root certificate, ending with the first certificate in the list
     *
     * @param chain List of certificates with Base64 encoded data (Root last)
     * @param subjectId Subject referenced by the first certificate in the list
     * @return Imported certificate of the first entry in the list
     * @throws CertificateException Input data not a valid X.509 certificate
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws SignatureException
     */
    private CertificateDTO importCertificateChain(List<Certificate> chain, long subjectId) throws CertificateException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException {
        logger.debug("Import #" + chain.size() + " certificates");
        X509Certificate[] certs = new X509Certificate[chain.size()];

        CertificateDTO certDTO = null;

        // Import certificates from root to leaf
        for (int i = certs.length - 1; i >= 0; i--) {
            X509Certificate certificate = X509CertificateStore.toX509Certificate(Base64.decode(chain.get(i).getCertificateData()));
            logger.debug(certificate.toString());

            PublicKey verificationKey;

            if (i == certs.length - 1) {
                // When we hit the root, check the subject and issuer DN for identity
				X500Principal subjectDN = certificate.getSubjectX500Principal();
				X500Principal issuerDN = certificate.getIssuerX500Principal();

				// A root whose subject differs from its issuer means the chain is incomplete. The
				// IssuerNotFoundException lets the caller skip this CA.
				if (!subjectDN.equals(issuerDN)) {
					throw new IssuerNotFoundException("Issuer " + issuerDN + " not found");
				}
	
				verificationKey = certificate.getPublicKey();
			} else {
                verificationKey = certs[i + 1].getPublicKey();
            }

            try {
                certificate.verify(verificationKey);
            } catch (SignatureException e) {
                throw new ServiceRequestActionException("Failed to verify CA certificate " + certificate.getSubjectX500Principal() + " issued by " + certificate.getIssuerX500Principal(), e);
            }

            // Import certificate, only the first one in the list references the subject
            Long subjectRef = null;
            if (i == 0) {
                subjectRef = subjectId;
            }
            // certDTO is overwritten on each pass, so the value returned is the one for index 0,
            // the CA itself. An empty chain returns null.
            certDTO = X509CertificateStore.importCertificate(certificate, subjectRef, true, sr.getId());
            certs[i] = certificate;
        }

        return certDTO;
    }

	/**
	 * Parses the profile XML and copies three option lists into content. Keys that are absent set
	 * those fields to null, and a root that does not decode to a map leaves content unchanged. Any
	 * error is wrapped with the service request id.
	 */
	private void copyCertificatePolicy(byte[] encodedCertificatePolicy, VELDENEXProfileContent content) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(encodedCertificatePolicy);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// With DOCTYPE declarations disallowed, the parser rejects any document that declares
			// a DTD.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Object decoded = decodeBeanXML(dbf.newDocumentBuilder().parse(bis).getDocumentElement());

			if (decoded instanceof LinkedHashMap<?, ?>) {
				LinkedHashMap<?, ?> hm = (LinkedHashMap<?, ?>) decoded;
				content.availablekeyalgorithms = (ArrayList) hm.get("availablekeyalgorithms");
				content.availableeccurves = (ArrayList) hm.get("availableeccurves");
				content.availablebitlengths = (ArrayList) hm.get("availablebitlengths");
			}
		} catch (Exception e) {
			throw new ServiceRequestActionException("ImportProfilesAction failed (SR-ID: " + sr.getId() + "): " + e.getMessage(), e);
		}
	}

	/**
	 * Decode the first object of java.beans.XMLEncoder output, reading only strings, ints, ArrayLists and LinkedHashMaps;
	 * any other element decodes to null, so no other class is instantiated and no other method invoked
	 */
	private static Object decodeBeanXML(Element element) {
		List<Element> children = childElements(element);
		// For an object element the class attribute picks the case; otherwise the tag name does.
		// For example, <int>5</int> gives 5, and <object class="java.util.ArrayList"><void
		// method="add"><string>RSA</string></void></object> gives [RSA].
		String type = element.getTagName().equals("object") ? element.getAttribute("class") : element.getTagName();
		switch (type) {
		case "java":
			// The java root wraps the encoded objects. Only its first child element is decoded,
			// and an empty root gives null.
			return children.isEmpty() ? null : decodeBeanXML(children.get(0));
		case "string":
			return element.getTextContent();
		case "int":
			// Integer.decode also accepts hex and octal forms. Non-numeric text throws
			// NumberFormatException, which copyCertificatePolicy wraps.
			return Integer.decode(element.getTextContent().trim());
		case "java.util.ArrayList":
			ArrayList<Object> list = new ArrayList<>();
			for (Element call : children) {
				List<Element> args = childElements(call);
				// Children that are not single-argument add calls are ignored. An argument of an
				// unsupported type is added as null.
				if (call.getAttribute("method").equals("add") && args.size() == 1) {
					list.add(decodeBeanXML(args.get(0)));
				}
			}
			return list;
		case "java.util.LinkedHashMap":
			LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
			for (Element call : children) {
				List<Element> args = childElements(call);
				// Only put calls with exactly two arguments are applied. A later put with an equal
				// key replaces the earlier value.
				if (call.getAttribute("method").equals("put") && args.size() == 2) {
					map.put(decodeBeanXML(args.get(0)), decodeBeanXML(args.get(1)));
				}
			}
			return map;
		default:
			return null;
		}
	}

	/**
	 * Collects only element children, skipping text nodes such as the whitespace between tags.
	 */
	private static List<Element> childElements(Element element) {
		List<Element> children = new ArrayList<>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}
}
