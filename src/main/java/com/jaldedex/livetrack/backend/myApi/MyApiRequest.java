package com.jaldedex.livetrack.backend.myApi;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base for every call on MyApi. Each non-null field marked with Key is sent as a URL query
 * parameter under the key's name, so oauthToken goes out as "oauth_token". Null fields are left
 * off the URL.
 */
public abstract class MyApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * Create a request for the method "myApi.<name>".
   *
   * This request holds the parameters needed by the my_api server.  After setting any optional
   * parameters, call the {@link MyApiRequest#execute()} method to invoke the remote operation.
   *
   * @param responseClass class of the response from server
   */
  public MyApiRequest(MyApi client, String method, String uriPath, Object content,
      Class<T> responseClass) {
    // content is the request body and may be null for calls that send only parameters.
    // responseClass is the type the JSON reply is parsed into.
    super(client, method, uriPath, content, responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  /**
   * Selector specifying which fields to include in a partial response.
   */
  @Key
  private String fields;

  /**
   * API key. Your API key identifies your project and provides you with API access, quota, and
   * reports. Required unless you provide an OAuth 2.0 token.
   */
  @Key
  private String key;

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /**
   * Available to use for quota purposes for server-side applications. Can be any arbitrary string
   * assigned to a user, but should not exceed 40 characters.
   */
  @Key
  private String quotaUser;

  /** IP address of the site where the request originates. Use this if you want to enforce per-user
   * limits.
   */
  @Key
  private String userIp;

  /** Data format for the response.
   */
  public String getAlt() {
    return alt;
  }

  /** Data format for the response. */
  public MyApiRequest<T> setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response. */
  public String getFields() {
    return fields;
  }

  /**
   * Selector specifying which fields to include in a partial response.
   */
  public MyApiRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key. Your API key identifies your project and provides you with API access, quota, and
   * reports. Required unless you provide an OAuth 2.0 token.
   */
  public String getKey() {
    return key;
  }

  /** API key. Your API key identifies your project and provides you with API access, quota, and
   * reports. Required unless you provide an OAuth 2.0 token.
   */
  public MyApiRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user.
   */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public MyApiRequest<T> setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks. */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public MyApiRequest<T> setPrettyPrint(Boolean prettyPrint) {
    // With null, prettyPrint is not sent at all, so the server's own default applies. True and
    // false are both sent explicitly.
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Available to use for quota purposes for server-side applications. Can be any arbitrary string
   * assigned to a user, but should not exceed 40 characters.
   */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes for server-side applications. Can be any arbitrary string
   * assigned to a user, but should not exceed 40 characters.
   */
  public MyApiRequest<T> setQuotaUser(String quotaUser) {
    // The 40-character limit is not checked here; the string is stored and sent as given.
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates. Use this if you want to enforce per-user
   * limits.
   */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. Use this if you want to enforce per-user
   * limits.
   */
  public MyApiRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * Final and narrowed to MyApi. The cast cannot fail because the only constructor accepts a MyApi
   * client.
   */
  @Override
  public final MyApi getAbstractGoogleClient() {
    return (MyApi) super.getAbstractGoogleClient();
  }

  /**
   * This and the overrides below only narrow the return type. Chained calls then keep MyApiRequest
   * and its setters without a cast at the call site.
   */
  @Override
  public MyApiRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (MyApiRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public MyApiRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (MyApiRequest<T>) super.setRequestHeaders(headers);
  }

  /**
   * A name matching a Key field, such as "oauth_token", sets that field. Any other name is kept
   * and sent as an extra query parameter.
   */
  @Override
  public MyApiRequest<T> set(String parameterName, Object value) {
    return (MyApiRequest<T>) super.set(parameterName, value);
  }
}
