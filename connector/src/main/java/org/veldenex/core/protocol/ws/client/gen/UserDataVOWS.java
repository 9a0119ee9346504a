/*
 * Bundles the identity and profile choices sent with a certificate request: who the certificate is
 * for, which CA should issue it, and which end entity and certificate profiles apply. JAXB binds
 * it through its fields in propOrder. Getters and setters store and return the strings without
 * checks, so any of them may be null.
 */
package org.veldenex.core.protocol.ws.client.gen;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for userDataVOWS complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userDataVOWS", propOrder = {"username", "subjectDN", "caName", "email", "subjectAltName", "endEntityProfileName", "certificateProfileName"})
public class UserDataVOWS {

    protected String username;
    protected String subjectDN;
    // Names the CA as text, unlike NameAndId answers, which pair a name with an id.
    protected String caName;
    protected String email;
    // A single string; splitting it into several names is left to whoever receives it.
    protected String subjectAltName;
    // Both profiles are referred to by name here, not by id, so the receiver must resolve names to
    // profiles.
    protected String endEntityProfileName;
    protected String certificateProfileName;

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    public String getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(String value) {
        this.subjectDN = value;
    }

    public String getCaName() {
        return caName;
    }

    public void setCaName(String value) {
        this.caName = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getSubjectAltName() {
        return subjectAltName;
    }

    public void setSubjectAltName(String value) {
        this.subjectAltName = value;
    }

    public String getEndEntityProfileName() {
        return endEntityProfileName;
    }

    public void setEndEntityProfileName(String value) {
        this.endEntityProfileName = value;
    }

    public String getCertificateProfileName() {
        return certificateProfileName;
    }

    public void setCertificateProfileName(String value) {
        this.certificateProfileName = value;
    }

}
