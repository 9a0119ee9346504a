package org.veldenex.core.protocol.ws.client.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for keyStore complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="keyStore">
 *   &lt;complexContent>
 *     &lt;extension base="{http://ws.core.veldenex.org/}tokenCertificateResponseWS">
 *       &lt;sequence>
 *         &lt;element name="keystoreData" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "keyStore", propOrder = {
    "keystoreData"
})
public class KeyStore
    extends TokenCertificateResponseWS
{

    // JAXB holds the decoded base64Binary bytes here, and null when keystoreData is absent. The
    // parent type adds no fields.
    protected byte[] keystoreData;

    /**
     * Gets the value of the keystoreData property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getKeystoreData() {
        // Returns the held array itself, not a copy.
        return keystoreData;
    }

    /**
     * Sets the value of the keystoreData property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setKeystoreData(byte[] value) {
        // Keeps the caller's array without copying it.
        this.keystoreData = value;
    }

}
