package com.jaldedex.livetrack.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for WayPointList.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the
 * JSON that is transmitted over HTTP when working with the my_api. For a detailed explanation
 * see: <a href="https://developers.google.com/api-client-library/java/google-http-java-client/json">https://developers.google.com/api-client-library/java/google-http-java-client/json</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class WayPointList extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<WayPointModel> waypoints;

  /**
   * @return value or {@code null} for none
   */
  public List<WayPointModel> getWaypoints() {
    // The JSON key is "waypoints" in lower case, unlike "wayPoints" in TrackModel. Renaming either
    // field changes its wire name, and the other side stops finding it.
    return waypoints;
  }

  /**
   * @param waypoints waypoints or {@code null} for none
   */
  public WayPointList setWaypoints(List<WayPointModel> waypoints) {
    // Stored as passed, not copied. Null omits the property, while an empty list sends an empty
    // array.
    this.waypoints = waypoints;
    return this;
  }

  @Override
  public WayPointList set(String fieldName, Object value) {
    return (WayPointList) super.set(fieldName, value);
  }

  @Override
  public WayPointList clone() {
    return (WayPointList) super.clone();
  }

}
