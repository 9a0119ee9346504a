/*
 * Trust center content extended with VELDENEX subject ids; the list stays null until
 * getVeldenexSubjectIds first reads it.
 */
package org.obleria.veldenex.connector.pkidm.subject;

import java.util.ArrayList;

import org.obleria.pkidm.subject.SubjectContentView;
import org.obleria.pkidm.subject.TrustCenterContent;

public class VELDENEXTrustCenterContent extends TrustCenterContent implements SubjectContentView {
	public ArrayList<Long> veldenexSubjectIds;
}
