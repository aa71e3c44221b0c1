/*
 * Answers a ProductDataBaseException with its code and message from the error codes file.
 */
package com.garroza.exception;

import com.garroza.dto.ErrorDto;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class ProductDataBaseExceptionHandler {

    /**
     * Properties bean injected by type; the error type's code and description are keys into it,
     * not the final texts.
     */
    @Autowired
    private Properties errorProperties;

    @ExceptionHandler(ProductDataBaseException.class)
    public ResponseEntity<ErrorDto> handle(final ProductDataBaseException exception) {
        // Answers 400 for every error type. The body's code and message are the values found under
        // the type's two keys, and a key missing from the file leaves that field null.
        return ResponseEntity.badRequest().body(new ErrorDto.Builder()
                .withCode(errorProperties.getProperty(exception.getType().getCode()))
                .withMessage(errorProperties.getProperty(exception.getType().getDescription()))
                .build());
    }
}
