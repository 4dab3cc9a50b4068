/*
 * Gives JPA entities that extend it an audited active flag plus creation and last-update
 * timestamps in epoch milliseconds. The persistence provider calls onCreate before the first
 * insert and onUpdate before each later update, so callers need not set these fields themselves.
 * The setters stay public, but any values they put in before an insert are overwritten by
 * onCreate.
 */
package com.telrenor.courier.repository.mysql.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import org.hibernate.envers.Audited;

@MappedSuperclass
public abstract class AbstractCreateUpdateEntity implements Serializable {

  @Audited
  @Column(
    name = "is_active",
    nullable = false,
    length = 1,
    columnDefinition = "BIT")
  protected boolean isActive;

  @Audited
  @Column(
    name = "created_date",
    nullable = false)
  protected long createdDate;

  @Audited
  @Column(
    name = "last_updated_date",
    nullable = false)
  protected long lastUpdatedDate;

  @PrePersist
  protected void onCreate() {
    // Both stamps take the same millisecond, so a new row starts with createdDate equal to
    // lastUpdatedDate, and isActive is forced to true even if it was set false before persisting.
    lastUpdatedDate = createdDate = System.currentTimeMillis();
    isActive = true;
  }

  @PreUpdate
  protected void onUpdate() {
    // Only lastUpdatedDate moves; createdDate keeps its insert value unless a setter changes it.
    lastUpdatedDate = System.currentTimeMillis();
  }

  @Override
  public String toString() {
    return "AbstractCreateUpdateEntity(isActive=" + this.isActive() + ", createdDate=" + this.getCreatedDate() + ", lastUpdatedDate=" + this.getLastUpdatedDate() + ")";
  }

  public boolean isActive() {
    return isActive;
  }

  public long getCreatedDate() {
    return createdDate;
  }

  public long getLastUpdatedDate() {
    return lastUpdatedDate;
  }

  public void setActive(final boolean isActive) {
    this.isActive = isActive;
  }

  public void setCreatedDate(final long createdDate) {
    this.createdDate = createdDate;
  }

  public void setLastUpdatedDate(final long lastUpdatedDate) {
    this.lastUpdatedDate = lastUpdatedDate;
  }
}
