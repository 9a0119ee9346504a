/*
 * Declares the values a VELDENEX certificate issuance needs: user and subject identity, email, CA
 * and profile names, and the PKCS#10 request bytes.
 */
package org.obleria.veldenex.connector.pkidm.servicerequest;

public  interface VELDENEXCertificateRequest extends VELDENEXServiceRequest {

    public String getUsername();
    public String getSubjectDN();
    public String getCaName();
    public String getEmail();
    public String getSubjectAltName();
    public String getEndEntityProfileName();
    public String getCertificateProfileName();
    public byte[] getPKCS10Request();


}
