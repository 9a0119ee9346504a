/*
 * JAX-RS resource that loads the service request named by the path id through the registry and
 * picks the action named in the posted JSON. It runs that action and answers with the request's
 * status info as plain text. An unknown request gives 404, an unknown action 400, and a
 * ServiceRequestActionException 500 with its message.
 */
package org.obleria.pkiapi;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import org.obleria.pkidm.PKIDMContext;
import org.obleria.pkidm.action.ServiceRequestAction;
import org.obleria.pkidm.action.ServiceRequestActionException;
import org.obleria.pkidm.json.JSONAction;
import org.obleria.pkidm.servicerequest.ServiceRequestBase;

/**
 * Runs an action of a service request: POST /api/servicerequest/{id} with {"action": "...", "user": id}
 */
@Path("servicerequest")
public class ServiceRequestResource {

	@POST
	@Path("{id}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.TEXT_PLAIN)
	public Response post(@PathParam("id") long id, JSONAction action) {
		// Null both when no row has the id and when no class is registered for the row's process.
		ServiceRequestBase sr = PKIDMContext.getServiceRequestFactoryRegistry().getById(id);
		if (sr == null) {
			return Response.status(Status.NOT_FOUND).entity("Unknown service request " + id).build();
		}
		// Null when the service request has no action of the posted name.
		ServiceRequestAction srAction = sr.getActionFor(action);
		if (srAction == null) {
			return Response.status(Status.BAD_REQUEST).entity("Unknown action " + action.action).build();
		}
		try {
			// Only ServiceRequestActionException is caught here; any other runtime exception
			// propagates to the JAX-RS runtime.
			srAction.execute();
		} catch (ServiceRequestActionException e) {
			return Response.serverError().entity(e.getMessage()).build();
		}
		// Status info is read from the same object after the action ran, so it shows whatever the
		// action set on it.
		return Response.ok(sr.getStatusInfo()).build();
	}
}
