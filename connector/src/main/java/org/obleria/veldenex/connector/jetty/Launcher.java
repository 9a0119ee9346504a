package org.obleria.veldenex.connector.jetty;

import de.cardcontact.opencard.web.RemoteTerminalServlet;
import de.cardcontact.smartcardhsmprovider.SmartCardHSMProvider;

import jakarta.servlet.DispatcherType;

import java.security.Security;
import java.util.EnumSet;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.eclipse.jetty.ee10.servlet.DefaultServlet;
import org.eclipse.jetty.ee10.servlet.FilterHolder;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.obleria.veldenex.connector.VELDENEXConnectorServletContextListener;
import org.obleria.pkiapi.EnforceTLSFilter;
import org.obleria.server.jetty.BaseServer;

public class Launcher extends BaseServer {

	@Override
	protected void configureContext(ServletContextHandler context) {

		context.addEventListener(new VELDENEXConnectorServletContextListener());

		// Add Jetty DefaultServlet
		final ServletHolder defaultHolder = new ServletHolder(new DefaultServlet());
		context.addServlet(defaultHolder, "/");

		// Add remote terminal servlet
		RemoteTerminalServlet rts = new RemoteTerminalServlet();
		context.addServlet(new ServletHolder(rts), "/rt/*");

		// Add Security Filter
		EnforceTLSFilter enforceTLSFilter = new EnforceTLSFilter();
		// If server.allowedclients is not set, no client names are added to the filter. Each
		// semicolon-separated entry becomes one X500Principal, so "CN=TEST1;CN=TEST2" authorizes
		// two names.
		String allowedclients = locateConfigItem("server.allowedclients");
		if (allowedclients != null) {
			// This is a semicolon separated list, e.g.
			// CN=TEST1;CN=TEST2
			String[] elements = allowedclients.split(";");
			for (String allowedClient : elements) {
				enforceTLSFilter.addAuthorizedClient(new X500Principal(allowedClient));
			}
		}
		context.addFilter(new FilterHolder(enforceTLSFilter), "/api/*", EnumSet.of(DispatcherType.REQUEST));

		// Add Jersey servlet for the API
		ResourceConfig config = new ResourceConfig();
		config.packages("org.obleria.pkiapi");
		context.addServlet(new ServletHolder(new ServletContainer(config)), "/api/*");
	}

	public static void main(String[] args) {

		// Add BouncyCastle to JCA
		Security.addProvider(new BouncyCastleProvider());

		// Add SmartCardHSM Provider
		SmartCardHSMProvider hsmProvider = new SmartCardHSMProvider("SmartCardHSM", false);
		// Both providers are registered before start is called, so they are in place before the
		// server handles any request.
		Security.addProvider(hsmProvider);

		Launcher launcher = new Launcher();
		launcher.start(args);
	}
}
