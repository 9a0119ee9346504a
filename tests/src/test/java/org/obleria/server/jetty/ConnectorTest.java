package org.obleria.server.jetty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.cardcontact.smartcardhsmprovider.SmartCardHSMProvider;

import jakarta.jws.WebService;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.eclipse.jetty.server.ServerConnector;
import org.jdbi.v3.core.Handle;
import org.jdbi.v3.core.statement.Update;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obleria.pkidb.dao.HolderDAO;
import org.obleria.pkidb.dao.ServiceRequestDAO;
import org.obleria.pkidb.dto.HolderDTO;
import org.obleria.pkidb.dto.ServiceRequestDTO;
import org.obleria.pkidm.PKIDMContext;
import org.obleria.pkidm.X509CertificateStore;
import org.obleria.veldenex.connector.pkidm.servicerequest.ConnectTrustCenterWithVELDENEXServiceRequest;
import org.obleria.veldenex.connector.pkidm.servicerequest.VELDENEXCertificateServiceRequest;
import org.obleria.veldenex.connector.jetty.Launcher;
import org.obleria.veldenex.connector.pkidm.signer.VELDENEXProfileContent;
import org.obleria.veldenex.standin.VeldenexStandIn;
import org.veldenex.core.protocol.ws.client.gen.CADoesntExistsException_Exception;
import org.veldenex.core.protocol.ws.client.gen.Certificate;

/**
 * The connector's jobs through Launcher's context on free ports, called over HTTPS, against the VELDENEX stand-in
 */
public class ConnectorTest {

	/**
	 * Protects the key entry and both PKCS12 files, and must equal the keystorepassword and
	 * truststorepassword written to server.conf.
	 */
	private static final char[] PASSWORD = "secret".toCharArray();
	private static final String USER_CA = "CN=Stand-in User CA,O=VELDENEX Stand-in";

	private static String veldenexUrl;
	private static String brokenUrl;
	/**
	 * Kept so errorsAreAnswered can switch badSignature on the published instance between
	 * requests.
	 */
	private static BrokenStandIn broken;
	private static String http;
	private static String https;
	private static HttpClient client;
	/**
	 * Its certificate is in the server's truststore but not in server.allowedclients.
	 */
	private static HttpClient unlistedClient;

	/**
	 * Ids of the rows hostRows inserts before each test.
	 */
	private long userId;
	private long roleId;
	private long trustCenterId;

	/**
	 * A VELDENEX whose CA chains lack the root, or hold a CA certificate whose signature doesn't verify
	 */
	@WebService(serviceName = "VeldenexWSService", portName = "VeldenexWSPort", targetNamespace = "http://ws.protocol.core.veldenex.org/",
			endpointInterface = "org.veldenex.core.protocol.ws.client.gen.VeldenexWS")
	public static class BrokenStandIn extends VeldenexStandIn {

		/**
		 * When false, getLastCAChain returns only the chain's first certificate. When true, it
		 * returns the full chain with the first certificate's last DER byte altered.
		 */
		boolean badSignature;

		/**
		 * Empty, but the superclass constructor still loads the properties and creates the CAs, so
		 * construction can throw.
		 */
		public BrokenStandIn() throws Exception {
		}

		@Override
		public List<Certificate> getLastCAChain(String caname) throws CADoesntExistsException_Exception {
			// The chain starts with the named CA and follows issuers up to the root, each entry
			// holding Base64 text of DER bytes.
			List<Certificate> chain = super.getLastCAChain(caname);
			if (!badSignature) {
				// Keeps only the named CA's own certificate, so the root is dropped for any CA
				// below it and the last certificate isn't self-signed.
				return chain.subList(0, 1);
			}
			byte[] der = Base64.decode(chain.get(0).getCertificateData());
			// The last byte of a certificate's DER lies in its signature value, so flipping its
			// lowest bit keeps it parseable but its signature no longer verifies.
			der[der.length - 1] ^= 1;
			chain.get(0).setCertificateData(Base64.encode(der));
			return chain;
		}
	}

