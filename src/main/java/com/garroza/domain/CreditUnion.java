/*
 * JPA entity mapped to the credit_union table, holding a credit union's account, size, location
 * and client details plus links to its user, hardware, references and products. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * accessors rather than through the fields. Hibernate fills the two timestamps itself, and the
 * user and the three child sets load lazily. The static getColumnName translates attribute names
 * and dotted paths into database column names for callers that need columns.
 */
package com.garroza.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@Table(name = "credit_union")
public class CreditUnion implements Serializable {

  /**
   * Stays null until the database assigns an identity value on insert.
   */
  private Long id;
  private User user;
  private String infrastructureAe;
  private String acctExec;
  private Date conversionDate;
  private BigDecimal assets;
  private BigDecimal members;
  private Long branches;
  private Boolean advisoryBoard;
  private String atRiskStatus;
  private Long creditUnionNumber;
  private Long jhaNumber;
  private String city;
  private String state;
  private String clientType;
  private String clientName;
  private Date easeMigrationDate;
  private Date updatedAt;
  private Date createdAt;
  /**
   * A plain id column with no mapped relation, unlike user, so no User is loaded for it.
   */
  private Long enteredByUserId;
  /**
   * The child sets start empty rather than null, so a new entity can be iterated or added to
   * before it is persisted.
   */
  private Set<Hardware> hardwares = new HashSet<>(0);
  private Set<CreditUnionReference> creditUnionReferences = new HashSet<>(0);
  private Set<CreditUnionProduct> creditUnionProducts = new HashSet<>(0);

