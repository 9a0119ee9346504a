package org.veldenex.core.protocol.ws.client.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tokenCertificateResponseWS complex type, the base of the token responses.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tokenCertificateResponseWS")
public class TokenCertificateResponseWS {

}