	/**
	 * Binding port 0 lets the system choose a free loopback port; the socket closes before the
	 * number is returned, so a service can bind it.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	private static KeyPair keyPair() throws Exception {
		return KeyPairGenerator.getInstance("EC").generateKeyPair();
	}

	/**
	 * A one-hour self-signed certificate with serial 1 and a loopback iPAddress subject
	 * alternative name, so the HttpClient's hostname check for the loopback URL passes.
	 */
	private static X509Certificate certificate(String dn, KeyPair kp) throws Exception {
		X500Principal name = new X500Principal(dn);
		X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(),
				new Date(System.currentTimeMillis() + 3600000), name, kp.getPublic());
		builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
		return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate())));
	}

	/**
	 * With a key pair, the store gets one key entry whose chain is only certs[0]. With null, each
	 * certificate becomes a trusted entry under its subject DN, so equal DNs would share one
	 * alias.
	 */
	private static KeyStore keyStore(KeyPair kp, X509Certificate... certs) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// load(null, null) initializes an empty store; a KeyStore must be loaded before entries
		// can be set.
		ks.load(null, null);
		if (kp != null) {
			ks.setKeyEntry("key", kp.getPrivate(), PASSWORD, new X509Certificate[] { certs[0] });
		} else {
			for (X509Certificate cert : certs) {
				ks.setCertificateEntry(cert.getSubjectX500Principal().getName(), cert);
			}
		}
		return ks;
	}

	private static void store(KeyStore ks, Path path) throws Exception {
		try (OutputStream out = Files.newOutputStream(path)) {
			ks.store(out, PASSWORD);
		}
	}

	/**
	 * Presents cert for client authentication and trusts only the given server certificate, so
	 * both sides of the handshake use certificates made in start.
	 */
	private static HttpClient client(KeyPair kp, X509Certificate cert, X509Certificate server) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
		kmf.init(keyStore(kp, cert), PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
		tmf.init(keyStore(null, server));
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return HttpClient.newBuilder().sslContext(ctx).build();
	}

	@BeforeAll
	public static void start(@TempDir Path dir) throws Exception {
		int port = freePort();
		veldenexUrl = "http://127.0.0.1:" + port;
		VeldenexStandIn.publish(port, new VeldenexStandIn());
		port = freePort();
		brokenUrl = "http://127.0.0.1:" + port;
		broken = new BrokenStandIn();
		VeldenexStandIn.publish(port, broken);

		KeyPair serverKey = keyPair();
		X509Certificate server = certificate("CN=localhost", serverKey);
		KeyPair listedKey = keyPair();
		X509Certificate listed = certificate("CN=client1", listedKey);
		KeyPair unlistedKey = keyPair();
		X509Certificate unlisted = certificate("CN=client2", unlistedKey);
		Files.createDirectories(dir.resolve("etc"));
		store(keyStore(serverKey, server), dir.resolve("etc/server.p12"));
		// Both client certificates are trusted at the TLS level, so only server.allowedclients
		// tells them apart, which errorsAreAnswered relies on for its 403.
		store(keyStore(null, listed, unlisted), dir.resolve("etc/trust.p12"));
		// Port 0 lets Jetty choose free ports, read back after start; allowedclients names
		// CN=client1 but not CN=client2.
		Files.writeString(dir.resolve("etc/server.conf"), String.join("\n", "server.ports=mainport,tlsport",
				"server.mainport.port=0", "server.mainport.host=127.0.0.1", "server.tlsport.port=0", "server.tlsport.host=127.0.0.1",
				"server.tlsport.keystore=etc/server.p12", "server.tlsport.keystorepassword=secret",
				"server.tlsport.truststore=etc/trust.p12", "server.tlsport.truststorepassword=secret",
				"server.allowedclients=CN=client1;CN=other", "database.url=jdbc:h2:mem:connector;DB_CLOSE_DELAY=-1",
				"database.user=sa", "database.password="));

		// as Launcher.main does, but without blocking in join()
		Security.addProvider(new BouncyCastleProvider());
		Security.addProvider(new SmartCardHSMProvider("SmartCardHSM", false));
		String workingDir = System.getProperty("user.dir");
		// user.dir points at the temp directory only while the launcher reads its settings and
		// builds the server, so etc/server.conf is found there; it is restored before start.
		System.setProperty("user.dir", dir.toString());
		Launcher launcher = new Launcher();
		launcher.initLogging();
		launcher.setConfigDefaults();
		launcher.loadConfig();
		launcher.initServer(new String[0]);
		System.setProperty("user.dir", workingDir);
		launcher.server.start();

		// Connector 0 is taken as the plain port and 1 as the TLS port, in the order server.ports
		// lists them.
		http = "http://127.0.0.1:" + ((ServerConnector) launcher.server.getConnectors()[0]).getLocalPort();
		https = "https://127.0.0.1:" + ((ServerConnector) launcher.server.getConnectors()[1]).getLocalPort();
		client = client(listedKey, listed, server);
		unlistedClient = client(unlistedKey, unlisted, server);
	}

	/**
	 * The host's rows: a user, an operator role and a trust center
	 */
	@BeforeEach
	public void hostRows() {
		// The database is shared across tests, so emptying these tables and restarting their
		// identities gives each test the same fresh starting rows.
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			for (String table : List.of("subject", "servicerequest", "role", "assignedrole", "holder", "certificate", "signer", "request")) {
				handle.execute("TRUNCATE TABLE " + table + " RESTART IDENTITY");
			}
		}
		userId = insert("INSERT INTO subject (type, name) VALUES ('Person', 'Joe User')");
		roleId = insert("INSERT INTO role (name) VALUES ('TC Operator')");
		// The trust center's JSON content refers to the role by id, so the role must be inserted
		// first.
		trustCenterId = insert("INSERT INTO subject (type, name, content) VALUES ('TrustCenter', 'TC', ?)", "{\"operatorRoleId\": " + roleId + "}");
	}

	/**
	 * Binds args by position, starting at 0 as JDBI counts, and returns the generated id; each
	 * call opens and closes its own handle.
	 */
	private static long insert(String sql, Object... args) {
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			Update update = handle.createUpdate(sql);
			for (int i = 0; i < args.length; i++) {
				update.bind(i, args[i]);
			}
			return update.executeAndReturnGeneratedKeys("id").mapTo(Long.class).one();
		}
	}

	/**
	 * one() throws unless the query yields exactly one row, so a missing or duplicated row fails
	 * the test here.
	 */
	private static <T> T query(Class<T> type, String sql, Object... args) {
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			return handle.select(sql, args).mapTo(type).one();
		}
	}

	/**
	 * A connect request from the user to the trust center at lifeCycle 1; its content names the CA
	 * and gives its web service URL, inserted into the JSON as given.
	 */
	private long connectRequest(String url) {
		return insert("INSERT INTO servicerequest (process, originatorId, recipientId, lifeCycle, content) VALUES (?, ?, ?, 1, ?)",
				ConnectTrustCenterWithVELDENEXServiceRequest.PROCESS, userId, trustCenterId, "{\"name\": \"VELDENEX\", \"url\": \"" + url + "\"}");
	}

	/**
	 * Sends the action and the acting user's id as JSON to the service request's API path; base
	 * decides between plain HTTP and HTTPS.
	 */
	private HttpResponse<String> post(HttpClient httpClient, String base, long id, String action) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/api/servicerequest/" + id)).header("Content-Type", "application/json")
				.POST(BodyPublishers.ofString("{\"action\": \"" + action + "\", \"user\": " + userId + "}")).build();
		return httpClient.send(request, BodyHandlers.ofString());
	}

	/**
	 * Fetches the bytes of the holder's current certificate row and decodes them.
	 */
	private X509Certificate currentCertificate(HolderDTO holder) throws Exception {
		return X509CertificateStore.toX509Certificate(query(byte[].class, "SELECT bytes FROM certificate WHERE id = ?", holder.getCertificateId()));
	}

	@Test
	public void importProfiles() throws Exception {
		long sr = connectRequest(veldenexUrl);
		HttpResponse<String> response = post(client, https, sr, "action.importprofiles");
		assertEquals(200, response.statusCode());
		// The first import answers created; the repeated import below answers updated.
		assertEquals("VELDENEX Profile created", response.body());

		// The import creates a subject of type VELDENEX named after the name in the request
		// content.
		long veldenex = query(Long.class, "SELECT id FROM subject WHERE type = 'VELDENEX' AND name = 'VELDENEX'");
		// The trust center's content gains the new subject's id in veldenexSubjectIds.
		assertTrue(query(String.class, "SELECT content FROM subject WHERE id = ?", trustCenterId).contains("\"veldenexSubjectIds\":[" + veldenex + "]"));
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			// The requesting user gets one role per end entity profile, named VELDENEX/eep/
			// followed by the profile name; the list is sorted by name.
			assertEquals(List.of("VELDENEX/eep/Servers", "VELDENEX/eep/Users"), handle.select("SELECT r.name FROM role r JOIN assignedrole a"
					+ " ON a.roleId = r.id WHERE a.subjectId = ? ORDER BY r.name", userId).mapTo(String.class).list());
			HolderDAO holders = handle.attach(HolderDAO.class);
			HolderDTO ca = holders.getHolderByName(USER_CA);
			// The issuing CA's holder belongs to the new VELDENEX subject, while the root's holder
			// has no subject.
			assertEquals(veldenex, ca.getSubjectId());
			HolderDTO root = holders.getHolderByName("CN=Stand-in Root CA,O=VELDENEX Stand-in");
			assertNull(root.getSubjectId());
			// verify throws unless the CA certificate was signed with the root's key, which fails
			// the test.
			currentCertificate(ca).verify(currentCertificate(root).getPublicKey());
		}
		VELDENEXProfileContent profile = PKIDMContext.readContent(query(String.class, "SELECT content FROM signer WHERE name = 'Users/User'"),
				VELDENEXProfileContent.class);
		assertEquals(List.of("RSA", "ECDSA"), profile.availablekeyalgorithms);
		assertEquals(List.of("secp256r1", "secp384r1"), profile.availableeccurves);
		// Bit lengths arrive as integers, not strings.
		assertEquals(List.of(256, 384, 2048, 3072), profile.availablebitlengths);
		assertEquals(3, query(Integer.class, "SELECT COUNT(*) FROM signer"));

		response = post(client, https, sr, "action.importprofiles");
		assertEquals("VELDENEX Profile updated", response.body());
		// Importing again updates the signers in place rather than adding more.
		assertEquals(3, query(Integer.class, "SELECT COUNT(*) FROM signer"));
	}

	@Test
	public void requestCertificate() throws Exception {
		// Profiles must be imported first, so the Users/User signer and the CA holders exist.
		post(client, https, connectRequest(veldenexUrl), "action.importprofiles");
		long signer = query(Long.class, "SELECT id FROM signer WHERE name = 'Users/User'");
		KeyPair kp = keyPair();
		// A PKCS#10 request signed by the new key, stored as DER bytes in the request table.
		byte[] pkcs10 = new JcaPKCS10CertificationRequestBuilder(new X500Principal("CN=Joe User"), kp.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate())).getEncoded();
		long request = insert("INSERT INTO request (bytes) VALUES (?)", pkcs10);
		// Unlike connectRequest, this one is addressed to the role rather than a recipient; its
		// content names the signer, the DN, an email and the stored request.
		long sr = insert("INSERT INTO servicerequest (process, originatorId, roleId, lifeCycle, content) VALUES (?, ?, ?, 1, ?)",
				VELDENEXCertificateServiceRequest.PROCESS, userId, roleId, "{\"signerProfileId\": " + signer + ", \"commonName\": \"Joe User\","
				+ " \"subjectDN\": \"CN=Joe User,O=Example\", \"email\": \"joe@example.org\", \"requestId\": " + request + "}");

		HttpResponse<String> response = post(client, https, sr, "action.approve");
		assertEquals(200, response.statusCode());
		assertEquals("Certificate issued", response.body());
		try (Handle handle = PKIDMContext.getJDBI().open()) {
			HolderDAO holders = handle.attach(HolderDAO.class);
			HolderDTO holder = holders.getHolderByName("CN=Joe User,O=Example");
			// The holder created for the requested DN is tied to the requesting user.
			assertEquals(userId, holder.getSubjectId());
			X509Certificate certificate = currentCertificate(holder);
			// Verifying with the Users CA's key confirms that CA issued the certificate.
			certificate.verify(currentCertificate(holders.getHolderByName(USER_CA)).getPublicKey());
			// The certificate is issued for the key in the PKCS#10 request.
			assertEquals(kp.getPublic(), certificate.getPublicKey());
			ServiceRequestDTO dto = handle.attach(ServiceRequestDAO.class).getServiceRequest(sr);
			// After issuance the request is at lifeCycle 7, no longer assigned to a role, and its
			// status info carries the answer text.
			assertEquals(7, dto.getLifeCycle());
			assertNull(dto.getRoleId());
			assertEquals("Certificate issued", dto.getStatusInfo());
		}
	}

	@Test
	public void errorsAreAnswered() throws Exception {
		long sr = connectRequest(veldenexUrl);
		// An unknown action is answered with 400.
		assertEquals(400, post(client, https, sr, "action.unknown").statusCode());
		// The tables were emptied before this test, so sr + 100 names no service request and gives
		// 404.
		assertEquals(404, post(client, https, sr + 100, "action.importprofiles").statusCode());
		// Plain HTTP offers no client certificate, so even a valid request gets 403.
		assertEquals(403, post(client, http, sr, "action.importprofiles").statusCode());
		// Trusted by TLS but not listed in allowedclients, so the request gets 403.
		assertEquals(403, post(unlistedClient, https, sr, "action.importprofiles").statusCode());

		// The URL text can't be parsed, so the import fails with 500 and a message starting
		// Malformed VELDENEX URL.
		HttpResponse<String> response = post(client, https, connectRequest("no-url"), "action.importprofiles");
		assertEquals(500, response.statusCode());
		assertTrue(response.body().startsWith("Malformed VELDENEX URL"), response.body());

		// a chain whose last certificate isn't self-signed: its CA is skipped
		broken.badSignature = false;
		response = post(client, https, connectRequest(brokenUrl), "action.importprofiles");
		assertEquals(200, response.statusCode());
		// With the shortened chain no CA is imported, so no holders or signers appear, yet the
		// request still answers 200.
		assertEquals(0, query(Integer.class, "SELECT COUNT(*) FROM holder"));
		assertEquals(0, query(Integer.class, "SELECT COUNT(*) FROM signer"));

		// a CA certificate whose signature doesn't verify fails the import
		broken.badSignature = true;
		response = post(client, https, connectRequest(brokenUrl), "action.importprofiles");
		// The altered byte makes the User CA certificate fail verification, which aborts the whole
		// import.
		assertEquals(500, response.statusCode());
		assertTrue(response.body().contains("Failed to verify CA certificate CN=Stand-in User CA"), response.body());
		// The failed import leaves no signer behind.
		assertEquals(0, query(Integer.class, "SELECT COUNT(*) FROM signer"));
	}
}
