/*
 * Holds a product type with the summaries of the references made under it.
 */
package com.garroza.dto;

import java.util.Set;

public class ProductTypeDto {
  private Long id;
  private String name;
  private String description;
  /**
   * Holds summaries, not full references, because a full reference carries this type back inside
   * it. ProductReferenceResumeDto doesn't override equals or hashCode, so the set tells entries
   * apart by identity and keeps two summaries with equal values.
   */
  private Set<ProductReferenceResumeDto> references;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Set<ProductReferenceResumeDto> getReferences() {
    return references;
  }

  public void setReferences(Set<ProductReferenceResumeDto> references) {
    this.references = references;
  }
}