  /**
   * IDENTITY generation lets the database's auto-increment column choose the id, so the id is
   * known only after the insert runs.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "id", unique = true, nullable = false)
  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Lazy loading hands back a proxy; reading its fields after the session closes can raise
   * Hibernate's LazyInitializationException.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "user_id")
  public User getUser() {
    return this.user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  @Column(name = "infrastructure_ae", length = 250)
  public String getInfrastructureAe() {
    return this.infrastructureAe;
  }

  public void setInfrastructureAe(String infrastructureAe) {
    this.infrastructureAe = infrastructureAe;
  }

  @Column(name = "acct_exec", length = 250)
  public String getAcctExec() {
    return this.acctExec;
  }

  public void setAcctExec(String acctExec) {
    this.acctExec = acctExec;
  }

  /**
   * TIMESTAMP keeps both the date and the time of day.
   */
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "conversion_date", length = 23)
  public Date getConversionDate() {
    return this.conversionDate;
  }

  public void setConversionDate(Date conversionDate) {
    this.conversionDate = conversionDate;
  }

  /**
   * Mapped as a decimal with scale 0, so the column holds whole numbers of up to 38 digits.
   */
  @Column(name = "assets", columnDefinition = "decimal", precision = 38, scale = 0)
  public BigDecimal getAssets() {
    return this.assets;
  }

  public void setAssets(BigDecimal assets) {
    this.assets = assets;
  }

  /**
   * Same whole-number decimal mapping as assets; CreditUnionDto carries this value as a String.
   */
  @Column(name = "members", columnDefinition = "decimal", precision = 38, scale = 0)
  public BigDecimal getMembers() {
    return this.members;
  }

  public void setMembers(BigDecimal members) {
    this.members = members;
  }

  @Column(name = "branches")
  public Long getBranches() {
    return this.branches;
  }

  public void setBranches(Long branches) {
    this.branches = branches;
  }

  /**
   * A Boolean wrapper, so null is possible alongside true and false.
   */
  @Column(name = "advisory_board")
  public Boolean getAdvisoryBoard() {
    return this.advisoryBoard;
  }

  public void setAdvisoryBoard(Boolean advisoryBoard) {
    this.advisoryBoard = advisoryBoard;
  }

  @Column(name = "at_risk_status", length = 250)
  public String getAtRiskStatus() {
    return this.atRiskStatus;
  }

  public void setAtRiskStatus(String atRiskStatus) {
    this.atRiskStatus = atRiskStatus;
  }

  @Column(name = "credit_union_number")
  public Long getCreditUnionNumber() {
    return this.creditUnionNumber;
  }

  public void setCreditUnionNumber(Long creditUnionNumber) {
    this.creditUnionNumber = creditUnionNumber;
  }

  @Column(name = "jha_number", columnDefinition = "numeric", precision = 30, scale = 0)
  public Long getJhaNumber() {
    return this.jhaNumber;
  }

  public void setJhaNumber(Long jhaNumber) {
    this.jhaNumber = jhaNumber;
  }

  @Column(name = "city", length = 100)
  public String getCity() {
    return this.city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  @Column(name = "state", length = 100)
  public String getState() {
    return this.state;
  }

  public void setState(String state) {
    this.state = state;
  }

  @Column(name = "client_type", length = 250)
  public String getClientType() {
    return this.clientType;
  }

  public void setClientType(String clientType) {
    this.clientType = clientType;
  }

  @Column(name = "client_name", length = 250)
  public String getClientName() {
    return this.clientName;
  }

  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "ease_migration_date", length = 23)
  public Date getEaseMigrationDate() {
    return this.easeMigrationDate;
  }

  public void setEaseMigrationDate(Date easeMigrationDate) {
    this.easeMigrationDate = easeMigrationDate;
  }

  /**
   * Hibernate sets this on every update of the row, replacing any value passed to the setter.
   */
  @UpdateTimestamp
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "updated_at", length = 23)
  public Date getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(Date updatedAt) {
    this.updatedAt = updatedAt;
  }

  /**
   * Hibernate sets this once, when the row is inserted.
   */
  @CreationTimestamp
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "created_at", length = 23)
  public Date getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }

  @Column(name = "entered_by_user_id")
  public Long getEnteredByUserId() {
    return enteredByUserId;
  }

  public void setEnteredByUserId(Long enteredByUserId) {
    this.enteredByUserId = enteredByUserId;
  }

  /**
   * mappedBy makes Hardware's creditUnion property the owner of the link, so adding to this set
   * alone does not write the foreign key; the Hardware side must be set.
   */
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "creditUnion")
  public Set<Hardware> getHardwares() {
    return this.hardwares;
  }

  public void setHardwares(Set<Hardware> hardwares) {
    this.hardwares = hardwares;
  }

  /**
   * Same inverse mapping: CreditUnionReference owns the link.
   */
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "creditUnion")
  public Set<CreditUnionReference> getCreditUnionReferences() {
    return this.creditUnionReferences;
  }

  public void setCreditUnionReferences(Set<CreditUnionReference> creditUnionReferences) {
    this.creditUnionReferences = creditUnionReferences;
  }

  /**
   * Same inverse mapping: CreditUnionProduct owns the link.
   */
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "creditUnion")
  public Set<CreditUnionProduct> getCreditUnionProducts() {
    return this.creditUnionProducts;
  }

  public void setCreditUnionProducts(Set<CreditUnionProduct> creditUnionProducts) {
    this.creditUnionProducts = creditUnionProducts;
  }

  /**
   * Maps an attribute name or dotted path to its column name. For example, "acctExec" gives
   * "acct_exec" and "user.firstName" gives "first_name". A null argument throws
   * NullPointerException, as any switch on a null String does.
   */
  public static String getColumnName(final String attributeName) {
    final String columnName;
    switch (attributeName) {
      // The first two keys name paths into the productReferences and nonDependReferences lists of
      // CreditUnionDto.
      case "productReferences.expirationDate":
        columnName = "product_reference_date";
        break;
      case "nonDependReferences.expirationDate":
        columnName = "non_reference_date";
        break;
      case "user.firstName":
        columnName = "first_name";
        break;
      case "infrastructureAe":
        columnName = "infrastructure_ae";
        break;
      case "acctExec":
        columnName = "acct_exec";
        break;
      case "conversionDate":
        columnName = "conversion_date";
        break;
      case "advisoryBoard":
        columnName = "advisory_board";
        break;
      case "atRiskStatus":
        columnName = "at_risk_status";
        break;
      case "creditUnionNumber":
        columnName = "credit_union_number";
        break;
      case "jhaNumber":
        columnName = "jha_number";
        break;
      case "clientType":
        columnName = "client_type";
        break;
      case "clientName":
        columnName = "client_name";
        break;
      case "easeMigrationDate":
        columnName = "ease_migration_date";
        break;
      // Attributes whose column name already equals the attribute name, such as city, state,
      // branches or assets, fall through here and come back unchanged.
      default:
        columnName = attributeName;
    }
    return columnName;
  }
}
