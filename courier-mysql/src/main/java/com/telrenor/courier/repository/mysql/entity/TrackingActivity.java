/*
 * Stores one audited tracking event: its status, detail text, place and a time value. It inherits
 * the active flag and create/update stamps from AbstractCreateUpdateEntity. TrackingRequest points
 * at one of these rows, and TrackingActivityMysqlRepository queries the rows by status and by
 * lastUpdatedDate.
 */
package com.telrenor.courier.repository.mysql.entity;

import com.telrenor.courier.client.dto.enums.ActivityStatus;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "tracking_activity")
public class TrackingActivity extends AbstractCreateUpdateEntity {

  /**
   * With IDENTITY the database assigns the key on insert, so id stays null until the entity is
   * saved.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "id")
  private Long id;

  /**
   * STRING stores the constant's name, so reordering ActivityStatus leaves rows intact, but
   * renaming a constant stops existing rows from mapping back to it.
   */
  @Column(name = "activity_status")
  @Enumerated(EnumType.STRING)
  private ActivityStatus activityStatus;

  @Column(
    name = "activity_detail",
    columnDefinition = "TEXT")
  private String activityDetail;

  @Column(
    name = "activity_place",
    columnDefinition = "TEXT")
  private String activityPlace;

  /**
   * Unlike the inherited primitive timestamps, this is a nullable Long, so a missing value reads
   * back as null rather than 0.
   */
  @Column(name = "activity_at")
  private Long activityAt;

  public Long getId() {
    return id;
  }

  public ActivityStatus getActivityStatus() {
    return activityStatus;
  }

  public String getActivityDetail() {
    return activityDetail;
  }

  public String getActivityPlace() {
    return activityPlace;
  }

  public Long getActivityAt() {
    return activityAt;
  }

  public void setId(final Long id) {
    this.id = id;
  }

  public void setActivityStatus(final ActivityStatus activityStatus) {
    this.activityStatus = activityStatus;
  }

  public void setActivityDetail(final String activityDetail) {
    this.activityDetail = activityDetail;
  }

  public void setActivityPlace(final String activityPlace) {
    this.activityPlace = activityPlace;
  }

  public void setActivityAt(final Long activityAt) {
    this.activityAt = activityAt;
  }

  /**
   * Leaves the inherited flag and timestamps at their defaults; onCreate fills them when the
   * entity is first persisted.
   */
  @ConstructorProperties({"id", "activityStatus", "activityDetail", "activityPlace", "activityAt"})
  public TrackingActivity(final Long id, final ActivityStatus activityStatus, final String activityDetail,
      final String activityPlace, final Long activityAt) {
    this.id = id;
    this.activityStatus = activityStatus;
    this.activityDetail = activityDetail;
    this.activityPlace = activityPlace;
    this.activityAt = activityAt;
  }

  /**
   * Required by JPA to create instances when loading rows.
   */
  public TrackingActivity() {
  }

  @Override
  public String toString() {
    return "TrackingActivity(id=" + this.getId() + ", activityStatus=" + this.getActivityStatus() + ", activityDetail=" + this.getActivityDetail() + ", activityPlace=" + this.getActivityPlace() + ", activityAt=" + this.getActivityAt() + ")";
  }
}
