/*
 * Stand-in for the VELDENEX CA server, which can't be had here. It publishes the VELDENEX
 * web service with the operations the connector calls, for the CAs and profiles in
 * veldenex.properties, and issues real certificates with keys it makes at start.
 */
package org.obleria.veldenex.standin;

import jakarta.jws.WebService;
import jakarta.xml.ws.Endpoint;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Base64;
import org.veldenex.core.protocol.ws.client.gen.CADoesntExistsException_Exception;
import org.veldenex.core.protocol.ws.client.gen.Certificate;
import org.veldenex.core.protocol.ws.client.gen.CertificateResponse;
import org.veldenex.core.protocol.ws.client.gen.NameAndId;
import org.veldenex.core.protocol.ws.client.gen.NotFoundException_Exception;
import org.veldenex.core.protocol.ws.client.gen.UnknownProfileTypeException_Exception;
import org.veldenex.core.protocol.ws.client.gen.UserDataVOWS;
import org.veldenex.core.protocol.ws.client.gen.UserDoesntFullfillEndEntityProfile_Exception;
import org.veldenex.core.protocol.ws.client.gen.VeldenexException_Exception;
import org.veldenex.core.protocol.ws.client.gen.VeldenexWS;

/**
 * The stand-in VELDENEX CA, published at http://127.0.0.1:port/ejbcaws/ejbcaws
 */
@WebService(serviceName = "VeldenexWSService", portName = "VeldenexWSPort", targetNamespace = "http://ws.protocol.core.veldenex.org/",
		endpointInterface = "org.veldenex.core.protocol.ws.client.gen.VeldenexWS")
public class VeldenexStandIn implements VeldenexWS {

	private static final long YEAR = 365L * 24 * 3600 * 1000;

	private final Properties config = new Properties();
	private final Map<String, PrivateKey> keys = new HashMap<>();
	private final Map<String, X509Certificate> certificates = new HashMap<>();
	private final Map<String, String> issuers = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	public VeldenexStandIn() throws Exception {
		try (InputStream in = VeldenexStandIn.class.getResourceAsStream("/veldenex.properties")) {
			config.load(in);
		}
		String root = config.getProperty("rootca");
		createCA(root, root);
		for (String ca : list("cas")) {
			createCA(ca, root);
		}
	}

	private List<String> list(String key) {
		String value = config.getProperty(key, "");
		return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
	}

