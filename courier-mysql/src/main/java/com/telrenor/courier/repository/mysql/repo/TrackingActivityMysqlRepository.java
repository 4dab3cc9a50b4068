/*
 * Spring Data derives both queries from the method names and returns an empty list when nothing
 * matches.
 */
package com.telrenor.courier.repository.mysql.repo;

import com.telrenor.courier.client.dto.enums.ActivityStatus;
import com.telrenor.courier.repository.mysql.entity.TrackingActivity;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TrackingActivityMysqlRepository extends CrudRepository<TrackingActivity, Long> {

  List<TrackingActivity> findByActivityStatus(final ActivityStatus activityStatus);

  /**
   * Compares the inherited lastUpdatedDate in epoch milliseconds, strictly greater: passing now
   * minus 3600000 returns activities with that status updated within the last hour.
   */
  List<TrackingActivity> findByActivityStatusAndLastUpdatedDateGreaterThan(final ActivityStatus activityStatus,
      final long lastUpdatedDate);
}
