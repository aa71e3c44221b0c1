/*
 * Beans the converters and the error API inject: the ModelMapper and the error codes file.
 */
package com.garroza.config;

import java.io.IOException;
import java.util.Properties;

import org.modelmapper.ModelMapper;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

@Configuration
public class ApplicationConfig {

    @Bean
    public ModelMapper modelMapper() {
        return new ModelMapper();
    }

    @Bean
    public Properties errorProperties() throws IOException {
        return PropertiesLoaderUtils.loadProperties(new ClassPathResource("errors.properties"));
    }
}
