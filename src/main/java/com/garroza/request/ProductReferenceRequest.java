/*
 * Holds what a client submits to record a product reference: who the client is and how to reach
 * them, a comment, an expiration date and the product type the reference concerns. Each getter and
 * setter touches one field with no checks, so any value may be null. The fields closely follow
 * CreditUnionReferenceRequest, but here the type is a Long productTypeId, the comment field is
 * named comments, and a client name is included.
 */
package com.garroza.request;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Client vendor reference request
 *
 */
public class ProductReferenceRequest {

    /**
     * Client or company name, a field CreditUnionReferenceRequest does not have.
     */
    @ApiModelProperty(notes = "Company or client name")
    private String clientName;

    @ApiModelProperty(notes = "Client contact info.")
    private String clientContactInfo;

    /**
     * Spring binds this from text with a four-digit year followed by a two-digit month and a
     * two-digit day; text in any other shape fails to convert.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @ApiModelProperty(notes = "Date format: yyyy-MM-dd")
    private LocalDate expirationDate;

    @ApiModelProperty(notes = "Product reference notes")
    private String comments;

    /**
     * The first and second options are independent free strings, and neither is checked against
     * contactMethodType.
     */
    @ApiModelProperty(notes = "contact option one. (Email or phone)")
    private String contactInfoOp1;

    @ApiModelProperty(notes = "contact option two. (Email or phone)")
    private String contactInfoOp2;

    /**
     * The notes list email or phone, but this class accepts any string.
     */
    @ApiModelProperty(notes = "Email or phone. Check contact method type API")
    private String contactMethodType;

    /**
     * Boxed Long, so an omitted product type stays null instead of 0.
     */
    @ApiModelProperty(notes = "Product type id. Check product type API")
    private Long productTypeId;

    /**
     * Get the client contact information
     * @return the client contact information
     */
    public String getClientContactInfo() {
        return clientContactInfo;
    }

    /**
     * Set the client contact information. Email or phone
     * @param clientContactInfo the client contact information
     */
    public void setClientContactInfo(String clientContactInfo) {
        this.clientContactInfo = clientContactInfo;
    }

    /**
     * Get the product reference expiration date
     * @return the expiration date
     */
    public LocalDate getExpirationDate() {
        return expirationDate;
    }

    /**
     * Set the product reference expiration date
     * @param expirationDate the expiration date
     */
    public void setExpirationDate(LocalDate expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Get the first option of contact method
     * @return the first option
     */
    public String getContactInfoOp1() {
        return contactInfoOp1;
    }

    /**
     * Set the first option of client contact information
     * @param contactInfoOp1 the first option of client contact information
     */
    public void setContactInfoOp1(String contactInfoOp1) {
        this.contactInfoOp1 = contactInfoOp1;
    }

    /**
     * Returns the second contact option exactly as stored, which may be null.
     */
    public String getContactInfoOp2() {
        return contactInfoOp2;
    }

    /**
     * Stores the second option as given, with no link to contactInfoOp1 or contactMethodType.
     */
    public void setContactInfoOp2(String contactInfoOp2) {
        this.contactInfoOp2 = contactInfoOp2;
    }

    /**
     * Get the product reference comments
     * @return the product reference comments
     */
    public String getComments() {
        return comments;
    }

    /**
     * Set the product reference comments
     * @param comments the product reference comments
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Get the product type id
     * @return the product type id
     */
    public Long getProductTypeId() {
        return productTypeId;
    }

    /**
     * Set the product type id
     * @param productTypeId the product type id
     */
    public void setProductTypeId(Long productTypeId) {
        this.productTypeId = productTypeId;
    }

    /**
     * Get the client name
     * @return the client name
     */
    public String getClientName() {
        return clientName;
    }

    /**
     * Set the client name
     * @param clientName the client name
     */
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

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
     * Prints every field separated by commas, with strings in single quotes and the date and id
     * unquoted, for example productTypeId=4.
     */
    @Override
    public String toString() {
        return "ProductReferenceRequest{" +
                "clientName='" + clientName + '\'' +
                ", clientContactInfo='" + clientContactInfo + '\'' +
                ", expirationDate=" + expirationDate +
                ", comments='" + comments + '\'' +
                ", contactInfoOp1='" + contactInfoOp1 + '\'' +
                ", contactInfoOp2='" + contactInfoOp2 + '\'' +
                ", contactMethodType='" + contactMethodType + '\'' +
                ", productTypeId=" + productTypeId +
                '}';
    }
}
