package com.jaldedex.livetrack.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for TrackListModel.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the
 * JSON that is transmitted over HTTP when working with the my_api. For a detailed explanation
 * see: <a href="https://developers.google.com/api-client-library/java/google-http-java-client/json">https://developers.google.com/api-client-library/java/google-http-java-client/json</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class TrackListModel extends GenericJson {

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
  private java.lang.Boolean fullList;

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<TrackModel> tracks;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Long getCreateTime() {
    // Because of JsonString, this value is written and read as a JSON string such as "1234" rather
    // than a number. JSON parsers that hold numbers as doubles would round 64-bit values above
    // 2^53: 9007199254740993 becomes 9007199254740992.
    return createTime;
  }

  /**
   * @param createTime createTime or {@code null} for none
   */
  public TrackListModel setCreateTime(java.lang.Long createTime) {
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
  public TrackListModel setCursor(java.lang.String cursor) {
    this.cursor = cursor;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.Boolean getFullList() {
    // Null means the property was absent from the JSON, not false. Unboxing it in a condition
    // throws NullPointerException.
    return fullList;
  }

  /**
   * @param fullList fullList or {@code null} for none
   */
  public TrackListModel setFullList(java.lang.Boolean fullList) {
    this.fullList = fullList;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public List<TrackModel> getTracks() {
    return tracks;
  }

  /**
   * @param tracks tracks or {@code null} for none
   */
  public TrackListModel setTracks(List<TrackModel> tracks) {
    // The list is stored as passed, not copied. Later changes to it show up when this model is
    // serialized.
    this.tracks = tracks;
    return this;
  }

  /**
   * A name matching a Key field sets that field. Any other name is kept as an extra JSON property
   * and written back out.
   */
  @Override
  public TrackListModel set(String fieldName, Object value) {
    return (TrackListModel) super.set(fieldName, value);
  }

  @Override
  public TrackListModel clone() {
    return (TrackListModel) super.clone();
  }

}
