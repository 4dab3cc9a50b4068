/*
 * Wraps a single CourierActivity in a BaseResponseDTO subtype for Jackson deserialization,
 * ignoring unknown keys. Lombok supplies the accessors, equals, hashCode, toString and the
 * no-argument constructor.
 */
package com.telrenor.courier.client.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.telrenor.athena.base.dto.BaseResponseDTO;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data @NoArgsConstructor
public class LatestCourierActivity extends BaseResponseDTO {
  CourierActivity courierActivity;

  @ConstructorProperties("courierActivity")
  public LatestCourierActivity(final CourierActivity courierActivity) {
    this.courierActivity = courierActivity;
  }
}
