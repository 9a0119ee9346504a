package org.obleria.pkidm.signer;

/**
 * Marker of the classes that a signer's JSON content is read into
 */
public interface SignerContent {

}
