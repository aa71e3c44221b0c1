/*
 * Builds VendorProductTypeDto objects from VendorProductType entities by copying the id and
 * delegating the two nested parts. The product type goes to ProductTypeConverter and the vendor
 * product to VendorProductConverter. The list overload runs the single-item method over each
 * element.
 */
package com.garroza.converter;

import com.garroza.domain.VendorProductType;
import com.garroza.dto.VendorProductTypeDto;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VendorProductTypeConverter {
    @Autowired
    private VendorProductConverter vendorProductConverter;

    @Autowired
    private ProductTypeConverter productTypeConverter;

    /**
     * The argument must be non-null, since it is dereferenced at once and a null throws
     * NullPointerException. A null vendor product inside it becomes a null field, because
     * VendorProductConverter returns null for null.
     */
    public VendorProductTypeDto convertToVendorProductTypeDto(final VendorProductType vendorProductType) {
      VendorProductTypeDto vendorProductTypeDto = new VendorProductTypeDto();
      vendorProductTypeDto.setId(vendorProductType.getId());
      vendorProductTypeDto.setProductType(productTypeConverter.convertToProductTypeDto(vendorProductType.getProductType()));
      vendorProductTypeDto.setVendorProduct(vendorProductConverter.convertToVendorProductDto(vendorProductType.getVendorProduct()));
      return vendorProductTypeDto;
    }

    public List<VendorProductTypeDto> convertToVendorProductTypeDto(final List<VendorProductType> vendorProductTypes) {
      List<VendorProductTypeDto> vendorProductTypesDto;
      // A null list yields an immutable empty list, but a null element fails inside the
      // single-item method.
      if (vendorProductTypes != null) {
        vendorProductTypesDto = vendorProductTypes.stream().map(source -> convertToVendorProductTypeDto(source))
                .collect(Collectors.toList());
      } else {
        vendorProductTypesDto = Collections.emptyList();
      }
      return vendorProductTypesDto;
    }

}
