/*
 * Defines an unchecked exception that carries a Type constant naming the failure. Each constant
 * holds a dotted prefix key. getCode and getDescription append ".code" and ".description" to that
 * key, so one constant yields a pair of lookup keys. The optional cause is passed to
 * RuntimeException, and the type is kept in a separate final field.
 */
package com.garroza.exception;

/**
 * It is a custom exception class.
 */
public class ProductDataBaseException extends RuntimeException {

    /**
     * The exception type.
     */
    private final Type type;

    /**
     * It is a custom exception class constructor.
     * @param type The type.
     * @param cause It is an instance of {@code Throwable} type. The cause by default is {@code null}.
     */
    public ProductDataBaseException(final Type type, final Throwable cause) {
        // Through RuntimeException(Throwable), the detail message becomes cause.toString() when a
        // cause is given, and null otherwise. The type never enters getMessage, so callers must
        // read getType to learn which failure occurred.
        super(cause);
        // Nothing checks for null here, so a null type is stored as given and later returned as
        // null by getType.
        this.type = type;
    }

    public ProductDataBaseException(final Type type) {
        // Delegates with a null cause, so getCause() and getMessage() both return null for
        // exceptions built this way.
        this(type, null);
    }

    /**
     * It is an exception type enum with all possible cases in the project.
     */
    public enum Type {
        /**
         * The derived keys follow each constant's string, not its name. Renaming a constant leaves
         * its keys unchanged, but editing a string changes both keys it produces.
         */
        CREDIT_UNION_IS_NOT_FOUND("credit.union.is.not.found"),
        CREDIT_UNION_IS_REQUIRED("credit.union.is.required"),
        VENDOR_IS_NOT_FOUND("vendor.is.not.found"),
        VENDOR_IS_REQUIRED("vendor.is.required"),
        VENDOR_NAME_IS_REQUIRED("vendor.name.is.required"),
        VENDOR_NAME_ALREADY_EXISTS("vendor.name.already.exists"),
        PRODUCT_IS_NOT_FOUND("product.is.not.found"),
        PRODUCT_IS_REQUIRED("product.is.required"),
        PRODUCT_ALREADY_EXISTS("product.already.exists"),
        CONNECTION_TYPE_IS_NOT_FOUND("connection.type.is.not.found"),
        CONNECTION_TYPE_ALREADY_EXISTS("connection.type.already.exists"),
        HARDWARE_TYPE_IS_NOT_FOUND("hardware.type.is.not.found"),
        HARDWARE_NAME_IS_NOT_FOUND("hardware.name.is.not.found"),
        PRODUCT_TYPE_IS_NOT_FOUND("product.type.is.not.found"),
        PRODUCT_TYPE_IS_REQUIRED("product.type.is.required"),
        PRODUCT_TYPE_ALREADY_EXISTS("product.type.already.exists"),
        CREDIT_UNION_PRODUCT_IS_NOT_FOUND("credit.union.product.is.not.found"),
        HARDWARE_IS_NOT_FOUND("hardware.is.not.found"),
        CREDIT_UNION_PRODUCT_IS_REQUIRED("credit.union.product.is.required"),
        HARDWARE_ID_IS_REQUIRED("hardware.id.is.required"),
        CONNECTION_TYPE_NAME_IS_REQUIRED("connection.type.name.is.required"),
        HARDWARE_TYPE_NAME_IS_REQUIRED("hardware.type.name.is.required"),
        HARDWARE_TYPE_ALREADY_EXISTS("hardware.type.name.already.exists"),
        HARDWARE_NAME_IS_REQUIRED("hardware.name.is.required"),
        HARDWARE_NAME_ALREADY_EXISTS("hardware.name.already.exists"),
        USER_TYPE_NAME_IS_NOT_FOUND("user.type.name.is.not.found"),
        USER_SESSION_ERROR_DATA("user.session.error.data"),
        TOKEN_RESPONSE_ISSUE("token.response.issue"),
        CREDIT_UNION_PRODUCT_EXISTS("credit.union.product.exits"),
        BAD_CREDENTIALS("token.bad.credentials"),
        CREDIT_UNION_REF_CONTACT_IS_REQUIRED("credit.union.ref.contact.is.required"),
        CREDIT_UNION_REF_TYPE_IS_REQUIRED("credit.union.ref.type.is.required"),
        CREDIT_UNION_EXPIRATION_DATE_IS_REQUIRED("credit.union.expiration.date.is.required"),
        CREDIT_UNION_REF_TYPE_IS_NOT_FOUND("credit.union.ref.type.is.not.found"),
        CREDIT_UNION_REFERENCE_IS_NOT_FOUND("credit.union.ref.is.not.found"),
        CONNECTION_TYPE_IS_REQUIRED("connection.type.is.required"),
        CREDIT_UNION_PRODUCT_REF_IS_NOT_FOUND("credit.union.product.ref.is.not.found"),
        SEARCH_ERROR_QUERY("search.error.query"),
        USER_IS_NOT_FOUND("user.is.not.found"),
        /**
         * Here the name and key differ: CREDIT_UNION_PRODUCT_CHANGE yields
         * "credit.union.change.is.not.allowed.code", not a key built from the constant name.
         */
        CREDIT_UNION_PRODUCT_CHANGE("credit.union.change.is.not.allowed"),
        PRODUCT_REFERENCE_IS_NOT_FOUND("product.reference.is.not.found"),
        CREDIT_UNION_PROD_REF_EXPIRATION_DATE_IS_REQUIRED("credit.union.prod.ref.expiration.date.is.required"),
        CREDIT_UNION_PROD_REF_CONTACT_IS_REQUIRED("credit.union.prod.ref.contact.is.required"),
        CREDIT_UNION_PROD_REF_CONTACT_OP_1_IS_REQUIRED("credit.union.prod.ref.contact.op.1.is.required"),
        CREDIT_UNION_PROD_REF_PROD_TYPE_IS_NOT_FOUND("credit.union.prod.ref.product.type.is.not.found"),
        REFERENCE_TYPE_IS_REQUIRED("reference.type.is.required"),
        REFERENCE_ALREADY_EXISTS("reference.type.already.exists"),
        HARDWARE_CREDIT_UNION_ALREADY_EXISTS("hardware.credit.union.already.exists"),
        VENDOR_PRODUCT_ALREADY_EXISTS("vendor.product.already.exists"),
        VENDOR_PRODUCT_IS_NOT_FOUND("vendor.product.is.not.found"),
        VENDOR_PRODUCT_TYPE_ALREADY_EXISTS("vendor.product.type.already.exists"),
        COLUMN_NAME_NOT_EXIST("column.name.not.exist"),
        COLUMN_NAME_ALREADY_ADDED("column.name.already.added"),
        VENDOR_PRODUCT_TYPE_IS_NOT_FOUND("vendor.product.type.is.not.found");
        /**
         * The language key prefix, e.g., "my.example.project{@literal .code}" as code and "my.example.project{@literal .description}" as description.
         */
        private final String prefixKey;

        /**
         * The exception {@link Type} constructor.
         * @param prefixKey
         */
        Type(final String prefixKey) {
            // Runs once per constant when the enum class initialises; the key stays fixed for the
            // life of the class.
            this.prefixKey = prefixKey;
        }

        /**
         * Getting the error code when converting into a message.
         * @return
         */
        public String getCode() {
            // Builds a new string on each call, e.g. VENDOR_IS_NOT_FOUND gives
            // "vendor.is.not.found.code".
            return this.prefixKey + ".code";
        }

        /**
         * Getting the error description when converting into a message.
         * @return
         */
        public String getDescription() {
            // Same concatenation with a different suffix, e.g. PRODUCT_IS_REQUIRED gives
            // "product.is.required.description". The code and description keys of one constant
            // always share the same prefix.
            return this.prefixKey + ".description";
        }
    }

    /**
     * Getting the {@link Type} instance.
     * @return
     */
    public Type getType() {
        // Returns the constant passed at construction; the one-argument and two-argument
        // constructors both set it.
        return this.type;
    }
}
