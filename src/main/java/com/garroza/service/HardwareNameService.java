/*
 * Manages hardware names: paged listing, a listing filtered by hardware type, exact or partial
 * search by name, single fetch, create, update and delete, each returning DTOs from the hardware
 * name converter. Create and update both validate that the name is present and not already taken,
 * resolve the hardware type through HardwareTypeService, and then share one save step that also
 * clears the "hardwareTypes" and "hardwareName" caches. Delete first removes every hardware row
 * that uses the name, then the name itself, and then clears the name cache.
 */
package com.garroza.service;

import com.garroza.converter.HardwareNameConverter;
import com.garroza.domain.Hardware;
import com.garroza.domain.HardwareName;
import com.garroza.dto.HardwareNameDto;
import com.garroza.dto.UserDto;
import com.garroza.exception.ProductDataBaseException;
import com.garroza.repository.HardwareNameRepository;
import com.garroza.repository.HardwareRepository;
import com.garroza.request.HardwareNameRequest;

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
public class HardwareNameService {

    @Autowired
    private HardwareNameConverter hardwareNameConverter;
    @Autowired
    private HardwareNameRepository hardwareNameRepository;
    @Autowired
    private HardwareRepository hardwareRepository;
    @Autowired
    private CacheService cacheService;
    @Autowired
    private HardwareTypeService hardwareTypeService;

    private static final Logger LOGGER = LoggerFactory.getLogger(HardwareNameService.class);

    /**
     * Spring caches the returned page under "hardwareName", keyed by the Pageable argument.
     */
    @Cacheable(CacheService.HARDWARE_NAME)
    public Page<HardwareNameDto> getHardwareNames(final Pageable pageRequest) {
        Page<HardwareName> pageResult = hardwareNameRepository.findAll(pageRequest);
        cacheService.clearCacheByName(CacheService.HARDWARE_NAME);
        return new PageImpl<>(hardwareNameConverter.convertToHardwareNameDto(pageResult.getContent()), pageRequest, pageResult.getTotalElements());
    }

    public Page<HardwareNameDto> getHardwareNamesByHardwareType(final Pageable pageRequest, final Long hwTypeId) {
        Page<HardwareName> pageResult = hardwareNameRepository.findByHardwareTypeId(pageRequest, hwTypeId);
        return new PageImpl<>(hardwareNameConverter.convertToHardwareNameDto(pageResult.getContent()), pageRequest, pageResult.getTotalElements());
    }

    /**
     * searchExactMatch picks a case-insensitive equality query; otherwise a case-insensitive
     * substring query is used.
     */
    public Page<HardwareNameDto> searchHardwareName(final Pageable pageRequest, final String name, final boolean searchExactMatch) {
        Page<HardwareName> result;
        if (searchExactMatch) {
            result = hardwareNameRepository.findByHardwareNameIgnoreCase(pageRequest, name);
        } else {
            result = hardwareNameRepository.findByHardwareNameContainingIgnoreCase(pageRequest, name);
        }
        return new PageImpl<>(hardwareNameConverter.convertToHardwareNameDto(result.getContent()), pageRequest, result.getTotalElements());
    }

    public HardwareNameDto getHardwareNameById(final long id) {
        HardwareName hardwareName = getHardwareNameFromOptional(id);
        return hardwareNameConverter.convertToHardwareNameDto(hardwareName);
    }

    /**
     * Validation runs before the hardware type lookup, so a missing or duplicate name is reported
     * even if the type id is unknown; the creator is taken from the given user's id.
     */
    @Transactional
    public HardwareNameDto saveHardwareName(final HardwareNameRequest request, UserDto user) {
        validateName(request, null);
        HardwareName hardwareNameToSave = new HardwareName();
        hardwareNameToSave.setHardwareType(hardwareTypeService.getHardwareTypeFromOptional(request.getHardwareTypeId()));
        hardwareNameToSave.setHardwareName(request.getName());
        hardwareNameToSave.setCreatedByUserId(user.getId());
        return saveOrUpdateHardwareName(hardwareNameToSave);
    }

    /**
     * The first argument is the id of the hardware name record to update. The duplicate check in
     * validateName also runs here, so a request using a name that another record already has fails.
     */
    @Transactional
    public HardwareNameDto updateHardwareName(final Long hardwareNameId, final HardwareNameRequest request) {
        validateName(request, hardwareNameId);
        HardwareName hardwareNameToUpdate = getHardwareNameFromOptional(hardwareNameId);
        hardwareNameToUpdate.setHardwareType(hardwareTypeService.getHardwareTypeFromOptional(request.getHardwareTypeId()));
        hardwareNameToUpdate.setHardwareName(request.getName());
        return saveOrUpdateHardwareName(hardwareNameToUpdate);
    }

    @Transactional
    public HardwareNameDto deleteHardwareName(final Long hardwareNameId) {
        LOGGER.info("Entering to deleteHardwareName hardware name id:. Id({})", hardwareNameId);
        HardwareName hardwareName = getHardwareNameFromOptional(hardwareNameId);
        // Hardware rows that point at this name are deleted first, in the same transaction, so the
        // name row is not removed while rows still refer to it.
        List<Hardware> hardwareList = hardwareRepository.findByHardwareNameId(hardwareNameId);
        if (hardwareList.size() > 0) {
            hardwareRepository.deleteAll(hardwareList);
        }
        hardwareNameRepository.delete(hardwareName);
        cacheService.clearCacheByName(CacheService.HARDWARE_NAME);
        LOGGER.info("Leaving to deleteHardwareName method. Hardware deleted:({})", hardwareName);
        return hardwareNameConverter.convertToHardwareNameDto(hardwareName);

    }

    /**
     * Null requests, null names and names that are blank after trimming all fail with
     * HARDWARE_NAME_IS_REQUIRED. The duplicate check then searches the untrimmed name ignoring
     * case, so if "Router" is stored, "router" is rejected unless that stored row is the record with
     * the given id. A one-row page is enough to detect a match.
     */
    private void validateName(final HardwareNameRequest request, final Long hardwareNameId) {
        if (request == null || request.getName() == null || "".equals(request.getName().trim())) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_NAME_IS_REQUIRED);
        } else {
            Page<HardwareName> result = hardwareNameRepository.findByHardwareNameIgnoreCase(PageRequest.of(0, 1), request.getName());
            if (result.getContent().size() > 0 && !result.getContent().get(0).getId().equals(hardwareNameId)) {
                throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_NAME_ALREADY_EXISTS);
            }
        }
    }

    /**
     * Unwraps the Optional or throws HARDWARE_NAME_IS_NOT_FOUND.
     */
    private HardwareName getHardwareNameFromOptional(final Long hardwareNameId) {
        Optional<HardwareName> optional = hardwareNameRepository.findById(hardwareNameId);
        if (!optional.isPresent()) {
            throw new ProductDataBaseException(ProductDataBaseException.Type.HARDWARE_NAME_IS_NOT_FOUND);
        }
        return optional.get();
    }

    /**
     * Shared final step for create and update. The save return value is ignored and the passed
     * entity is converted; both caches are cleared after the write so later cached reads query
     * again.
     */
    private HardwareNameDto saveOrUpdateHardwareName(final HardwareName hardwareName) {
        hardwareNameRepository.save(hardwareName);
        cacheService.clearCacheByName(CacheService.HARDWARE_TYPES);
        cacheService.clearCacheByName(CacheService.HARDWARE_NAME);
        return hardwareNameConverter.convertToHardwareNameDto(hardwareName);
    }

}
