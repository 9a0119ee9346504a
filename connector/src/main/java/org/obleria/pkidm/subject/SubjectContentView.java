package org.obleria.pkidm.subject;

/**
 * Marker of the classes that a subject's JSON content is read into
 */
public interface SubjectContentView {

}
