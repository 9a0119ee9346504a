/*
 * Declares the web service operations a client calls. A client can list its authorized end entity
 * profiles, then the CAs and certificate profiles each one allows. It can also fetch a CA's chain,
 * fetch a profile as bytes, and request a certificate. Every operation declares the authorization
 * and general faults as checked exceptions.
 */
package org.veldenex.core.protocol.ws.client.gen;

import jakarta.jws.WebService;

import java.util.List;

/**
 * The VELDENEX web service, as far as the connector calls it.
 */
@WebService(name = "VeldenexWS", targetNamespace = "http://ws.protocol.core.veldenex.org/")
public interface VeldenexWS {

    List<NameAndId> getAuthorizedEndEntityProfiles()
        throws AuthorizationDeniedException_Exception, VeldenexException_Exception;

    List<NameAndId> getAvailableCAsInProfile(int entityProfileId)
        throws AuthorizationDeniedException_Exception, VeldenexException_Exception;

    List<Certificate> getLastCAChain(String caname)
        throws AuthorizationDeniedException_Exception, CADoesntExistsException_Exception, VeldenexException_Exception;

    List<NameAndId> getAvailableCertificateProfiles(int entityProfileId)
        throws AuthorizationDeniedException_Exception, VeldenexException_Exception;

    byte[] getProfile(int profileId, String profileType)
        throws AuthorizationDeniedException_Exception, UnknownProfileTypeException_Exception, VeldenexException_Exception;

    /**
     * The request arrives as a String with an int type code and a requested response type.
     * Approval, missing entities and a profile mismatch each have their own fault.
     */
    CertificateResponse certificateRequest(UserDataVOWS userData, String requestData, int requestType, String hardTokenSN, String responseType)
        throws ApprovalException_Exception, AuthorizationDeniedException_Exception, VeldenexException_Exception,
        NotFoundException_Exception, UserDoesntFullfillEndEntityProfile_Exception;
}
