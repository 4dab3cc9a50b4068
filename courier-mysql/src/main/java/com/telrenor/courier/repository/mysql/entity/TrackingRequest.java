/*
 * Records an audited request from a client source to track one docket number with one courier
 * vendor. It links to its latest TrackingActivity through tracking_activity_id and inherits the
 * active flag and timestamps. TrackingRequestMysqlRepository looks rows up by vendor and docket
 * number, optionally filtered on the active flag, or by the activities they reference.
 */
package com.telrenor.courier.repository.mysql.entity;

import com.telrenor.courier.client.dto.enums.CourierVendor;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "tracking_request")
public class TrackingRequest extends AbstractCreateUpdateEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "id")
  private Long id;

  /**
   * Held as a plain string rather than a relation, so nothing here checks it against
   * client_credentials.
   */
  @Column(name = "client_source")
  private String clientSource;

  /**
   * Stored by enum name, so renaming a CourierVendor constant breaks rows that already hold the
   * old name.
   */
  @Column(name = "vendor")
  @Enumerated(EnumType.STRING)
  private CourierVendor vendor;

  @Column(name = "docket_number")
  private String docketNumber;

  /**
   * A nullable Integer, so a request saved without a frequency reads back as null.
   */
  @Column(name = "tracking_frequency")
  private Integer trackingFrequency;

  /**
   * The foreign key sits on this table, and EAGER loads the activity with every request. With no
   * cascade set, the activity must already be saved before it is assigned, or the flush fails
   * because it references an unsaved entity.
   */
  @OneToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "tracking_activity_id")
  private TrackingActivity trackingActivity;

  public Long getId() {
    return id;
  }

  public String getClientSource() {
    return clientSource;
  }

  public CourierVendor getVendor() {
    return vendor;
  }

  public String getDocketNumber() {
    return docketNumber;
  }

  public Integer getTrackingFrequency() {
    return trackingFrequency;
  }

  public TrackingActivity getTrackingActivity() {
    return trackingActivity;
  }

  public void setId(final Long id) {
    this.id = id;
  }

  public void setClientSource(final String clientSource) {
    this.clientSource = clientSource;
  }

  public void setVendor(final CourierVendor vendor) {
    this.vendor = vendor;
  }

  public void setDocketNumber(final String docketNumber) {
    this.docketNumber = docketNumber;
  }

  public void setTrackingFrequency(final Integer trackingFrequency) {
    this.trackingFrequency = trackingFrequency;
  }

  public void setTrackingActivity(final TrackingActivity trackingActivity) {
    this.trackingActivity = trackingActivity;
  }

  /**
   * Sets only this class's fields; the inherited flag and timestamps are left to onCreate.
   */
  @ConstructorProperties({"id", "clientSource", "vendor", "docketNumber", "trackingFrequency", "trackingActivity"})
  public TrackingRequest(final Long id, final String clientSource, final CourierVendor vendor, final String docketNumber,
      final Integer trackingFrequency, final TrackingActivity trackingActivity) {
    this.id = id;
    this.clientSource = clientSource;
    this.vendor = vendor;
    this.docketNumber = docketNumber;
    this.trackingFrequency = trackingFrequency;
    this.trackingActivity = trackingActivity;
  }

  /**
   * Required by JPA to create instances when loading rows.
   */
  public TrackingRequest() {
  }

  @Override
  public String toString() {
    // Embeds the linked activity's own toString, which prints null when no activity is set.
    return "TrackingRequest(id=" + this.getId() + ", clientSource=" + this.getClientSource() + ", vendor=" + this
      .getVendor() + ", docketNumber=" + this.getDocketNumber() + ", trackingFrequency=" + this.getTrackingFrequency() + ", trackingActivity=" + this.getTrackingActivity() + ")";
  }
}
