/*
 * Prepares each outgoing JSON request: the inherited step applies the key and user IP given to a
 * constructor, then a hook lets subclasses add settings for requests of this API.
 */
package com.jaldedex.livetrack.backend.myApi;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

public class MyApiRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

  public MyApiRequestInitializer() {
  }

  /**
   * Only the API key is applied; no user IP is set.
   */
  public MyApiRequestInitializer(String key) {
    super(key);
  }

  public MyApiRequestInitializer(String key, String userIp) {
    super(key, userIp);
  }

  @Override
  public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request)
      throws IOException {
    super.initializeJsonRequest(request);
    // The common step runs first, so the hook sees those values and can replace them; the cast
    // requires every request passed here to be a MyApiRequest, or a ClassCastException is thrown.
    initializeMyApiRequest((MyApiRequest<?>) request);
  }

  /**
   * Initializes MyApi request.
   *
   * <p>
   * Default implementation does nothing. Called from
   * {@link #initializeJsonRequest(AbstractGoogleJsonClientRequest)}.
   * </p>
   *
   * @throws IOException I/O exception
   */
  protected void initializeMyApiRequest(MyApiRequest<?> request) throws IOException {
  }
}
