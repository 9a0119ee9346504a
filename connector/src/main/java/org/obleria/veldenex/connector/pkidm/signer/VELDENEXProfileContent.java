/*
 * Holds a VELDENEX profile's settings: certificate and end-entity profile names and ids, a role
 * id, and the allowed key algorithms, curves and bit lengths.
 */
package org.obleria.veldenex.connector.pkidm.signer;

import java.util.ArrayList;

import org.obleria.pkidm.signer.SignerContent;

public class VELDENEXProfileContent implements SignerContent {

	public String cpName;
	public Integer cpId;
	public String eepName;
	public Integer eepId;
	public Long eepRoleId;
	public ArrayList<String> availablekeyalgorithms;
	public ArrayList<String> availableeccurves;
	public ArrayList<Integer> availablebitlengths;
}
