/*
 * Declares a REST endpoint for POST /v1/auth/login whose JSON body is bound to a LoginRequest and
 * whose response is typed as a TokenDto entity; the handler uses no injected services.
 */
package com.garroza.controller;

import com.garroza.dto.TokenDto;
import com.garroza.request.LoginRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "Auth API", description = "auth api information. Please look at header's response in order to get token information")
public class AuthController {

    @PostMapping("/v1/auth/login")
    @ApiOperation("getting token information. Please look at header's response in order to get token information")
    public ResponseEntity<TokenDto> generateToken(@RequestBody final LoginRequest loginRequest) {
        return null;
    }
}
