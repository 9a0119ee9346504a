/*
 * Starts the connector by building the Jdbi from context init parameters and running the schema
 * script. It then hands the Jdbi to PKIDMContext and registers the subject and service request
 * classes. The script runs before any DAO use. Registry lookups for a type or process made before
 * its registration find no class.
 */
package org.obleria.veldenex.connector;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.jdbi.v3.core.Handle;
import org.jdbi.v3.core.Jdbi;
import org.jdbi.v3.sqlobject.SqlObjectPlugin;
import org.obleria.pkidm.PKIDMContext;
import org.obleria.pkidm.servicerequest.ServiceRequestFactoryRegistry;
import org.obleria.veldenex.connector.pkidm.servicerequest.ConnectTrustCenterWithVELDENEXServiceRequest;
import org.obleria.veldenex.connector.pkidm.servicerequest.VELDENEXCertificateServiceRequest;
import org.obleria.veldenex.connector.pkidm.subject.VELDENEXSubject;

/**
 * Sets up the database and the PKI-DM context when the connector starts
 */
public class VELDENEXConnectorServletContextListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		ServletContext context = sce.getServletContext();
		// Init parameters database.url, database.user and database.password; each is null if the
		// web application does not define it.
		Jdbi jdbi = Jdbi.create(context.getInitParameter("database.url"), context.getInitParameter("database.user"),
				context.getInitParameter("database.password"));
		// This plugin is what lets handle.attach turn the DAO interfaces into working objects.
		jdbi.installPlugin(new SqlObjectPlugin());

		// Create the tables of the schema that are missing
		try (Handle handle = jdbi.open(); InputStream schema = getClass().getResourceAsStream("/org/obleria/pkidb/schema.sql")) {
			// The whole schema resource is read as UTF-8 and run as one script.
			handle.createScript(new String(schema.readAllBytes(), StandardCharsets.UTF_8)).execute();
		} catch (IOException e) {
			// An I/O failure while reading the schema aborts startup.
			throw new UncheckedIOException(e);
		}

		// Must run before anything calls PKIDMContext.getJDBI(), which returns null until then.
		PKIDMContext.init(jdbi);
		PKIDMContext.getSubjectFactoryRegistry().register(VELDENEXSubject.TYPE, VELDENEXSubject.class);
		ServiceRequestFactoryRegistry registry = PKIDMContext.getServiceRequestFactoryRegistry();
		// Process names map to classes; registering the same name again keeps only the last class.
		registry.register(ConnectTrustCenterWithVELDENEXServiceRequest.PROCESS, ConnectTrustCenterWithVELDENEXServiceRequest.class);
		registry.register(VELDENEXCertificateServiceRequest.PROCESS, VELDENEXCertificateServiceRequest.class);
	}
}
