package com.jaldedex.livetrack.backend.myApi.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for TrackModelCollection.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the
 * JSON that is transmitted over HTTP when working with the my_api. For a detailed explanation
 * see: <a href="https://developers.google.com/api-client-library/java/google-http-java-client/json">https://developers.google.com/api-client-library/java/google-http-java-client/json</a>
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class TrackModelCollection extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private List<TrackModel> items;

  /**
   * @return value or {@code null} for none
   */
  public List<TrackModel> getItems() {
    // Null when the JSON has no "items" property. An empty array gives an empty list instead, so
    // callers must handle both.
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public TrackModelCollection setItems(List<TrackModel> items) {
    // Stored as passed, not copied. Edits to the caller's list show up in this model.
    this.items = items;
    return this;
  }

  /**
   * "items" sets the field above. Any other name is kept as an extra JSON property.
   */
  @Override
  public TrackModelCollection set(String fieldName, Object value) {
    return (TrackModelCollection) super.set(fieldName, value);
  }

  @Override
  public TrackModelCollection clone() {
    return (TrackModelCollection) super.clone();
  }

}
