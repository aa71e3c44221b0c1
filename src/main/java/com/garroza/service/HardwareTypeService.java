/*
 * Manages hardware types: paged listing, exact or partial name search, lookup by id, creation,
 * rename and a cascading delete. Every create and rename passes validateName, which demands a
 * non-blank name that no other type has under a case-insensitive match, and then goes through
 * saveOrUpdateHardwareType. After each write the "hardwareTypes" and "hardwareName" caches are
 * cleared through CacheService, so the cached reads fetch fresh data on their next call. Delete
 * removes dependent hardware rows and hardware names before the type itself.
 */
package com.garroza.service;

import com.garroza.converter.HardwareTypeConverter;
import com.garroza.domain.Hardware;
import com.garroza.domain.HardwareName;
import com.garroza.domain.HardwareType;
import com.garroza.dto.HardwareTypeDto;
import com.garroza.dto.UserDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.HardwareNameRepository;
import com.garroza.repository.HardwareRepository;
import com.garroza.repository.HardwareTypeRepository;
import com.garroza.request.HardwareTypeRequest;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class HardwareTypeService {

  @Autowired
  private HardwareTypeConverter hardwareTypeConverter;

  @Autowired
  private HardwareTypeRepository hardwareTypeRepository;

  @Autowired
  private HardwareRepository hardwareRepository;

  @Autowired
  private HardwareNameRepository hardwareNameRepository;

  @Autowired
  private CacheService cacheService;

  private final static Logger LOGGER = LoggerFactory.getLogger(HardwareTypeService.class);

  public HardwareTypeService() {
  }

  /**
   * Results are stored in the "hardwareTypes" cache, keyed by the pageable, which is the only
   * parameter.
   */
  @Cacheable(value = CacheService.HARDWARE_TYPES)
  public Page<HardwareTypeDto> getHardwareTypes(final Pageable pageRequest) {
    Page<HardwareType> pageResult = hardwareTypeRepository.findAll(pageRequest);
    cacheService.clearCacheByName(CacheService.HARDWARE_TYPES);
    return new PageImpl(this.hardwareTypeConverter.convertToHardwareTypeDto(pageResult.getContent()), pageRequest, pageResult.getTotalElements());
  }

  /**
   * The flag selects case-insensitive equality or substring matching; for example "print" finds
   * "Printer" only when searchExactMatch is false.
   */
  public Page<HardwareTypeDto> searchHardwareType(final Pageable pageRequest, final String name, final boolean searchExactMatch) {
    Page<HardwareType> result;
    if (searchExactMatch) {
      result = this.hardwareTypeRepository.findByNameIgnoreCase(pageRequest, name);
    }else {
      result = this.hardwareTypeRepository.findByNameContainingIgnoreCase(pageRequest, name);
    }
    return new PageImpl(this.hardwareTypeConverter.convertToHardwareTypeDto(result.getContent()), pageRequest,
        result.getTotalElements());
  }

  /**
   * Throws HARDWARE_TYPE_IS_NOT_FOUND rather than returning null for an unknown id.
   */
  public HardwareTypeDto getHardwareTypeById(final long id) {
    Optional<HardwareType> optional = this.hardwareTypeRepository.findById(id);
    if (optional.isPresent()) {
      return this.hardwareTypeConverter.convertToHardwareTypeDto(optional.get());
    }
    throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_TYPE_IS_NOT_FOUND);
  }

  /**
   * Method to save a new hardware type.
   *
   * @param request Information to save new hardware type.
   * @return Return hardware type saved.
   */
  @Transactional
  public HardwareTypeDto saveHardwareTypes(final HardwareTypeRequest request, UserDto user) {
    // The creator id is read from the user, so user must not be null; validation comes first so a
    // blank or duplicate name stops the method before any entity is built.
    this.validateName(request, null);
    HardwareType hardwareTypeToSave = new HardwareType();
    hardwareTypeToSave.setName(request.getName());
    hardwareTypeToSave.setCreatedByUserId(user.getId());
    return this.saveOrUpdateHardwareType(hardwareTypeToSave);
  }

  /**
   * Method to update information related to a hardware type.
   *
   * @param hardwareTypeId Hardware type id to update
   * @param request        Information to update hardware type.
   * @return Return hardware type information updated.
   */
  @Transactional
  public HardwareTypeDto updateHardwareTypes(final Long hardwareTypeId, final HardwareTypeRequest request) {
    // The name is checked before the type is loaded, so a blank or duplicate name is reported even
    // when the id does not exist.
    this.validateName(request, hardwareTypeId);
    HardwareType hardwareTypeToUpdate = this.getHardwareTypeFromOptional(hardwareTypeId);
    hardwareTypeToUpdate.setName(request.getName());
    return this.saveOrUpdateHardwareType(hardwareTypeToUpdate);
  }

  /**
   * Method to delete hardware type.
   *
   * @param hardwareTypeId id to delete.
   * @return Return hardware type information.
   */
  @Transactional
  public HardwareTypeDto deleteHardwareType(final Long hardwareTypeId) {
    LOGGER.info("Entering to deleteHardwareType hardware type id:. Id({})", hardwareTypeId);
    HardwareType hardwareType = this.getHardwareTypeFromOptional(hardwareTypeId);
    // Deletes bottom up: hardware rows that reference each name, then the names, then the type, so
    // nothing is removed while another row still points to it. The size checks skip deleteAll for
    // empty lists.
    List<HardwareName> hardwareNameList = this.hardwareNameRepository.findByHardwareTypeId(hardwareTypeId);
    if (hardwareNameList.size() > 0) {
      hardwareNameList.forEach(hardwareName -> {
        List<Hardware> hardwareList = this.hardwareRepository.findByHardwareNameId(hardwareName.getId());
        if (hardwareList.size() > 0) {
          this.hardwareRepository.deleteAll(hardwareList);
        }
      });
      this.hardwareNameRepository.deleteAll(hardwareNameList);
    }
    this.hardwareTypeRepository.delete(hardwareType);
    // Both caches are cleared because cached hardware names can refer to the type just removed.
    this.cacheService.clearCacheByName(CacheService.HARDWARE_TYPES);
    this.cacheService.clearCacheByName(CacheService.HARDWARE_NAME);
    LOGGER.info("Leaving to deleteHardwareType method. Hardware deleted:({})", hardwareType);
    return this.hardwareTypeConverter.convertToHardwareTypeDto(hardwareType);
  }

  /**
   * Method to get hardware type information given id.
   *
   * @param hardwareTypeId Hardware type id.
   * @return Return hardware type information.
   * @throws ProductDataBaseException Throw this exception if hardware type is not present.
   */
  HardwareType getHardwareTypeFromOptional(final Long hardwareTypeId) {
    Optional<HardwareType> optional = this.hardwareTypeRepository.findById(hardwareTypeId);
    if (!optional.isPresent()) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_TYPE_IS_NOT_FOUND);
    }
    return optional.get();
  }

  /**
   * Method to check if name exists.
   *
   * @param request Hardware type Information;
   * @throws ProductDataBaseException This exception will be thrown if name is null, blank or another hardware type has the name.
   */
  private void validateName(final HardwareTypeRequest request, final Long hardwareTypeId) {
    // trim makes a name of only spaces count as blank.
    if (request == null || request.getName() == null || "".equals(request.getName().trim())) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_TYPE_NAME_IS_REQUIRED);
    }
    // A single-row first page is enough because only existence matters; matching ignores case, so
    // "Router" is rejected when another type "router" already exists.
    Page<HardwareType> result = this.hardwareTypeRepository.findByNameIgnoreCase(PageRequest.of(0, 1), request.getName());
    if (result.getContent().size() > 0 && !result.getContent().get(0).getId().equals(hardwareTypeId)) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_TYPE_ALREADY_EXISTS);
    }
  }

  /**
   * Every create and rename ends here, so the cache clearing happens after each successful save.
   */
  private HardwareTypeDto saveOrUpdateHardwareType(final HardwareType hardwareType) {
    this.hardwareTypeRepository.save(hardwareType);
    this.cacheService.clearCacheByName(CacheService.HARDWARE_TYPES);
    this.cacheService.clearCacheByName(CacheService.HARDWARE_NAME);
    return this.hardwareTypeConverter.convertToHardwareTypeDto(hardwareType);
  }

}
