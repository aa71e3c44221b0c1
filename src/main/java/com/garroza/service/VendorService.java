/*
 * Manages vendors through cached paged listing, lookups by id, name and credit union, creation and
 * renaming with a unique non-blank name, and deletion. Each write clears the "vendors" cache
 * through CacheService, so pages cached by getVendors are rebuilt on the next read. Deletion first
 * has VendorProductService process each vendor product, then empties the vendor's product
 * collection and deletes the vendor.
 */
package com.garroza.service;

import com.garroza.converter.VendorConverter;
import com.garroza.domain.Vendor;
import com.garroza.dto.UserDto;
import com.garroza.dto.VendorDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.CreditUnionProductRepository;
import com.garroza.repository.VendorRepository;
import com.garroza.request.VendorRequest;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class VendorService {

  @Autowired
  private VendorRepository vendorRepository;

  @Autowired
  private VendorConverter vendorConverter;

  @Autowired
  private CacheService cacheService;

  @Autowired
  private CreditUnionProductRepository creditUnionProductRepository;

  @Autowired
  private VendorProductService vendorProductService;

  /**
   * Pages are stored in the "vendors" cache keyed by the page request; saveVendor, updateVendor
   * and deleteVendorProcess clear it, so a cached page lasts until the next vendor write.
   */
  @Cacheable(value = CacheService.VENDORS)
  public Page<VendorDto> getVendors(final Pageable pageRequest) {
    Page<Vendor> result = vendorRepository.findAll(pageRequest);

    return new PageImpl<>(vendorConverter.convertToVendorDto(result.getContent()),
        pageRequest, result.getTotalElements());
  }

  public VendorDto getVendorById(final Long vendorId) {

    // A null id is rejected with VENDOR_IS_REQUIRED before the repository is queried; an unknown
    // id gives VENDOR_IS_NOT_FOUND.
    if (vendorId == null) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_IS_REQUIRED);
    }

    Optional<Vendor> optional = vendorRepository.findById(vendorId);
    if (optional.isPresent()) {
      return vendorConverter.convertToVendorDto(optional.get());
    } else {
      throw new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_IS_NOT_FOUND);
    }
  }

  /**
   * Matches the whole name ignoring case, not a part of it; no match throws VENDOR_IS_NOT_FOUND
   * instead of returning null.
   */
  public VendorDto searchVendorByName(final String name) {
    Vendor vendor = vendorRepository.findByNameIgnoreCase(name);

    if (vendor == null) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_IS_NOT_FOUND);
    }

    return vendorConverter.convertToVendorDto(vendor);
  }

  public Page<VendorDto> getVendorByCreditUnion(final Pageable pageRequest,
      final Long creditUnionId) {
    Page<Vendor> result = vendorRepository.findByCreditUnion(pageRequest, creditUnionId);
    return new PageImpl<>(vendorConverter.convertToVendorDto(result.getContent()),
        pageRequest, result.getTotalElements());
  }


  public Page<VendorDto> getUnassignedVendorByCreditUnion(final Pageable pageRequest,
      final Long creditUnionId) {
    Page<Vendor> result =
        vendorRepository.findUnassignedVendorByCreditUnion(pageRequest, creditUnionId);
    return new PageImpl<>(vendorConverter.convertToVendorDto(result.getContent()),
        pageRequest, result.getTotalElements());
  }

  @Transactional
  public VendorDto saveVendor(final VendorRequest request, final UserDto user) {
    validateName(request, null);

    // A new entity with no id, so the save below inserts a row; the creating user's id is set only
    // here, never on update.
    Vendor vendorToSave = new Vendor();
    vendorToSave.setCreatedByUserId(user.getId());
    vendorToSave.setName(request.getVendorName());

    cacheService.clearCacheByName(CacheService.VENDORS);

    return saveOrUpdateVendor(vendorToSave);
  }

  @Transactional
  public VendorDto updateVendor(final Long vendorId, final VendorRequest request) {
    // The name check runs before the vendor is loaded and excludes only this vendor, so any other
    // vendor with that name, ignoring case, makes the update fail.
    validateName(request, vendorId);
    Vendor vendorToUpdate = getVendorFromOptional(vendorId);
    vendorToUpdate.setName(request.getVendorName());

    cacheService.clearCacheByName(CacheService.VENDORS);

    return saveOrUpdateVendor(vendorToUpdate);
  }

  @Transactional
  public VendorDto deleteVendor(final Long vendorId) {
    // Loads the vendor first so an unknown id fails before any deletion, and keeps this instance
    // to build the returned DTO after the row is gone.
    Vendor vendorToDelete = getVendorFromOptional(vendorId);
    deleteVendorProcess(vendorId);
    return vendorConverter.convertToVendorDto(vendorToDelete);
  }

  /**
   * Has no transaction annotation of its own and loads the vendor again; from deleteVendor it runs
   * inside that method's transaction.
   */
  void deleteVendorProcess(final Long vendorId) {
    Vendor vendorToDelete = getVendorFromOptional(vendorId);
    vendorToDelete.getVendorProducts().forEach(vp -> {
      vendorProductService.deleteCreditUnionProductFromVendorProduct(vp);
    });

    // Emptied only after the loop above has finished iterating over the same collection.
    vendorToDelete.getVendorProducts().clear();
    vendorRepository.delete(vendorToDelete);

    cacheService.clearCacheByName(CacheService.VENDORS);
  }

  private VendorDto saveOrUpdateVendor(final Vendor vendor) {
    Vendor vendorSaved = vendorRepository.save(vendor);
    return vendorConverter.convertToVendorDto(vendorSaved);
  }

  /**
   * A null request, a null name, or a name empty after trimming gives VENDOR_NAME_IS_REQUIRED;
   * trimming is only for this test, so "  North " is looked up and saved with its spaces.
   */
  private void validateName(final VendorRequest request, final Long vendorId) {
    if (request != null && request.getVendorName() != null
        && !"".equals(request.getVendorName().trim())) {

      Vendor vendor = vendorRepository.findByNameIgnoreCase(request.getVendorName());

      if (vendor != null && !vendor.getId().equals(vendorId)) {
        throw new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_NAME_ALREADY_EXISTS);
      }

    } else {
      throw new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_NAME_IS_REQUIRED);
    }
  }

  /**
   * Throws VENDOR_IS_NOT_FOUND for an unknown id, so callers use the result without checks.
   */
  private Vendor getVendorFromOptional(final Long vendorId) {
    Optional<Vendor> optional = vendorRepository.findById(vendorId);
    if (!optional.isPresent()) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.VENDOR_IS_NOT_FOUND);
    }

    return optional.get();
  }

}
