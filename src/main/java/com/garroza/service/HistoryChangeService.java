/*
 * Records and lists audit entries describing which user performed which action on which entity.
 * saveNewRecord copies four fields from the request into a new HistoryChange, saves it and
 * converts the entity the repository returns. getAll returns every entry one page at a time,
 * converting only the page content and keeping the repository's total count.
 */
package com.garroza.service;

import com.garroza.converter.HistoryChangeConverter;
import com.garroza.domain.HistoryChange;
import com.garroza.dto.HistoryChangeDto;
import com.garroza.repository.HistoryChangeRepository;
import com.garroza.request.HistoryChangeRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class HistoryChangeService {

  private final static Logger LOGGER = LoggerFactory.getLogger(HistoryChangeService.class);

  @Autowired
  private HistoryChangeRepository historyChangeRepository;

  @Autowired
  private HistoryChangeConverter historyChangeConverter;


  public Page<HistoryChangeDto> getAll(final Pageable pageRequest) {
    // No filtering is applied; ordering and size come entirely from the caller's pageable.
    Page<HistoryChange> pageResult = historyChangeRepository.findAll(pageRequest);
    return new PageImpl(this.historyChangeConverter.convertToHistoryChangeDto(pageResult.getContent()), pageRequest, pageResult.getTotalElements());
  }

  @Transactional
  public HistoryChangeDto saveNewRecord(final HistoryChangeRequest request) {
    LOGGER.info("Entering to saveNewRecord method to tracking action Request.({})", request);
    HistoryChange historyChangeToSave = new HistoryChange();
    historyChangeToSave.setUserId(request.getUserId());
    historyChangeToSave.setActionType(request.getActionType());
    historyChangeToSave.setEntityId(request.getEntityId());
    historyChangeToSave.setEntityName(request.getEntityName());
    // The DTO is built from the entity returned by save, not from the instance that was built
    // above.
    HistoryChange historyChangeSaved = historyChangeRepository.save(historyChangeToSave);
    LOGGER.info("Leaving to saveNewRecord method to tracking action Record.({})", historyChangeSaved);
    return this.historyChangeConverter.convertToHistoryChangeDto(historyChangeSaved);
  }

}
