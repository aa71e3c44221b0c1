/*
 * Holds the fields a client sends to record a reference for a credit union: a reference type id, a
 * contact string, two contact options with a preferred contact method, a free-text comment and an
 * expiration date. Each accessor reads or writes one field directly with no validation, so callers
 * must handle null values themselves. Only the expiration date has a parsing rule, which comes
 * from its DateTimeFormat pattern.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * The CreditUnionReferenceRequest POJO
 *
 */
public class CreditUnionReferenceRequest {

    /**
     * Kept as a String even though it names an id, so binding does not check that it is numeric.
     */
    @ApiModelProperty(notes = "Reference type id. Please check reference type API")
    private String referenceTypeId;

    @ApiModelProperty(notes = "Client contact information")
    private String clientContactInfo;

    /**
     * Spring's formatting conversion uses this pattern to turn request text with a four-digit
     * year, two-digit month and two-digit day into a LocalDate. Text in any other shape fails to
     * convert.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty(notes = "Date format: yyyy-MM-dd")
    private LocalDate expirationDate;

    @ApiModelProperty(notes = "reference notes")
    private String clientComment;

    /**
     * Both option fields and contactMethodType are free strings, and nothing in this class ties a
     * method value to either option.
     */
    @ApiModelProperty(notes = "contact option one. (Email or phone)")
    private String contactInfoOp1;

    @ApiModelProperty(notes = "contact option two. (Email or phone)")
    private String contactInfoOp2;

    /**
     * The notes point to the contact method API for valid values, but this class accepts any
     * string.
     */
    @ApiModelProperty(notes = "contact method. (Email or phone) Please check contact method api")
    private String contactMethodType;

    /**
     * Get the contact method to get in touch with the client (Email or phone)
     * @return the contact method type
     */
    public String getContactMethodType() {
        return contactMethodType;
    }

    /**
     * Set the client contact method (Email or phone)
     * @param contactMethodType the client contact method
     */
    public void setContactMethodType(String contactMethodType) {
        this.contactMethodType = contactMethodType;
    }

    /**
     * Get the first contact option
     * @return the first contact option
     */
    public String getContactInfoOp1() {
        return contactInfoOp1;
    }

    /**
     * Set the first option contact. It contains what the client wants to be contacted (phone number, email)
     * @param contactInfoOp1 the first contact option
     */
    public void setContactInfoOp1(String contactInfoOp1) {
        this.contactInfoOp1 = contactInfoOp1;
    }

    /**
     * Get the second option contact. It contains what the client wants to be contacted (phone number, email)
     * @return the second option
     */
    public String getContactInfoOp2() {
        return contactInfoOp2;
    }

    /**
     * Set the second option contact. It contains what the client wants to be contacted (phone number, email)
     * @param contactInfoOp2 the second option contact
     */
    public void setContactInfoOp2(String contactInfoOp2) {
        this.contactInfoOp2 = contactInfoOp2;
    }

    /**
     * Get the reference type id
     * @return the reference type id
     */
    public String getReferenceTypeId() {
        return referenceTypeId;
    }

    /**
     * Set the reference type id
     * @param referenceTypeId the reference type id
     */
    public void setReferenceTypeId(String referenceTypeId) {
        this.referenceTypeId = referenceTypeId;
    }

    /**
     * Get the client contact information
     * @return the client contact information
     */
    public String getClientContactInfo() {
        return clientContactInfo;
    }

    /**
     * Set the client contact information
     * @param clientContactInfo the client contact information
     */
    public void setClientContactInfo(String clientContactInfo) {
        this.clientContactInfo = clientContactInfo;
    }

    /**
     * Get the reference expiration date
     * @return the expiration date
     */
    public LocalDate getExpirationDate() {
        return expirationDate;
    }

    /**
     * Set the reference expiration date
     * @param expirationDate the expiration date
     */
    public void setExpirationDate(LocalDate expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Get the comment from the reference
     * @return the comment
     */
    public String getClientComment() {
        return clientComment;
    }

    /**
     * Set the reference comment
     * @param clientComment the comment
     */
    public void setClientComment(String clientComment) {
        this.clientComment = clientComment;
    }

    /**
     * The output begins with a comma right after the brace and leaves out clientComment and
     * contactMethodType, so those two values never appear in text built from it, for example
     * CreditUnionReferenceRequest{, referenceTypeId='2', ...}.
     */
    @Override
    public String toString() {
        return "CreditUnionReferenceRequest{" +
                ", referenceTypeId='" + referenceTypeId + '\'' +
                ", clientContactInfo='" + clientContactInfo + '\'' +
                ", expirationDate=" + expirationDate +
                ", contactInfoOp1='" + contactInfoOp1 + '\'' +
                ", contactInfoOp2='" + contactInfoOp2 + '\'' +
                '}';
    }
}
