/*
 * Stand-in for the OpenCard Framework's remote terminal servlet, which no registry serves.
 * It connects no card reader and answers so.
 */
package de.cardcontact.opencard.web;

import java.io.IOException;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * Remote card terminal endpoint
 */
public class RemoteTerminalServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		resp.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "No card reader connected");
	}
}
