package com.jaldedex.livetrack.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for TrackModel.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the
 * JSON that is transmitted over HTTP when working with the my_api. For a detailed explanation
 * see: <a href="https://developers.google.com/api-client-library/java/google-http-java-client/json">https://developers.google.com/api-client-library/java/google-http-java-client/json</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class TrackModel extends GenericJson {

  static {
    // keeps the WayPointModel class referenced
    Data.nullOf(WayPointModel.class);
  }

  /**
   * The value may be {@code null}.
   */
  @Key @JsonString
  private java.lang.Long createTime;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.String cursor;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean finished;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.String privateEmails;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.Boolean privateTrack;

  /**
   * The value may be {@code null}.
   */
  @Key @JsonString
  private java.lang.Long trackID;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.lang.String trackName;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<WayPointModel> wayPoints;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getCreateTime() {
    // createTime and trackID both travel as JSON strings because of JsonString, so 1234L is
    // written as "1234". This keeps values above 2^53 exact in clients that parse numbers as
    // doubles.
    return createTime;
  }

  /**
   * @param createTime createTime or {@code null} for none
   */
  public TrackModel setCreateTime(java.lang.Long createTime) {
    this.createTime = createTime;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getCursor() {
    return cursor;
  }

  /**
   * @param cursor cursor or {@code null} for none
   */
  public TrackModel setCursor(java.lang.String cursor) {
    this.cursor = cursor;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getFinished() {
    // finished and privateTrack are boxed. Null, meaning absent, is distinct from false, and
    // unboxing null throws NullPointerException.
    return finished;
  }

  /**
   * @param finished finished or {@code null} for none
   */
  public TrackModel setFinished(java.lang.Boolean finished) {
    this.finished = finished;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getPrivateEmails() {
    // privateEmails is a single string, not a list. This class neither splits nor checks it.
    return privateEmails;
  }

  /**
   * @param privateEmails privateEmails or {@code null} for none
   */
  public TrackModel setPrivateEmails(java.lang.String privateEmails) {
    this.privateEmails = privateEmails;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getPrivateTrack() {
    return privateTrack;
  }

  /**
   * @param privateTrack privateTrack or {@code null} for none
   */
  public TrackModel setPrivateTrack(java.lang.Boolean privateTrack) {
    this.privateTrack = privateTrack;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getTrackID() {
    return trackID;
  }

  /**
   * @param trackID trackID or {@code null} for none
   */
  public TrackModel setTrackID(java.lang.Long trackID) {
    this.trackID = trackID;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getTrackName() {
    return trackName;
  }

  /**
   * @param trackName trackName or {@code null} for none
   */
  public TrackModel setTrackName(java.lang.String trackName) {
    this.trackName = trackName;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<WayPointModel> getWayPoints() {
    // Each element is parsed as WayPointModel because the list's element type is read from the
    // generic signature. The static block gives that class a direct reference as well.
    return wayPoints;
  }

  /**
   * @param wayPoints wayPoints or {@code null} for none
   */
  public TrackModel setWayPoints(List<WayPointModel> wayPoints) {
    // Stored as passed, not copied. Null leaves wayPoints out of the JSON, while an empty list
    // writes an empty array.
    this.wayPoints = wayPoints;
    return this;
  }

  /**
   * A name matching a Key field sets that field. Any other name becomes an extra JSON property.
   */
  @Override
  public TrackModel set(String fieldName, Object value) {
    return (TrackModel) super.set(fieldName, value);
  }

  @Override
  public TrackModel clone() {
    return (TrackModel) super.clone();
  }

}
