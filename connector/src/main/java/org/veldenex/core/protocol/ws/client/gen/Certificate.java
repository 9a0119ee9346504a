/*
 * JAXB binds the certificateData element of the web service's certificate type directly to the
 * field. The byte array passes through the getter and setter unchanged.
 */
package org.veldenex.core.protocol.ws.client.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for certificate complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "certificate", propOrder = {"certificateData"})
public class Certificate {

    protected byte[] certificateData;

    // Returns the stored array itself, so a caller's changes to it show in this object.
    public byte[] getCertificateData() {
        return certificateData;
    }

    public void setCertificateData(byte[] value) {
        this.certificateData = value;
    }

}
