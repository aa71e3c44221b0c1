/*
 * Turns VendorProduct entities into VendorProductDto objects. It copies the id and name and hands
 * the nested vendor to the injected VendorConverter. The list overload maps each element through
 * the single-item method.
 */
package com.garroza.converter;

import com.garroza.domain.VendorProduct;
import com.garroza.dto.VendorProductDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VendorProductConverter {
  @Autowired
  private VendorConverter vendorConverter;

    /**
     * Returns null for a null entity; otherwise builds a new DTO on each call.
     */
    public VendorProductDto convertToVendorProductDto(final VendorProduct vendorProduct) {
      if(vendorProduct != null) {
        VendorProductDto vendorProductDto = new VendorProductDto();
        vendorProductDto.setId(vendorProduct.getId());
        vendorProductDto.setName(vendorProduct.getName());
        vendorProductDto.setVendor(vendorConverter.convertToVendorDto(vendorProduct.getVendor()));
        return vendorProductDto;
      }
      return null;
    }

    /**
     * A null list gives an immutable empty list, and null elements become null entries in the
     * result.
     */
    public List<VendorProductDto> convertToVendorProductDto(final List<VendorProduct> vendorProducts) {
        List<VendorProductDto> vendorProductsDto;
        if (vendorProducts != null) {
            vendorProductsDto = vendorProducts.stream().map(source -> convertToVendorProductDto(source))
                    .collect(Collectors.toList());
        } else {
            vendorProductsDto = Collections.emptyList();
        }
        return vendorProductsDto;
    }

}
