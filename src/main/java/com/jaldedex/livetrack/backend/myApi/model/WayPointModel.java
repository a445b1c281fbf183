package com.jaldedex.livetrack.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for WayPointModel.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the
 * JSON that is transmitted over HTTP when working with the my_api. For a detailed explanation
 * see: <a href="https://developers.google.com/api-client-library/java/google-http-java-client/json">https://developers.google.com/api-client-library/java/google-http-java-client/json</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class WayPointModel extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Double accuracy;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Double altitude;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Double bearing;

  /**
   * The value may be {@code null}.
   */
  @Key @JsonString
  private java.lang.Long createTime;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Double latitude;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Double longitude;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Double meters;

  /**
   * The value may be {@code null}.
   */
  @Key @JsonString
  private java.lang.Long sendTime;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Double speed;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getAccuracy() {
    // Every measurement here is a boxed Double. Null means the property was absent, which differs
    // from 0.0, and unboxing null throws NullPointerException.
    return accuracy;
  }

  /**
   * @param accuracy accuracy or {@code null} for none
   */
  public WayPointModel setAccuracy(java.lang.Double accuracy) {
    this.accuracy = accuracy;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getAltitude() {
    return altitude;
  }

  /**
   * @param altitude altitude or {@code null} for none
   */
  public WayPointModel setAltitude(java.lang.Double altitude) {
    this.altitude = altitude;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getBearing() {
    return bearing;
  }

  /**
   * @param bearing bearing or {@code null} for none
   */
  public WayPointModel setBearing(java.lang.Double bearing) {
    this.bearing = bearing;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getCreateTime() {
    // createTime and sendTime are JSON strings because of JsonString. 9007199254740993L is sent as
    // "9007199254740993" and stays exact, where a JSON number read as a double would become
    // 9007199254740992.
    return createTime;
  }

  /**
   * @param createTime createTime or {@code null} for none
   */
  public WayPointModel setCreateTime(java.lang.Long createTime) {
    this.createTime = createTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getLatitude() {
    // Latitude and longitude are stored as given. No check against -90..90 or -180..180 is made
    // here.
    return latitude;
  }

  /**
   * @param latitude latitude or {@code null} for none
   */
  public WayPointModel setLatitude(java.lang.Double latitude) {
    this.latitude = latitude;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getLongitude() {
    return longitude;
  }

  /**
   * @param longitude longitude or {@code null} for none
   */
  public WayPointModel setLongitude(java.lang.Double longitude) {
    this.longitude = longitude;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getMeters() {
    return meters;
  }

  /**
   * @param meters meters or {@code null} for none
   */
  public WayPointModel setMeters(java.lang.Double meters) {
    this.meters = meters;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getSendTime() {
    return sendTime;
  }

  /**
   * @param sendTime sendTime or {@code null} for none
   */
  public WayPointModel setSendTime(java.lang.Long sendTime) {
    // Stored as given. Nothing in this class relates sendTime to createTime or requires one to
    // follow the other.
    this.sendTime = sendTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Double getSpeed() {
    return speed;
  }

  /**
   * @param speed speed or {@code null} for none
   */
  public WayPointModel setSpeed(java.lang.Double speed) {
    this.speed = speed;
    return this;
  }

  /**
   * A name matching a Key field sets that field. Any other name is kept as an extra JSON property
   * and serialized with the rest.
   */
  @Override
  public WayPointModel set(String fieldName, Object value) {
    return (WayPointModel) super.set(fieldName, value);
  }

  @Override
  public WayPointModel clone() {
    return (WayPointModel) super.clone();
  }

}