	private void createCA(String name, String issuer) throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
		kpg.initialize(256);
		KeyPair kp = kpg.generateKeyPair();
		keys.put(name, kp.getPrivate());
		issuers.put(name, issuer);
		X500Principal dn = new X500Principal("CN=" + name + ",O=VELDENEX Stand-in");
		X500Principal issuerDN = name.equals(issuer) ? dn : certificates.get(issuer).getSubjectX500Principal();
		X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuerDN, new BigInteger(64, random), new Date(),
				new Date(System.currentTimeMillis() + 10 * YEAR), dn, kp.getPublic());
		builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
		certificates.put(name, sign(builder, issuer));
	}

	private X509Certificate sign(X509v3CertificateBuilder builder, String ca) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.get(ca))));
	}

	private static NameAndId nameAndId(String name, int id) {
		NameAndId n = new NameAndId();
		n.setName(name);
		n.setId(id);
		return n;
	}

	@Override
	public List<NameAndId> getAuthorizedEndEntityProfiles() {
		List<NameAndId> eeps = new ArrayList<>();
		for (String id : list("eeps")) {
			eeps.add(nameAndId(config.getProperty("eep." + id + ".name"), Integer.parseInt(id)));
		}
		return eeps;
	}

	@Override
	public List<NameAndId> getAvailableCAsInProfile(int entityProfileId) {
		List<NameAndId> cas = new ArrayList<>();
		for (String ca : list("eep." + entityProfileId + ".cas")) {
			cas.add(nameAndId(ca, certificates.get(ca).getSubjectX500Principal().hashCode()));
		}
		return cas;
	}

	@Override
	public List<Certificate> getLastCAChain(String caname) throws CADoesntExistsException_Exception {
		if (!certificates.containsKey(caname)) {
			throw new CADoesntExistsException_Exception("CA " + caname + " doesn't exist");
		}
		List<Certificate> chain = new ArrayList<>();
		String ca = caname;
		while (true) {
			Certificate c = new Certificate();
			try {
				c.setCertificateData(Base64.encode(certificates.get(ca).getEncoded()));
			} catch (java.security.cert.CertificateEncodingException e) {
				throw new IllegalStateException(e);
			}
			chain.add(c);
			if (ca.equals(issuers.get(ca))) {
				return chain;
			}
			ca = issuers.get(ca);
		}
	}

	@Override
	public List<NameAndId> getAvailableCertificateProfiles(int entityProfileId) {
		List<NameAndId> cps = new ArrayList<>();
		for (String id : list("eep." + entityProfileId + ".cps")) {
			cps.add(nameAndId(config.getProperty("cp." + id + ".name"), Integer.parseInt(id)));
		}
		return cps;
	}

	@Override
	public byte[] getProfile(int profileId, String profileType) throws UnknownProfileTypeException_Exception, VeldenexException_Exception {
		if (!"cp".equals(profileType)) {
			throw new UnknownProfileTypeException_Exception("Unknown profile type " + profileType);
		}
		String cp = "cp." + profileId + ".";
		if (config.getProperty(cp + "name") == null) {
			throw new VeldenexException_Exception("Certificate profile " + profileId + " doesn't exist");
		}
		ArrayList<Integer> bitLengths = new ArrayList<>();
		for (String b : list(cp + "bitlengths")) {
			bitLengths.add(Integer.valueOf(b));
		}
		LinkedHashMap<String, Object> profile = new LinkedHashMap<>();
		profile.put("availablekeyalgorithms", list(cp + "keyalgorithms"));
		profile.put("availableeccurves", list(cp + "eccurves"));
		profile.put("availablebitlengths", bitLengths);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (XMLEncoder encoder = new XMLEncoder(bos)) {
			encoder.writeObject(profile);
		}
		return bos.toByteArray();
	}

	private String findProfile(String prefix, String name) throws NotFoundException_Exception {
		for (String key : config.stringPropertyNames()) {
			if (key.startsWith(prefix) && key.endsWith(".name") && config.getProperty(key).equals(name)) {
				return key.substring(prefix.length(), key.length() - 5);
			}
		}
		throw new NotFoundException_Exception("Profile " + name + " not found");
	}

	@Override
	public CertificateResponse certificateRequest(UserDataVOWS userData, String requestData, int requestType, String hardTokenSN,
			String responseType) throws VeldenexException_Exception, NotFoundException_Exception, UserDoesntFullfillEndEntityProfile_Exception {
		PublicKey key;
		try (PEMParser parser = new PEMParser(new StringReader(requestData))) {
			PKCS10CertificationRequest request = (PKCS10CertificationRequest) parser.readObject();
			key = new JcaPEMKeyConverter().getPublicKey(request.getSubjectPublicKeyInfo());
			if (!request.isSignatureValid(new JcaContentVerifierProviderBuilder().build(key))) {
				throw new VeldenexException_Exception("Signature of the PKCS#10 request doesn't verify");
			}
		} catch (VeldenexException_Exception e) {
			throw e;
		} catch (Exception e) {
			throw new VeldenexException_Exception("Not a PKCS#10 request: " + e.getMessage());
		}

		String ca = userData.getCaName();
		if (!certificates.containsKey(ca)) {
			throw new NotFoundException_Exception("CA " + ca + " not found");
		}
		String eep = findProfile("eep.", userData.getEndEntityProfileName());
		String cp = findProfile("cp.", userData.getCertificateProfileName());
		if (!list("eep." + eep + ".cas").contains(ca) || !list("eep." + eep + ".cps").contains(cp)) {
			throw new UserDoesntFullfillEndEntityProfile_Exception("CA " + ca + " or certificate profile " + userData.getCertificateProfileName()
					+ " not available in end entity profile " + userData.getEndEntityProfileName());
		}

		try {
			String algorithm = key.getAlgorithm().equals("EC") ? "ECDSA" : key.getAlgorithm();
			if (!list("cp." + cp + ".keyalgorithms").contains(algorithm)) {
				throw new UserDoesntFullfillEndEntityProfile_Exception("Key algorithm " + algorithm + " not allowed in certificate profile "
						+ userData.getCertificateProfileName());
			}

			X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(certificates.get(ca), new BigInteger(64, random), new Date(),
					new Date(System.currentTimeMillis() + YEAR), new X500Principal(userData.getSubjectDN()), key);
			List<GeneralName> altNames = new ArrayList<>();
			if (userData.getEmail() != null) {
				altNames.add(new GeneralName(GeneralName.rfc822Name, userData.getEmail()));
			}
			if (userData.getSubjectAltName() != null) {
				// e.g. dNSName=host.example.org, rfc822Name=user@example.org
				for (String altName : userData.getSubjectAltName().split(",")) {
					String[] nv = altName.trim().split("=", 2);
					altNames.add(new GeneralName(nv[0].equalsIgnoreCase("dNSName") ? GeneralName.dNSName : GeneralName.rfc822Name, nv[1]));
				}
			}
			if (!altNames.isEmpty()) {
				builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(altNames.toArray(new GeneralName[0])));
			}
			CertificateResponse response = new CertificateResponse();
			response.setResponseType("CERTIFICATE");
			response.setData(Base64.encode(sign(builder, ca).getEncoded()));
			return response;
		} catch (UserDoesntFullfillEndEntityProfile_Exception e) {
			throw e;
		} catch (Exception e) {
			throw new VeldenexException_Exception("Can't issue certificate: " + e.getMessage());
		}
	}

	/**
	 * Publish the web service on 127.0.0.1
	 */
	public static Endpoint publish(int port, VeldenexWS service) {
		return Endpoint.publish("http://127.0.0.1:" + port + "/ejbcaws/ejbcaws", service);
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		publish(port, new VeldenexStandIn());
		System.out.println("VELDENEX stand-in at http://127.0.0.1:" + port + "/ejbcaws/ejbcaws?wsdl");
	}
}
