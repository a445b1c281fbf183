package com.jaldedex.livetrack.backend.myApi;

import com.jaldedex.livetrack.backend.myApi.model.TrackListModel;
import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetrack.backend.myApi.model.TrackModelCollection;
import com.jaldedex.livetrack.backend.myApi.model.WayPointList;
import com.jaldedex.livetrack.backend.myApi.model.WayPointModel;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;

/**
 * Service definition for MyApi (v1).
 *
 * <p>
 * This service uses {@link MyApiRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class MyApi extends AbstractGoogleJsonClient {

  static {
    // Runs once, when the class loads. If the google-api-client on the classpath is not major
    // version 1 with minor version 15 or higher, checkState throws IllegalStateException. That
    // surfaces as ExceptionInInitializerError, and later uses of MyApi in the same class loader
    // then fail as well. A 2.x library also fails, because the major version must equal 1 exactly.
    com.google.api.client.util.Preconditions.checkState(
        com.google.api.client.googleapis.GoogleUtils.MAJOR_VERSION == 1 &&
        com.google.api.client.googleapis.GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.25.0 of the myApi library.", com.google.api.client.googleapis.GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://gps-service.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "myApi/v1/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * The default encoded batch path of the service.
   */
  public static final String DEFAULT_BATCH_PATH = "batch";

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer
   */
  public MyApi(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
      com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
    // Delegates through Builder so the default root URL, service path and batch path apply. Use
    // Builder directly to change any of them.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  MyApi(Builder builder) {
    // Package-private; from outside this package a client is made through the public constructor
    // or Builder.build.
    super(builder);
  }

  /**
   * Every factory method below calls this before returning the request. The client-level request
   * initializer has therefore already run when the caller receives it. Values the caller sets
   * afterwards overwrite anything the initializer set.
   */
  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "deleteTrack".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link DeleteTrack#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public DeleteTrack deleteTrack(java.lang.Long trackID) throws java.io.IOException {
    // The constructor's null check runs before initialize. A null trackID throws
    // NullPointerException, and the initializer never sees the request.
    DeleteTrack result = new DeleteTrack(trackID);
    initialize(result);
    return result;
  }

  /**
   * One instance describes a single DELETE call to track/{trackID}; it has no body and a Void
   * result.
   */
  public class DeleteTrack extends MyApiRequest<Void> {

    private static final String REST_PATH = "track/{trackID}";

    /**
     * Create a request for the method "deleteTrack".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link DeleteTrack#execute()} method to invoke the remote operation.
     */
    protected DeleteTrack(java.lang.Long trackID) {
      // No content object is passed, so the DELETE goes out with no body. The response type is
      // Void, so callers get no model back.
      super(MyApi.this, "DELETE", REST_PATH, null, Void.class);
      // checkNotNull throws NullPointerException with this message when trackID is null.
      // setTrackID does not repeat the check, so a null assigned later is not rejected here.
      this.trackID = com.google.api.client.util.Preconditions.checkNotNull(trackID, "Required parameter trackID must be specified.");
    }

    /**
     * These overrides only narrow the return type. The cast holds because the superclass setters
     * return this, so calls chain on DeleteTrack. Every request class below repeats the same
     * pattern.
     */
    @Override
    public DeleteTrack setAlt(java.lang.String alt) {
      return (DeleteTrack) super.setAlt(alt);
    }

    @Override
    public DeleteTrack setFields(java.lang.String fields) {
      return (DeleteTrack) super.setFields(fields);
    }

    @Override
    public DeleteTrack setKey(java.lang.String key) {
      return (DeleteTrack) super.setKey(key);
    }

    @Override
    public DeleteTrack setOauthToken(java.lang.String oauthToken) {
      return (DeleteTrack) super.setOauthToken(oauthToken);
    }

    @Override
    public DeleteTrack setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (DeleteTrack) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public DeleteTrack setQuotaUser(java.lang.String quotaUser) {
      return (DeleteTrack) super.setQuotaUser(quotaUser);
    }

    @Override
    public DeleteTrack setUserIp(java.lang.String userIp) {
      return (DeleteTrack) super.setUserIp(userIp);
    }

    /**
     * The field name is the name used on the wire and must match the {trackID} placeholder in
     * REST_PATH.
     */
    @com.google.api.client.util.Key
    private java.lang.Long trackID;

    public java.lang.Long getTrackID() {
      return trackID;
    }

    /**
     * Returns this for chaining; accepts null without a check.
     */
    public DeleteTrack setTrackID(java.lang.Long trackID) {
      this.trackID = trackID;
      return this;
    }

    @Override
    public DeleteTrack set(String parameterName, Object value) {
      return (DeleteTrack) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "editTrack".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link EditTrack#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public EditTrack editTrack(java.lang.Long trackID, java.lang.String trackName, java.lang.Boolean privateTrack, java.lang.String privateEmails) throws java.io.IOException {
    // The argument order matches the segment order in EditTrack.REST_PATH.
    EditTrack result = new EditTrack(trackID, trackName, privateTrack, privateEmails);
    initialize(result);
    return result;
  }

  public class EditTrack extends MyApiRequest<Void> {

    /**
     * All four values travel as path segments and no body is sent. Each string is escaped as a
     * single segment. Example: trackID 7 and privateTrack true give
     * editTrack/7/{trackName}/true/{privateEmails}, with the two strings filled in.
     */
    private static final String REST_PATH = "editTrack/{trackID}/{trackName}/{privateTrack}/{privateEmails}";

    /**
     * Create a request for the method "editTrack".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link EditTrack#execute()} method to invoke the remote operation.
     */
    protected EditTrack(java.lang.Long trackID, java.lang.String trackName, java.lang.Boolean privateTrack, java.lang.String privateEmails) {
      // POST with null content: the server receives only what is in the path and the query string.
      super(MyApi.this, "POST", REST_PATH, null, Void.class);
      this.trackID = com.google.api.client.util.Preconditions.checkNotNull(trackID, "Required parameter trackID must be specified.");
      this.trackName = com.google.api.client.util.Preconditions.checkNotNull(trackName, "Required parameter trackName must be specified.");
      // privateTrack is a Boolean, so it is written into the path as "true" or "false".
      this.privateTrack = com.google.api.client.util.Preconditions.checkNotNull(privateTrack, "Required parameter privateTrack must be specified.");
      // privateEmails is required whatever privateTrack holds, because null is rejected here.
      this.privateEmails = com.google.api.client.util.Preconditions.checkNotNull(privateEmails, "Required parameter privateEmails must be specified.");
    }

    @Override
    public EditTrack setAlt(java.lang.String alt) {
      return (EditTrack) super.setAlt(alt);
    }

    @Override
    public EditTrack setFields(java.lang.String fields) {
      return (EditTrack) super.setFields(fields);
    }

    @Override
    public EditTrack setKey(java.lang.String key) {
      return (EditTrack) super.setKey(key);
    }

    @Override
    public EditTrack setOauthToken(java.lang.String oauthToken) {
      return (EditTrack) super.setOauthToken(oauthToken);
    }

    @Override
    public EditTrack setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (EditTrack) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public EditTrack setQuotaUser(java.lang.String quotaUser) {
      return (EditTrack) super.setQuotaUser(quotaUser);
    }

    @Override
    public EditTrack setUserIp(java.lang.String userIp) {
      return (EditTrack) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.Long trackID;

    public java.lang.Long getTrackID() {
      return trackID;
    }

    public EditTrack setTrackID(java.lang.Long trackID) {
      this.trackID = trackID;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.String trackName;

    public java.lang.String getTrackName() {
      return trackName;
    }

    public EditTrack setTrackName(java.lang.String trackName) {
      this.trackName = trackName;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.Boolean privateTrack;

    public java.lang.Boolean getPrivateTrack() {
      return privateTrack;
    }

    public EditTrack setPrivateTrack(java.lang.Boolean privateTrack) {
      this.privateTrack = privateTrack;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.String privateEmails;

    public java.lang.String getPrivateEmails() {
      return privateEmails;
    }

    public EditTrack setPrivateEmails(java.lang.String privateEmails) {
      this.privateEmails = privateEmails;
      return this;
    }

    @Override
    public EditTrack set(String parameterName, Object value) {
      return (EditTrack) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "endTrack".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link EndTrack#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public EndTrack endTrack(java.lang.Long trackID) throws java.io.IOException {
    EndTrack result = new EndTrack(trackID);
    initialize(result);
    return result;
  }

  public class EndTrack extends MyApiRequest<Void> {

    private static final String REST_PATH = "endTrack/{trackID}";

    /**
     * Create a request for the method "endTrack".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link EndTrack#execute()} method to invoke the remote operation.
     */
    protected EndTrack(java.lang.Long trackID) {
      super(MyApi.this, "POST", REST_PATH, null, Void.class);
      this.trackID = com.google.api.client.util.Preconditions.checkNotNull(trackID, "Required parameter trackID must be specified.");
    }

    @Override
    public EndTrack setAlt(java.lang.String alt) {
      return (EndTrack) super.setAlt(alt);
    }

    @Override
    public EndTrack setFields(java.lang.String fields) {
      return (EndTrack) super.setFields(fields);
    }

    @Override
    public EndTrack setKey(java.lang.String key) {
      return (EndTrack) super.setKey(key);
    }

    @Override
    public EndTrack setOauthToken(java.lang.String oauthToken) {
      return (EndTrack) super.setOauthToken(oauthToken);
    }

    @Override
    public EndTrack setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (EndTrack) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public EndTrack setQuotaUser(java.lang.String quotaUser) {
      return (EndTrack) super.setQuotaUser(quotaUser);
    }

    @Override
    public EndTrack setUserIp(java.lang.String userIp) {
      return (EndTrack) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.Long trackID;

    public java.lang.Long getTrackID() {
      return trackID;
    }

    public EndTrack setTrackID(java.lang.Long trackID) {
      this.trackID = trackID;
      return this;
    }

    @Override
    public EndTrack set(String parameterName, Object value) {
      return (EndTrack) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getTrack".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link GetTrack#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public GetTrack getTrack(java.lang.String erabiltzailea, java.lang.Long trackID, java.lang.String cursor) throws java.io.IOException {
    GetTrack result = new GetTrack(erabiltzailea, trackID, cursor);
    initialize(result);
    return result;
  }

  public class GetTrack extends MyApiRequest<TrackModel> {

    /**
     * cursor is a path segment, not an optional query parameter. Callers must therefore always
     * supply a cursor string, and GetTrack cannot be built without one.
     */
    private static final String REST_PATH = "trackmodel/{erabiltzailea}/{trackID}/{cursor}";

    /**
     * Create a request for the method "getTrack".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link GetTrack#execute()} method to invoke the remote operation.
     */
    protected GetTrack(java.lang.String erabiltzailea, java.lang.Long trackID, java.lang.String cursor) {
      super(MyApi.this, "GET", REST_PATH, null, TrackModel.class);
      // erabiltzailea, trackID and cursor are all checked in the order they appear in the path.
      this.erabiltzailea = com.google.api.client.util.Preconditions.checkNotNull(erabiltzailea, "Required parameter erabiltzailea must be specified.");
      this.trackID = com.google.api.client.util.Preconditions.checkNotNull(trackID, "Required parameter trackID must be specified.");
      this.cursor = com.google.api.client.util.Preconditions.checkNotNull(cursor, "Required parameter cursor must be specified.");
    }

    /**
     * Overridden to make the HEAD variant public for this GET request. It returns the raw
     * HttpResponse, and no TrackModel is parsed.
     */
    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    /**
     * Builds the HEAD request without sending it, so callers can adjust headers first.
     */
    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetTrack setAlt(java.lang.String alt) {
      return (GetTrack) super.setAlt(alt);
    }

    @Override
    public GetTrack setFields(java.lang.String fields) {
      return (GetTrack) super.setFields(fields);
    }

    @Override
    public GetTrack setKey(java.lang.String key) {
      return (GetTrack) super.setKey(key);
    }

    @Override
    public GetTrack setOauthToken(java.lang.String oauthToken) {
      return (GetTrack) super.setOauthToken(oauthToken);
    }

    @Override
    public GetTrack setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetTrack) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetTrack setQuotaUser(java.lang.String quotaUser) {
      return (GetTrack) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetTrack setUserIp(java.lang.String userIp) {
      return (GetTrack) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.String erabiltzailea;

    public java.lang.String getErabiltzailea() {
      return erabiltzailea;
    }

    public GetTrack setErabiltzailea(java.lang.String erabiltzailea) {
      this.erabiltzailea = erabiltzailea;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.Long trackID;

    public java.lang.Long getTrackID() {
      return trackID;
    }

    public GetTrack setTrackID(java.lang.Long trackID) {
      this.trackID = trackID;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.String cursor;

    public java.lang.String getCursor() {
      return cursor;
    }

    public GetTrack setCursor(java.lang.String cursor) {
      this.cursor = cursor;
      return this;
    }

    @Override
    public GetTrack set(String parameterName, Object value) {
      return (GetTrack) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getUserLastTrackId".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link GetUserLastTrackId#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public GetUserLastTrackId getUserLastTrackId(java.lang.String erabiltzailea) throws java.io.IOException {
    GetUserLastTrackId result = new GetUserLastTrackId(erabiltzailea);
    initialize(result);
    return result;
  }

  public class GetUserLastTrackId extends MyApiRequest<TrackModel> {

    /**
     * Shares the "trackmodel" prefix with GetTrack and UpdateWaypoints. The three differ only in
     * segment count and HTTP method: one segment here, three for GetTrack, and none for the PUT.
     */
    private static final String REST_PATH = "trackmodel/{erabiltzailea}";

    /**
     * Create a request for the method "getUserLastTrackId".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link GetUserLastTrackId#execute()} method to invoke the remote
     * operation.
     */
    protected GetUserLastTrackId(java.lang.String erabiltzailea) {
      super(MyApi.this, "GET", REST_PATH, null, TrackModel.class);
      // erabiltzailea is the only parameter and must be non-null.
      this.erabiltzailea = com.google.api.client.util.Preconditions.checkNotNull(erabiltzailea, "Required parameter erabiltzailea must be specified.");
    }

    @Override
    public com.google.api.client.http.HttpResponse executeUsingHead() throws java.io.IOException {
      return super.executeUsingHead();
    }

    @Override
    public com.google.api.client.http.HttpRequest buildHttpRequestUsingHead() throws java.io.IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetUserLastTrackId setAlt(java.lang.String alt) {
      return (GetUserLastTrackId) super.setAlt(alt);
    }

    @Override
    public GetUserLastTrackId setFields(java.lang.String fields) {
      return (GetUserLastTrackId) super.setFields(fields);
    }

    @Override
    public GetUserLastTrackId setKey(java.lang.String key) {
      return (GetUserLastTrackId) super.setKey(key);
    }

    @Override
    public GetUserLastTrackId setOauthToken(java.lang.String oauthToken) {
      return (GetUserLastTrackId) super.setOauthToken(oauthToken);
    }

    @Override
    public GetUserLastTrackId setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (GetUserLastTrackId) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetUserLastTrackId setQuotaUser(java.lang.String quotaUser) {
      return (GetUserLastTrackId) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetUserLastTrackId setUserIp(java.lang.String userIp) {
      return (GetUserLastTrackId) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.String erabiltzailea;

    public java.lang.String getErabiltzailea() {
      return erabiltzailea;
    }

    public GetUserLastTrackId setErabiltzailea(java.lang.String erabiltzailea) {
      this.erabiltzailea = erabiltzailea;
      return this;
    }

    @Override
    public GetUserLastTrackId set(String parameterName, Object value) {
      return (GetUserLastTrackId) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "myTracks".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link MyTracks#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public MyTracks myTracks() throws java.io.IOException {
    // Takes no parameters and sends no body. Extra values can only be added with set(), and they
    // go on the query string.
    MyTracks result = new MyTracks();
    initialize(result);
    return result;
  }

  public class MyTracks extends MyApiRequest<TrackModelCollection> {

    private static final String REST_PATH = "myTracks";

    /**
     * Create a request for the method "myTracks".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link MyTracks#execute()} method to invoke the remote operation.
     */
    protected MyTracks() {
      // POST with no content; the response is parsed as TrackModelCollection, not the
      // TrackListModel that myTracksWithCursor returns.
      super(MyApi.this, "POST", REST_PATH, null, TrackModelCollection.class);
    }

    @Override
    public MyTracks setAlt(java.lang.String alt) {
      return (MyTracks) super.setAlt(alt);
    }

    @Override
    public MyTracks setFields(java.lang.String fields) {
      return (MyTracks) super.setFields(fields);
    }

    @Override
    public MyTracks setKey(java.lang.String key) {
      return (MyTracks) super.setKey(key);
    }

    @Override
    public MyTracks setOauthToken(java.lang.String oauthToken) {
      return (MyTracks) super.setOauthToken(oauthToken);
    }

    @Override
    public MyTracks setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (MyTracks) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public MyTracks setQuotaUser(java.lang.String quotaUser) {
      return (MyTracks) super.setQuotaUser(quotaUser);
    }

    @Override
    public MyTracks setUserIp(java.lang.String userIp) {
      return (MyTracks) super.setUserIp(userIp);
    }

    @Override
    public MyTracks set(String parameterName, Object value) {
      return (MyTracks) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "myTracksWithCursor".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link MyTracksWithCursor#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public MyTracksWithCursor myTracksWithCursor(java.lang.String cursor, java.lang.Long cursorTime) throws java.io.IOException {
    MyTracksWithCursor result = new MyTracksWithCursor(cursor, cursorTime);
    initialize(result);
    return result;
  }

  public class MyTracksWithCursor extends MyApiRequest<TrackListModel> {

    /**
     * cursorTime is a Long written in decimal form into the path. For example, cursor "abc" with
     * cursorTime 1500 gives myTracksWithCursor/abc/1500.
     */
    private static final String REST_PATH = "myTracksWithCursor/{cursor}/{cursorTime}";

    /**
     * Create a request for the method "myTracksWithCursor".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link MyTracksWithCursor#execute()} method to invoke the remote
     * operation.
     */
    protected MyTracksWithCursor(java.lang.String cursor, java.lang.Long cursorTime) {
      super(MyApi.this, "POST", REST_PATH, null, TrackListModel.class);
      // Both cursor and cursorTime are required, so a first call must still pass values for each.
      this.cursor = com.google.api.client.util.Preconditions.checkNotNull(cursor, "Required parameter cursor must be specified.");
      this.cursorTime = com.google.api.client.util.Preconditions.checkNotNull(cursorTime, "Required parameter cursorTime must be specified.");
    }

    @Override
    public MyTracksWithCursor setAlt(java.lang.String alt) {
      return (MyTracksWithCursor) super.setAlt(alt);
    }

    @Override
    public MyTracksWithCursor setFields(java.lang.String fields) {
      return (MyTracksWithCursor) super.setFields(fields);
    }

    @Override
    public MyTracksWithCursor setKey(java.lang.String key) {
      return (MyTracksWithCursor) super.setKey(key);
    }

    @Override
    public MyTracksWithCursor setOauthToken(java.lang.String oauthToken) {
      return (MyTracksWithCursor) super.setOauthToken(oauthToken);
    }

    @Override
    public MyTracksWithCursor setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (MyTracksWithCursor) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public MyTracksWithCursor setQuotaUser(java.lang.String quotaUser) {
      return (MyTracksWithCursor) super.setQuotaUser(quotaUser);
    }

    @Override
    public MyTracksWithCursor setUserIp(java.lang.String userIp) {
      return (MyTracksWithCursor) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.String cursor;

    public java.lang.String getCursor() {
      return cursor;
    }

    public MyTracksWithCursor setCursor(java.lang.String cursor) {
      this.cursor = cursor;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.Long cursorTime;

    public java.lang.Long getCursorTime() {
      return cursorTime;
    }

    public MyTracksWithCursor setCursorTime(java.lang.Long cursorTime) {
      this.cursorTime = cursorTime;
      return this;
    }

    @Override
    public MyTracksWithCursor set(String parameterName, Object value) {
      return (MyTracksWithCursor) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "startNewTrack".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link StartNewTrack#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public StartNewTrack startNewTrack(java.lang.String trackName, java.lang.Boolean privateTrack, java.lang.String privateEmails) throws java.io.IOException {
    // The argument order matches the segment order in StartNewTrack.REST_PATH.
    StartNewTrack result = new StartNewTrack(trackName, privateTrack, privateEmails);
    initialize(result);
    return result;
  }

  public class StartNewTrack extends MyApiRequest<TrackModel> {

    /**
     * privateTrack becomes "true" or "false" in the path. privateEmails is required even when
     * privateTrack is false, because the constructor rejects null.
     */
    private static final String REST_PATH = "startNewTrack/{trackName}/{privateTrack}/{privateEmails}";

    /**
     * Create a request for the method "startNewTrack".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link StartNewTrack#execute()} method to invoke the remote operation.
     */
    protected StartNewTrack(java.lang.String trackName, java.lang.Boolean privateTrack, java.lang.String privateEmails) {
      super(MyApi.this, "POST", REST_PATH, null, TrackModel.class);
      this.trackName = com.google.api.client.util.Preconditions.checkNotNull(trackName, "Required parameter trackName must be specified.");
      this.privateTrack = com.google.api.client.util.Preconditions.checkNotNull(privateTrack, "Required parameter privateTrack must be specified.");
      this.privateEmails = com.google.api.client.util.Preconditions.checkNotNull(privateEmails, "Required parameter privateEmails must be specified.");
    }

    @Override
    public StartNewTrack setAlt(java.lang.String alt) {
      return (StartNewTrack) super.setAlt(alt);
    }

    @Override
    public StartNewTrack setFields(java.lang.String fields) {
      return (StartNewTrack) super.setFields(fields);
    }

    @Override
    public StartNewTrack setKey(java.lang.String key) {
      return (StartNewTrack) super.setKey(key);
    }

    @Override
    public StartNewTrack setOauthToken(java.lang.String oauthToken) {
      return (StartNewTrack) super.setOauthToken(oauthToken);
    }

    @Override
    public StartNewTrack setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (StartNewTrack) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public StartNewTrack setQuotaUser(java.lang.String quotaUser) {
      return (StartNewTrack) super.setQuotaUser(quotaUser);
    }

    @Override
    public StartNewTrack setUserIp(java.lang.String userIp) {
      return (StartNewTrack) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.String trackName;

    public java.lang.String getTrackName() {
      return trackName;
    }

    public StartNewTrack setTrackName(java.lang.String trackName) {
      this.trackName = trackName;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.Boolean privateTrack;

    public java.lang.Boolean getPrivateTrack() {
      return privateTrack;
    }

    public StartNewTrack setPrivateTrack(java.lang.Boolean privateTrack) {
      this.privateTrack = privateTrack;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.String privateEmails;

    public java.lang.String getPrivateEmails() {
      return privateEmails;
    }

    public StartNewTrack setPrivateEmails(java.lang.String privateEmails) {
      this.privateEmails = privateEmails;
      return this;
    }

    @Override
    public StartNewTrack set(String parameterName, Object value) {
      return (StartNewTrack) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "trackBerriaHasi".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link TrackBerriaHasi#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public TrackBerriaHasi trackBerriaHasi(java.lang.String trackName, java.lang.Boolean privateTrack) throws java.io.IOException {
    TrackBerriaHasi result = new TrackBerriaHasi(trackName, privateTrack);
    initialize(result);
    return result;
  }

  public class TrackBerriaHasi extends MyApiRequest<TrackModel> {

    /**
     * Same shape as startNewTrack without the privateEmails segment; both parse the response as
     * TrackModel.
     */
    private static final String REST_PATH = "trackBerriaHasi/{trackName}/{privateTrack}";

    /**
     * Create a request for the method "trackBerriaHasi".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link TrackBerriaHasi#execute()} method to invoke the remote operation.
     */
    protected TrackBerriaHasi(java.lang.String trackName, java.lang.Boolean privateTrack) {
      super(MyApi.this, "POST", REST_PATH, null, TrackModel.class);
      this.trackName = com.google.api.client.util.Preconditions.checkNotNull(trackName, "Required parameter trackName must be specified.");
      this.privateTrack = com.google.api.client.util.Preconditions.checkNotNull(privateTrack, "Required parameter privateTrack must be specified.");
    }

    @Override
    public TrackBerriaHasi setAlt(java.lang.String alt) {
      return (TrackBerriaHasi) super.setAlt(alt);
    }

    @Override
    public TrackBerriaHasi setFields(java.lang.String fields) {
      return (TrackBerriaHasi) super.setFields(fields);
    }

    @Override
    public TrackBerriaHasi setKey(java.lang.String key) {
      return (TrackBerriaHasi) super.setKey(key);
    }

    @Override
    public TrackBerriaHasi setOauthToken(java.lang.String oauthToken) {
      return (TrackBerriaHasi) super.setOauthToken(oauthToken);
    }

    @Override
    public TrackBerriaHasi setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (TrackBerriaHasi) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public TrackBerriaHasi setQuotaUser(java.lang.String quotaUser) {
      return (TrackBerriaHasi) super.setQuotaUser(quotaUser);
    }

    @Override
    public TrackBerriaHasi setUserIp(java.lang.String userIp) {
      return (TrackBerriaHasi) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.String trackName;

    public java.lang.String getTrackName() {
      return trackName;
    }

    public TrackBerriaHasi setTrackName(java.lang.String trackName) {
      this.trackName = trackName;
      return this;
    }

    @com.google.api.client.util.Key
    private java.lang.Boolean privateTrack;

    public java.lang.Boolean getPrivateTrack() {
      return privateTrack;
    }

    public TrackBerriaHasi setPrivateTrack(java.lang.Boolean privateTrack) {
      this.privateTrack = privateTrack;
      return this;
    }

    @Override
    public TrackBerriaHasi set(String parameterName, Object value) {
      return (TrackBerriaHasi) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateWaypoints".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link UpdateWaypoints#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public UpdateWaypoints updateWaypoints() throws java.io.IOException {
    UpdateWaypoints result = new UpdateWaypoints();
    initialize(result);
    return result;
  }

  public class UpdateWaypoints extends MyApiRequest<TrackModel> {

    /**
     * The template has no placeholders and the constructor passes no content, so this PUT carries
     * no body. Any values added with set() go on the query string.
     */
    private static final String REST_PATH = "trackmodel";

    /**
     * Create a request for the method "updateWaypoints".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link UpdateWaypoints#execute()} method to invoke the remote operation.
     */
    protected UpdateWaypoints() {
      super(MyApi.this, "PUT", REST_PATH, null, TrackModel.class);
    }

    @Override
    public UpdateWaypoints setAlt(java.lang.String alt) {
      return (UpdateWaypoints) super.setAlt(alt);
    }

    @Override
    public UpdateWaypoints setFields(java.lang.String fields) {
      return (UpdateWaypoints) super.setFields(fields);
    }

    @Override
    public UpdateWaypoints setKey(java.lang.String key) {
      return (UpdateWaypoints) super.setKey(key);
    }

    @Override
    public UpdateWaypoints setOauthToken(java.lang.String oauthToken) {
      return (UpdateWaypoints) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateWaypoints setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (UpdateWaypoints) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateWaypoints setQuotaUser(java.lang.String quotaUser) {
      return (UpdateWaypoints) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateWaypoints setUserIp(java.lang.String userIp) {
      return (UpdateWaypoints) super.setUserIp(userIp);
    }

    @Override
    public UpdateWaypoints set(String parameterName, Object value) {
      return (UpdateWaypoints) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "uploadTrack".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link UploadTrack#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public UploadTrack uploadTrack(TrackModel content) throws java.io.IOException {
    // content becomes the JSON request body and is passed on without a null check.
    UploadTrack result = new UploadTrack(content);
    initialize(result);
    return result;
  }

  public class UploadTrack extends MyApiRequest<Void> {

    private static final String REST_PATH = "uploadTrack";

    /**
     * Create a request for the method "uploadTrack".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link UploadTrack#execute()} method to invoke the remote operation.
     */
    protected UploadTrack(TrackModel content) {
      // Unlike UploadTrackV3, there is no version segment in the path; the body is the only input.
      super(MyApi.this, "POST", REST_PATH, content, Void.class);
    }

    @Override
    public UploadTrack setAlt(java.lang.String alt) {
      return (UploadTrack) super.setAlt(alt);
    }

    @Override
    public UploadTrack setFields(java.lang.String fields) {
      return (UploadTrack) super.setFields(fields);
    }

    @Override
    public UploadTrack setKey(java.lang.String key) {
      return (UploadTrack) super.setKey(key);
    }

    @Override
    public UploadTrack setOauthToken(java.lang.String oauthToken) {
      return (UploadTrack) super.setOauthToken(oauthToken);
    }

    @Override
    public UploadTrack setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (UploadTrack) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UploadTrack setQuotaUser(java.lang.String quotaUser) {
      return (UploadTrack) super.setQuotaUser(quotaUser);
    }

    @Override
    public UploadTrack setUserIp(java.lang.String userIp) {
      return (UploadTrack) super.setUserIp(userIp);
    }

    @Override
    public UploadTrack set(String parameterName, Object value) {
      return (UploadTrack) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "uploadTrackV3".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link UploadTrackV3#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.jaldedex.livetrack.backend.myApi.model.TrackModel}
   * @return the request
   */
  public UploadTrackV3 uploadTrackV3(java.lang.Integer appVersionCode, TrackModel content) throws java.io.IOException {
    UploadTrackV3 result = new UploadTrackV3(appVersionCode, content);
    initialize(result);
    return result;
  }

  public class UploadTrackV3 extends MyApiRequest<Void> {

    /**
     * appVersionCode is an Integer written into the path, for example 12 gives uploadTrackV3/12.
     */
    private static final String REST_PATH = "uploadTrackV3/{appVersionCode}";

    /**
     * Create a request for the method "uploadTrackV3".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link UploadTrackV3#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.jaldedex.livetrack.backend.myApi.model.TrackModel}
     */
    protected UploadTrackV3(java.lang.Integer appVersionCode, TrackModel content) {
      super(MyApi.this, "POST", REST_PATH, content, Void.class);
      // Only appVersionCode is checked; content is handed to super as the body without a null
      // check.
      this.appVersionCode = com.google.api.client.util.Preconditions.checkNotNull(appVersionCode, "Required parameter appVersionCode must be specified.");
    }

    @Override
    public UploadTrackV3 setAlt(java.lang.String alt) {
      return (UploadTrackV3) super.setAlt(alt);
    }

    @Override
    public UploadTrackV3 setFields(java.lang.String fields) {
      return (UploadTrackV3) super.setFields(fields);
    }

    @Override
    public UploadTrackV3 setKey(java.lang.String key) {
      return (UploadTrackV3) super.setKey(key);
    }

    @Override
    public UploadTrackV3 setOauthToken(java.lang.String oauthToken) {
      return (UploadTrackV3) super.setOauthToken(oauthToken);
    }

    @Override
    public UploadTrackV3 setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (UploadTrackV3) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UploadTrackV3 setQuotaUser(java.lang.String quotaUser) {
      return (UploadTrackV3) super.setQuotaUser(quotaUser);
    }

    @Override
    public UploadTrackV3 setUserIp(java.lang.String userIp) {
      return (UploadTrackV3) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.Integer appVersionCode;

    public java.lang.Integer getAppVersionCode() {
      return appVersionCode;
    }

    public UploadTrackV3 setAppVersionCode(java.lang.Integer appVersionCode) {
      this.appVersionCode = appVersionCode;
      return this;
    }

    @Override
    public UploadTrackV3 set(String parameterName, Object value) {
      return (UploadTrackV3) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "wayPointAdd".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link WayPointAdd#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.jaldedex.livetrack.backend.myApi.model.WayPointModel}
   * @return the request
   */
  public WayPointAdd wayPointAdd(java.lang.Long trackID, WayPointModel content) throws java.io.IOException {
    // The waypoint goes in the JSON body and trackID goes in the path. Only trackID is checked for
    // null.
    WayPointAdd result = new WayPointAdd(trackID, content);
    initialize(result);
    return result;
  }

  public class WayPointAdd extends MyApiRequest<Void> {

    private static final String REST_PATH = "wayPointAdd/{trackID}";

    /**
     * Create a request for the method "wayPointAdd".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link WayPointAdd#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.jaldedex.livetrack.backend.myApi.model.WayPointModel}
     */
    protected WayPointAdd(java.lang.Long trackID, WayPointModel content) {
      // POST with the WayPointModel as content; the response type is Void.
      super(MyApi.this, "POST", REST_PATH, content, Void.class);
      this.trackID = com.google.api.client.util.Preconditions.checkNotNull(trackID, "Required parameter trackID must be specified.");
    }

    @Override
    public WayPointAdd setAlt(java.lang.String alt) {
      return (WayPointAdd) super.setAlt(alt);
    }

    @Override
    public WayPointAdd setFields(java.lang.String fields) {
      return (WayPointAdd) super.setFields(fields);
    }

    @Override
    public WayPointAdd setKey(java.lang.String key) {
      return (WayPointAdd) super.setKey(key);
    }

    @Override
    public WayPointAdd setOauthToken(java.lang.String oauthToken) {
      return (WayPointAdd) super.setOauthToken(oauthToken);
    }

    @Override
    public WayPointAdd setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (WayPointAdd) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public WayPointAdd setQuotaUser(java.lang.String quotaUser) {
      return (WayPointAdd) super.setQuotaUser(quotaUser);
    }

    @Override
    public WayPointAdd setUserIp(java.lang.String userIp) {
      return (WayPointAdd) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.Long trackID;

    public java.lang.Long getTrackID() {
      return trackID;
    }

    public WayPointAdd setTrackID(java.lang.Long trackID) {
      this.trackID = trackID;
      return this;
    }

    @Override
    public WayPointAdd set(String parameterName, Object value) {
      return (WayPointAdd) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "wayPointsAdd".
   *
   * This request holds the parameters needed by the myApi server.  After setting any optional
   * parameters, call the {@link WayPointsAdd#execute()} method to invoke the remote operation.
   *
   * @param content the {@link com.jaldedex.livetrack.backend.myApi.model.WayPointList}
   * @return the request
   */
  public WayPointsAdd wayPointsAdd(java.lang.Long trackID, WayPointList content) throws java.io.IOException {
    // Same as wayPointAdd, but the body is a WayPointList.
    WayPointsAdd result = new WayPointsAdd(trackID, content);
    initialize(result);
    return result;
  }

  public class WayPointsAdd extends MyApiRequest<Void> {

    private static final String REST_PATH = "wayPointsAdd/{trackID}";

    /**
     * Create a request for the method "wayPointsAdd".
     *
     * This request holds the parameters needed by the myApi server.  After setting any optional
     * parameters, call the {@link WayPointsAdd#execute()} method to invoke the remote operation.
     *
     * @param content the {@link com.jaldedex.livetrack.backend.myApi.model.WayPointList}
     */
    protected WayPointsAdd(java.lang.Long trackID, WayPointList content) {
      // POST with the WayPointList as content. Only trackID is checked for null.
      super(MyApi.this, "POST", REST_PATH, content, Void.class);
      this.trackID = com.google.api.client.util.Preconditions.checkNotNull(trackID, "Required parameter trackID must be specified.");
    }

    @Override
    public WayPointsAdd setAlt(java.lang.String alt) {
      return (WayPointsAdd) super.setAlt(alt);
    }

    @Override
    public WayPointsAdd setFields(java.lang.String fields) {
      return (WayPointsAdd) super.setFields(fields);
    }

    @Override
    public WayPointsAdd setKey(java.lang.String key) {
      return (WayPointsAdd) super.setKey(key);
    }

    @Override
    public WayPointsAdd setOauthToken(java.lang.String oauthToken) {
      return (WayPointsAdd) super.setOauthToken(oauthToken);
    }

    @Override
    public WayPointsAdd setPrettyPrint(java.lang.Boolean prettyPrint) {
      return (WayPointsAdd) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public WayPointsAdd setQuotaUser(java.lang.String quotaUser) {
      return (WayPointsAdd) super.setQuotaUser(quotaUser);
    }

    @Override
    public WayPointsAdd setUserIp(java.lang.String userIp) {
      return (WayPointsAdd) super.setUserIp(userIp);
    }

    @com.google.api.client.util.Key
    private java.lang.Long trackID;

    public java.lang.Long getTrackID() {
      return trackID;
    }

    public WayPointsAdd setTrackID(java.lang.Long trackID) {
      this.trackID = trackID;
      return this;
    }

    @Override
    public WayPointsAdd set(String parameterName, Object value) {
      return (WayPointsAdd) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link MyApi}.
   */
  public static final class Builder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer
     */
    public Builder(com.google.api.client.http.HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
        com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      // The final false is the legacy data wrapper flag. With it off, JSON bodies are written and
      // parsed as plain objects rather than nested in a "data" member. The root URL and service
      // path passed here are the pieces joined in DEFAULT_BASE_URL. Every REST_PATH below
      // therefore resolves against that base, for example DEFAULT_BASE_URL + "myTracks".
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
      // Set after the super call so every builder starts with "batch". Batch calls use this path
      // under the root URL, not under the service path.
      setBatchPath(DEFAULT_BATCH_PATH);
    }

    /** Builds a new instance of {@link MyApi}. */
    @Override
    public MyApi build() {
      // Each call returns a new client that carries this builder's settings at the time of the
      // call.
      return new MyApi(this);
    }

    /**
     * Changes where every REST_PATH resolves; DEFAULT_ROOT_URL and DEFAULT_BASE_URL keep their
     * values.
     */
    @Override
    public Builder setRootUrl(String rootUrl) {
      return (Builder) super.setRootUrl(rootUrl);
    }

    /**
     * Replaces the "myApi/v1/" segment that sits between the root URL and each REST_PATH.
     */
    @Override
    public Builder setServicePath(String servicePath) {
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setBatchPath(String batchPath) {
      return (Builder) super.setBatchPath(batchPath);
    }

    /**
     * The HTTP initializer runs on each HttpRequest. The client request initializer set below runs
     * earlier, on the MyApi request object.
     */
    @Override
    public Builder setHttpRequestInitializer(com.google.api.client.http.HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    /**
     * The constructors of the request classes below call Preconditions.checkNotNull directly.
     * Setting this flag therefore does not let a null trackID, cursor, trackName or other required
     * path value get past construction.
     */
    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    /**
     * Same as above: turning off all library checks leaves the constructor null checks in force.
     */
    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link MyApiRequestInitializer}.
     */
    public Builder setMyApiRequestInitializer(
        MyApiRequestInitializer myApiRequestInitializer) {
      // Stores the initializer in the same slot as setGoogleClientRequestInitializer, so whichever
      // of the two is called last replaces the other. It runs against each request inside
      // MyApi.initialize.
      return (Builder) super.setGoogleClientRequestInitializer(myApiRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        com.google.api.client.googleapis.services.GoogleClientRequestInitializer googleClientRequestInitializer) {
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
