/*
 * Holds one courier tracking activity as Jackson binds it from JSON, with every value kept as a
 * String. Unknown JSON keys are skipped. Each of the nineteen fields has a plain getter and
 * setter. equals, hashCode and toString all cover the same nineteen fields in the same order, so
 * two instances that compare equal also hash alike.
 */
package com.telrenor.courier.client.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Without ignoreUnknown, any key the class does not declare would make deserialization fail with
 * an unrecognized-property error. With it, those keys are silently dropped, so extra data in the
 * payload is lost rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DtdcActivity {

  /**
   * Each getter returns the stored text untouched; no date, time or number parsing happens
   * anywhere in this class. The result is null when the key was absent or was JSON null.
   */
  public String getActivityType() {
    return activityType;
  }

  public String getDateWithNoSuffix() {
    return dateWithNoSuffix;
  }

  public String getDeliveryStatus() {
    return deliveryStatus;
  }

  public String getLatestStatus() {
    return latestStatus;
  }

  public String getOfficeDetails() {
    return officeDetails;
  }

  public String getOrgCode() {
    return orgCode;
  }

  public String getOrigin() {
    return origin;
  }

  public String getOriginStr() {
    return originStr;
  }

  public String getPhoneNo() {
    return phoneNo;
  }

  public String getPinCode() {
    return pinCode;
  }

  public String getReceiverDetails() {
    return receiverDetails;
  }

  public String getRelationship() {
    return relationship;
  }

  public String getRemark() {
    return remark;
  }

  public String getSrvDate() {
    return srvDate;
  }

  public String getTime() {
    return time;
  }

  public String getTrain() {
    return train;
  }

  public String getVehicle() {
    return vehicle;
  }

  public String getVendorType() {
    return vendorType;
  }

  public String getWeight() {
    return weight;
  }

  /**
   * Each setter's name matches its annotated field, so Jackson merges the two into one property
   * and uses the setter when deserializing. Calling setters directly afterwards changes equals and
   * hashCode results, which matters if the instance already sits in a HashSet or is a HashMap key.
   */
  public void setActivityType(final String activityType) {
    this.activityType = activityType;
  }

  public void setDateWithNoSuffix(final String dateWithNoSuffix) {
    this.dateWithNoSuffix = dateWithNoSuffix;
  }

  public void setDeliveryStatus(final String deliveryStatus) {
    this.deliveryStatus = deliveryStatus;
  }

  public void setLatestStatus(final String latestStatus) {
    this.latestStatus = latestStatus;
  }

  public void setOfficeDetails(final String officeDetails) {
    this.officeDetails = officeDetails;
  }

  public void setOrgCode(final String orgCode) {
    this.orgCode = orgCode;
  }

  public void setOrigin(final String origin) {
    this.origin = origin;
  }

  public void setOriginStr(final String originStr) {
    this.originStr = originStr;
  }

  public void setPhoneNo(final String phoneNo) {
    this.phoneNo = phoneNo;
  }

  public void setPinCode(final String pinCode) {
    this.pinCode = pinCode;
  }

  public void setReceiverDetails(final String receiverDetails) {
    this.receiverDetails = receiverDetails;
  }

  public void setRelationship(final String relationship) {
    this.relationship = relationship;
  }

  public void setRemark(final String remark) {
    this.remark = remark;
  }

  public void setSrvDate(final String srvDate) {
    this.srvDate = srvDate;
  }

  public void setTime(final String time) {
    this.time = time;
  }

  public void setTrain(final String train) {
    this.train = train;
  }

  public void setVehicle(final String vehicle) {
    this.vehicle = vehicle;
  }

  public void setVendorType(final String vendorType) {
    this.vendorType = vendorType;
  }

  public void setWeight(final String weight) {
    this.weight = weight;
  }

  /**
   * Compares field by field in declaration order and returns false at the first mismatch. Identity
   * short-circuits to true, and a non-DtdcActivity argument, including null, gives false.
   */
  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof DtdcActivity)) return false;
    final DtdcActivity other = (DtdcActivity) o;
    // Asking the other object whether it accepts this one keeps equals symmetric with subclasses.
    // If a subclass overrides canEqual to demand its own type, then base.equals(sub) and
    // sub.equals(base) both return false instead of disagreeing.
    if (!other.canEqual(this)) return false;
    final Object this$activityType = this.getActivityType();
    final Object other$activityType = other.getActivityType();
    // Null matches only null, and two non-null values go through String.equals. So a null field
    // and an empty-string field make the objects unequal.
    if (this$activityType == null ? other$activityType != null : !this$activityType.equals(other$activityType))
      return false;
    final Object this$dateWithNoSuffix = this.getDateWithNoSuffix();
    final Object other$dateWithNoSuffix = other.getDateWithNoSuffix();
    if (this$dateWithNoSuffix == null ? other$dateWithNoSuffix != null : !this$dateWithNoSuffix.equals(other$dateWithNoSuffix))
      return false;
    final Object this$deliveryStatus = this.getDeliveryStatus();
    final Object other$deliveryStatus = other.getDeliveryStatus();
    if (this$deliveryStatus == null ? other$deliveryStatus != null : !this$deliveryStatus.equals(other$deliveryStatus))
      return false;
    final Object this$latestStatus = this.getLatestStatus();
    final Object other$latestStatus = other.getLatestStatus();
    if (this$latestStatus == null ? other$latestStatus != null : !this$latestStatus.equals(other$latestStatus))
      return false;
    final Object this$officeDetails = this.getOfficeDetails();
    final Object other$officeDetails = other.getOfficeDetails();
    if (this$officeDetails == null ? other$officeDetails != null : !this$officeDetails.equals(other$officeDetails))
      return false;
    final Object this$orgCode = this.getOrgCode();
    final Object other$orgCode = other.getOrgCode();
    if (this$orgCode == null ? other$orgCode != null : !this$orgCode.equals(other$orgCode)) return false;
    final Object this$origin = this.getOrigin();
    final Object other$origin = other.getOrigin();
    if (this$origin == null ? other$origin != null : !this$origin.equals(other$origin)) return false;
    final Object this$originStr = this.getOriginStr();
    final Object other$originStr = other.getOriginStr();
    if (this$originStr == null ? other$originStr != null : !this$originStr.equals(other$originStr))
      return false;
    final Object this$phoneNo = this.getPhoneNo();
    final Object other$phoneNo = other.getPhoneNo();
    if (this$phoneNo == null ? other$phoneNo != null : !this$phoneNo.equals(other$phoneNo)) return false;
    final Object this$pinCode = this.getPinCode();
    final Object other$pinCode = other.getPinCode();
    if (this$pinCode == null ? other$pinCode != null : !this$pinCode.equals(other$pinCode)) return false;
    final Object this$receiverDetails = this.getReceiverDetails();
    final Object other$receiverDetails = other.getReceiverDetails();
    if (this$receiverDetails == null ? other$receiverDetails != null : !this$receiverDetails.equals(other$receiverDetails))
      return false;
    final Object this$relationship = this.getRelationship();
    final Object other$relationship = other.getRelationship();
    if (this$relationship == null ? other$relationship != null : !this$relationship.equals(other$relationship))
      return false;
    final Object this$remark = this.getRemark();
    final Object other$remark = other.getRemark();
    if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
    final Object this$srvDate = this.getSrvDate();
    final Object other$srvDate = other.getSrvDate();
    if (this$srvDate == null ? other$srvDate != null : !this$srvDate.equals(other$srvDate)) return false;
    final Object this$time = this.getTime();
    final Object other$time = other.getTime();
    if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
    final Object this$train = this.getTrain();
    final Object other$train = other.getTrain();
    if (this$train == null ? other$train != null : !this$train.equals(other$train)) return false;
    final Object this$vehicle = this.getVehicle();
    final Object other$vehicle = other.getVehicle();
    if (this$vehicle == null ? other$vehicle != null : !this$vehicle.equals(other$vehicle))
      return false;
    final Object this$vendorType = this.getVendorType();
    final Object other$vendorType = other.getVendorType();
    if (this$vendorType == null ? other$vendorType != null : !this$vendorType.equals(other$vendorType))
      return false;
    final Object this$weight = this.getWeight();
    final Object other$weight = other.getWeight();
    if (this$weight == null ? other$weight != null : !this$weight.equals(other$weight)) return false;
    return true;
  }

  /**
   * Subclasses that add state override this method to narrow which objects equals will accept.
   */
  protected boolean canEqual(final Object other) {
    return other instanceof DtdcActivity;
  }

  /**
   * Folds the fields in the same order equals compares them, starting from 1 and computing result
   * * 59 + fieldHash at each step. With activityType null and dateWithNoSuffix null, the first
   * step gives 1*59+43 = 102 and the second gives 102*59+43 = 6061. Multiplication overflow wraps
   * silently, as int arithmetic does, which is acceptable for a hash.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $activityType = this.getActivityType();
    // A null field contributes 43 rather than 0, so a null value hashes differently from an empty
    // string, whose String.hashCode is 0.
    result = result * PRIME + ($activityType == null ? 43 : $activityType.hashCode());
    final Object $dateWithNoSuffix = this.getDateWithNoSuffix();
    result = result * PRIME + ($dateWithNoSuffix == null ? 43 : $dateWithNoSuffix.hashCode());
    final Object $deliveryStatus = this.getDeliveryStatus();
    result = result * PRIME + ($deliveryStatus == null ? 43 : $deliveryStatus.hashCode());
    final Object $latestStatus = this.getLatestStatus();
    result = result * PRIME + ($latestStatus == null ? 43 : $latestStatus.hashCode());
    final Object $officeDetails = this.getOfficeDetails();
    result = result * PRIME + ($officeDetails == null ? 43 : $officeDetails.hashCode());
    final Object $orgCode = this.getOrgCode();
    result = result * PRIME + ($orgCode == null ? 43 : $orgCode.hashCode());
    final Object $origin = this.getOrigin();
    result = result * PRIME + ($origin == null ? 43 : $origin.hashCode());
    final Object $originStr = this.getOriginStr();
    result = result * PRIME + ($originStr == null ? 43 : $originStr.hashCode());
    final Object $phoneNo = this.getPhoneNo();
    result = result * PRIME + ($phoneNo == null ? 43 : $phoneNo.hashCode());
    final Object $pinCode = this.getPinCode();
    result = result * PRIME + ($pinCode == null ? 43 : $pinCode.hashCode());
    final Object $receiverDetails = this.getReceiverDetails();
    result = result * PRIME + ($receiverDetails == null ? 43 : $receiverDetails.hashCode());
    final Object $relationship = this.getRelationship();
    result = result * PRIME + ($relationship == null ? 43 : $relationship.hashCode());
    final Object $remark = this.getRemark();
    result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
    final Object $srvDate = this.getSrvDate();
    result = result * PRIME + ($srvDate == null ? 43 : $srvDate.hashCode());
    final Object $time = this.getTime();
    result = result * PRIME + ($time == null ? 43 : $time.hashCode());
    final Object $train = this.getTrain();
    result = result * PRIME + ($train == null ? 43 : $train.hashCode());
    final Object $vehicle = this.getVehicle();
    result = result * PRIME + ($vehicle == null ? 43 : $vehicle.hashCode());
    final Object $vendorType = this.getVendorType();
    result = result * PRIME + ($vendorType == null ? 43 : $vendorType.hashCode());
    final Object $weight = this.getWeight();
    result = result * PRIME + ($weight == null ? 43 : $weight.hashCode());
    return result;
  }

  /**
   * Concatenates every field and prints null as the text null. The output includes phoneNo,
   * receiverDetails and pinCode, so anything that logs this object records those values.
   */
  public String toString() {
    return "DtdcActivity(activityType=" + this.getActivityType() + ", dateWithNoSuffix=" + this.getDateWithNoSuffix() + ", deliveryStatus=" + this.getDeliveryStatus() + ", latestStatus=" + this.getLatestStatus() + ", officeDetails=" + this.getOfficeDetails() + ", orgCode=" + this.getOrgCode() + ", origin=" + this.getOrigin() + ", originStr=" + this.getOriginStr() + ", phoneNo=" + this.getPhoneNo() + ", pinCode=" + this.getPinCode() + ", receiverDetails=" + this.getReceiverDetails() + ", relationship=" + this.getRelationship() + ", remark=" + this.getRemark() + ", srvDate=" + this.getSrvDate() + ", time=" + this.getTime() + ", train=" + this.getTrain() + ", vehicle=" + this.getVehicle() + ", vendorType=" + this.getVendorType() + ", weight=" + this.getWeight() + ")";
  }

  /**
   * Each field's JSON key equals its field name. All fields are String, so Jackson's default
   * coercion turns JSON numbers and booleans into their text, but a JSON object or array in any
   * field makes deserialization fail.
   */
  @JsonProperty("activityType")
  private String activityType;

  @JsonProperty("dateWithNoSuffix")
  private String dateWithNoSuffix;

  @JsonProperty("deliveryStatus")
  private String deliveryStatus;

  @JsonProperty("latestStatus")
  private String latestStatus;

  @JsonProperty("officeDetails")
  private String officeDetails;

  @JsonProperty("orgCode")
  private String orgCode;

  @JsonProperty("origin")
  private String origin;

  @JsonProperty("originStr")
  private String originStr;

  @JsonProperty("phoneNo")
  private String phoneNo;

  @JsonProperty("pinCode")
  private String pinCode;

  @JsonProperty("receiverDetails")
  private String receiverDetails;

  @JsonProperty("relationship")
  private String relationship;

  @JsonProperty("remark")
  private String remark;

  /**
   * srvDate, time and dateWithNoSuffix stay as raw text. Callers that need ordering or arithmetic
   * must parse these values themselves.
   */
  @JsonProperty("srvDate")
  private String srvDate;

  @JsonProperty("time")
  private String time;

  @JsonProperty("train")
  private String train;

  @JsonProperty("vehicle")
  private String vehicle;

  @JsonProperty("vendorType")
  private String vendorType;

  /**
   * weight is kept as text even when the JSON sends a number, so numeric comparisons need explicit
   * parsing by the caller.
   */
  @JsonProperty("weight")
  private String weight;

}
