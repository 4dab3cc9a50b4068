/*
 * Spring Data derives each query from its method name, filtering on the vendor and docket number
 * columns or on the tracking_activity_id join.
 */
package com.telrenor.courier.repository.mysql.repo;

import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.repository.mysql.entity.TrackingActivity;
import com.telrenor.courier.repository.mysql.entity.TrackingRequest;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TrackingRequestMysqlRepository extends CrudRepository<TrackingRequest, Long> {

  /**
   * Returns empty when nothing matches; if more than one row matches, Spring Data throws instead
   * of picking one.
   */
  Optional<TrackingRequest> findByVendorAndDocketNumberAndIsActive(final CourierVendor vendor,
      final String docketNumber,
      final boolean isActive);

  Optional<TrackingRequest> findByVendorAndDocketNumber(final CourierVendor vendor, final String docketNumber);

  /**
   * Finds the requests whose linked activity is in the given collection, for example activities
   * fetched by status from TrackingActivityMysqlRepository.
   */
  List<TrackingRequest> findByTrackingActivityIn(final Collection<TrackingActivity> trackingActivities);
}
