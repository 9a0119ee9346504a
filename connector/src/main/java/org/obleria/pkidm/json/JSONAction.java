package org.obleria.pkidm.json;

/**
 * An action posted for a service request, e.g. {"action": "action.importprofiles", "user": 1}
 */
public class JSONAction {

	/**
	 * Public fields are bound by name from the posted JSON.
	 */
	public String action;
	public Long user;
}
