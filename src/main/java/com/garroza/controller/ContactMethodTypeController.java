/*
 * Serves GET /v1/contact-method-type with the full list of ContactMethodType enum constants, read
 * straight from the enum with no service, paging or database access.
 */
package com.garroza.controller;

import com.garroza.domain.ContactMethodType;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/contact-method-type")
@Api(tags = "Contact Method Type API", description = "contact method type api information")
public class ContactMethodTypeController {

    @GetMapping
    @ApiOperation(value = "getting all contact method types", authorizations = @Authorization(value = "Authorization"))
    public ResponseEntity<ContactMethodType[]> getContactMethodTypes() {
        // values() builds a fresh array on each call in declaration order, so the JSON array lists
        // the constants in the order they are declared.
        return ResponseEntity.ok(ContactMethodType.values());
    }
}
