/*
 * Holds the web service's answer to a certificate request: a response type string and its data
 * bytes. JAXB binds both through the fields, in propOrder.
 */
package org.veldenex.core.protocol.ws.client.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for certificateResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "certificateResponse", propOrder = {"responseType", "data"})
public class CertificateResponse {

    protected String responseType;
    protected byte[] data;

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String value) {
        this.responseType = value;
    }

    // Returns the stored array itself, not a copy; nothing here checks that the bytes match
    // responseType.
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

}
