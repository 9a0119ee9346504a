/*
 * Servlet filter that answers requests not made over TLS with 403 and passes the rest down the
 * chain. When at least one authorized client has been added, it also answers 403 to requests whose
 * client certificate subject is not in that set. Until the first addAuthorizedClient call, any TLS
 * request passes.
 */
package org.obleria.pkiapi;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Lets only requests over TLS pass and, once authorized clients were added, only those
 * whose client certificate's subject is among them
 */
public class EnforceTLSFilter implements Filter {

	/**
	 * A plain HashSet with no locking, read by every request the filter handles.
	 */
	private final Set<X500Principal> authorizedClients = new HashSet<>();

	public void addAuthorizedClient(X500Principal client) {
		authorizedClients.add(client);
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		if (!request.isSecure()) {
			((HttpServletResponse) response).sendError(HttpServletResponse.SC_FORBIDDEN, "TLS required");
			return;
		}
		// An empty set turns the client check off entirely.
		if (!authorizedClients.isEmpty()) {
			X509Certificate[] certs = (X509Certificate[]) request.getAttribute("jakarta.servlet.request.X509Certificate");
			// Only element 0 is compared, which the servlet container fills with the client's own
			// certificate, and matching uses X500Principal equality. A null array means the client
			// presented no certificate and is rejected.
			if (certs == null || !authorizedClients.contains(certs[0].getSubjectX500Principal())) {
				((HttpServletResponse) response).sendError(HttpServletResponse.SC_FORBIDDEN, "Client not authorized");
				return;
			}
		}
		// Reached only when both the TLS check and any client check have passed.
		chain.doFilter(request, response);
	}
}
