/*
 * Manages hardware records, each linking a credit union to a hardware name, on top of Spring Data
 * repositories and a converter that turns entities into DTOs. Paged reads fetch entities, convert
 * just the page content and rebuild a page with the caller's pageable and the repository's total
 * count. Create and update first run validateHardwareData, then resolve the referenced rows
 * through lookup helpers that throw ProductDataBaseException with a specific type when a row is
 * absent, and both finish in saveOrUpdateHardware. Deletion loads the row first so the removed
 * record can be converted and returned.
 */
package com.garroza.service;

import com.garroza.converter.HardwareConverter;
import com.garroza.domain.CreditUnion;
import com.garroza.domain.Hardware;
import com.garroza.domain.HardwareName;
import com.garroza.domain.HardwareType;
import com.garroza.dto.HardwareDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.CreditUnionRepository;
import com.garroza.repository.HardwareNameRepository;
import com.garroza.repository.HardwareRepository;
import com.garroza.repository.HardwareTypeRepository;
import com.garroza.request.HardwareRequest;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.CacheManager;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class HardwareService {

  private final static Logger LOGGER = LoggerFactory.getLogger(HardwareService.class);

  @Autowired
  private HardwareConverter hardwareConverter;

  @Autowired
  private HardwareRepository hardwareRepository;

  @Autowired
  private CreditUnionRepository creditUnionRepository;

  @Autowired
  private HardwareNameRepository hardwareNameRepository;

  @Autowired
  private HardwareTypeRepository hardwareTypeRepository;

  @Autowired
  private CacheManager cacheManager;

  @Autowired
  private CacheService cacheService;


  public HardwareService() {
  }

  /**
   * Only the page content is converted; the total element count comes from the repository, so
   * paging metadata describes the whole result, e.g. 45 matches with page size 20 still reports 3
   * pages.
   */
  public Page<HardwareDto> getHardwareByCreditUnionId(final Pageable pageRequest, final Long creditUnionId) {
    Page<Hardware> pageResult = this.hardwareRepository.findByCreditUnionId(pageRequest, creditUnionId);
    return new PageImpl(this.hardwareConverter.convertToHardwareDto(pageResult.getContent()), pageRequest, pageResult.getTotalElements());
  }

  /**
   * Method to save new hardware
   *
   * @param request       : Request information to save new hardware
   * @param currentUserId : User creator
   * @return Return saved hardware information
   */
  @Transactional
  public HardwareDto saveHwTypeHwNameByCreditUnion(final HardwareRequest request, final Long currentUserId) {
    LOGGER.info("Entering to saveHwTypeHwNameByCreditUnion method. HwName({}) - HwType({}) - User({}) - CreditUnion({})",
        request.getHardwareNameId(), currentUserId, request.getCreditUnionId());
    // Validation runs before any entity is built, so a missing id or an existing name and credit
    // union pair fails before the lookups below are reached.
    validateHardwareData(request);
    Hardware hwToSave = new Hardware();
    hwToSave.setCreatedByUserId(currentUserId);
    // Each lookup throws when its row does not exist, which aborts the method before anything is
    // saved.
    hwToSave.setCreditUnion(this.getCreditUnionFromOptional(request.getCreditUnionId()));
    hwToSave.setHardwareName(this.getHardwareNameFromOptional(request.getHardwareNameId()));
    return this.saveOrUpdateHardware(hwToSave);
  }

  /**
   * Method to update hardware information
   *
   * @param request       : Information to update hardware
   * @param hardwareId    : Hardware id updated
   * @param currentUserId : user updator
   * @return Hardware updated.
   */
  @Transactional
  public HardwareDto updateHwTypeHwNameByCreditUnion(final HardwareRequest request, final long hardwareId, final long currentUserId) {
    LOGGER.info("Entering to updateHwTypeHwNameByCreditUnion method. Hwid to update({})", hardwareId);
    // Only the hardware name is replaced on the loaded row; the credit union stays as stored, so
    // the name is checked against the stored credit union, even though validation still requires
    // a credit union id in the request. The creator kept on the row is not replaced.
    Hardware hwToUpdate = this.getHardwareFromOptional(hardwareId);
    if (request.getCreditUnionId() != null) {
      request.setCreditUnionId(hwToUpdate.getCreditUnion().getId());
    }
    this.validateHardwareData(request);
    hwToUpdate.setHardwareName(this.getHardwareNameFromOptional(request.getHardwareNameId()));
    return this.saveOrUpdateHardware(hwToUpdate);
  }

  /**
   * Method to get hardware information given its id
   *
   * @param hardwareId : id hardware
   * @return Hardware information
   */
  public HardwareDto getHardwareDtoById(final long hardwareId) {
    // Throws HARDWARE_IS_NOT_FOUND instead of returning null when no row has this id.
    Hardware hardware = this.getHardwareFromOptional(hardwareId);
    return this.hardwareConverter.convertToHardwareDto(hardware);
  }

  @Transactional
  public HardwareDto deleteHardwareFromCreditUnion(final Long hardwareId) {
    LOGGER.info("Entering to deleteHardwareFromCreditUnion hardwareId. Id({})", hardwareId);
    // Loading first turns an unknown id into HARDWARE_IS_NOT_FOUND and keeps the entity in hand so
    // its state can be converted after the delete.
    Hardware hardware = this.getHardwareFromOptional(hardwareId);
    this.hardwareRepository.delete(hardware);
    LOGGER.info("Leaving to deleteHardwareFromCreditUnion method. Hardware deleted:({})", hardware);
    return this.hardwareConverter.convertToHardwareDto(hardware);

  }

  public Page<HardwareDto> searchHardwareByAnyText(final Pageable pageRequest, final String anyText, final long creditUnionId) {
    // The same search text is passed as the argument for both the hardware name condition and the
    // hardware type name condition, each paired with the same credit union id.
    Page<Hardware> result = hardwareRepository.findByCreditUnionIdAndHardwareNameHardwareNameContainingIgnoreCaseOrCreditUnionIdAndHardwareNameHardwareTypeNameContainingIgnoreCase(
        pageRequest, creditUnionId, anyText, creditUnionId, anyText);
    return new PageImpl(this.hardwareConverter.convertToHardwareDto(result.getContent()), pageRequest,
        result.getTotalElements());
  }

  public Page<HardwareDto> searchHardwareByHwTypes(final Pageable pageRequest, final Long hwTypeId,
                                                   final long idCreditUnion) {
    // Results are converted and re-paged the same way as the other paged reads.
    Page<Hardware> result = hardwareRepository.findByCreditUnionIdAndHardwareNameHardwareTypeId(pageRequest, idCreditUnion, hwTypeId);
    return new PageImpl(this.hardwareConverter.convertToHardwareDto(result.getContent()), pageRequest,
        result.getTotalElements());
  }

  /**
   * The return value of save is not used, so both the logged id and the returned DTO come from the
   * instance passed in.
   */
  private HardwareDto saveOrUpdateHardware(final Hardware hardware) {
    this.hardwareRepository.save(hardware);
    LOGGER.info("Leaving to saveOrUpdateHardware method. created or updated({})", hardware.getId());
    return this.hardwareConverter.convertToHardwareDto(hardware);
  }

  /**
   * Callers run validateHardwareData beforehand, so the credit union id reaching findById is not
   * null.
   */
  private CreditUnion getCreditUnionFromOptional(final Long creditUnionId) {
    Optional<CreditUnion> optional = this.creditUnionRepository.findById(creditUnionId);
    if (!optional.isPresent()) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_IS_NOT_FOUND);
    }
    return optional.get();
  }

  /**
   * Same not-found pattern as the credit union lookup, with HARDWARE_NAME_IS_NOT_FOUND as the
   * error type.
   */
  private HardwareName getHardwareNameFromOptional(final Long hardwareNameId) {
    Optional<HardwareName> optional = this.hardwareNameRepository.findById(hardwareNameId);
    if (!optional.isPresent()) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_NAME_IS_NOT_FOUND);
    }
    return optional.get();
  }

  private Hardware getHardwareFromOptional(final Long hardwareId) {
    // Checked before findById, because Spring Data repositories reject a null id with an
    // IllegalArgumentException rather than a domain error.
    if (hardwareId == null) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_ID_IS_REQUIRED);
    }
    Optional<Hardware> optional = hardwareRepository.findById(hardwareId);
    if (!optional.isPresent()) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_IS_NOT_FOUND);
    }
    return optional.get();
  }

  private HardwareType getHardwareTypeFromOptional(final Long hardwareTypeId) {
    Optional<HardwareType> optional = hardwareTypeRepository.findById(hardwareTypeId);
    if (!optional.isPresent()) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_TYPE_IS_NOT_FOUND);
    }
    return optional.get();
  }

  /**
   * Enforces that a hardware name appears at most once per credit union: a non-null result from
   * the name and credit union lookup means the pair is already taken, and null means it is free.
   * The two null checks come first so the lookup never runs with a missing id.
   */
  private void validateHardwareData(final HardwareRequest request) {
    if (request.getCreditUnionId() == null) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.CREDIT_UNION_IS_REQUIRED);
    }
    if (request.getHardwareNameId() == null) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_NAME_IS_REQUIRED);
    }
    Hardware hardware = this.hardwareRepository.findByHardwareNameIdAndCreditUnionId(request.getHardwareNameId(), request.getCreditUnionId());
    if (hardware != null) {
      throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_CREDIT_UNION_ALREADY_EXISTS);
    }
  }

}
