/*
 * Stand-in for the app's Cloud Endpoints backend (MyApi, "myApi/v1"). It serves only the endpoints
 * the app calls: uploadTrackV3, wayPointsAdd, trackmodel (getTrack), myTracksWithCursor, track
 * (deleteTrack) and editTrack. It is a plain JDK HTTP server on loopback that keeps the tracks in
 * memory. The caller is the email inside the sign-in stand-in's ID token
 * ("stub-id-token." + base64url(email)), sent as "Authorization: Bearer <token>".
 */
package com.jaldedex.livetrack.backend.standin;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.jaldedex.livetrack.backend.myApi.model.TrackListModel;
import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetrack.backend.myApi.model.WayPointList;
import com.jaldedex.livetrack.backend.myApi.model.WayPointModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Serves {@code <root>/myApi/v1/...} on 127.0.0.1. Start it with {@link #start(int)}, build MyApi
 * with {@link #getRootUrl()} as its root URL, and {@link #stop()} it when done.
 */
public class MyApiStandInServer {

    private static final String CONTEXT_PATH = "/_ah/api/myApi/v1/";
    private static final String TOKEN_PREFIX = "stub-id-token.";
    private static final String OAUTH_EXCEPTION = "com.google.appengine.api.oauth.OAuthRequestException";
    private static final String NOT_FOUND_EXCEPTION = "com.google.api.server.spi.response.NotFoundException";
    private static final String BAD_REQUEST_EXCEPTION = "com.google.api.server.spi.response.BadRequestException";

    private final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
    private final HttpServer server;
    private final ExecutorService executor;

    /** Owner email (lower case) → track id → track. Guarded by {@code this}. */
    private final Map<String, Map<Long, StoredTrack>> tracks = new HashMap<>();
    /** Owner email (lower case) → version of that owner's track list. Guarded by {@code this}. */
    private final Map<String, Long> versions = new HashMap<>();
    /**
     * Source of new list versions. Shared by all owners so a list cursor of one account never
     * matches another account's list; seeded with the start time so it does not repeat a cursor
     * handed out by an earlier server either.
     */
    private long lastVersion = System.currentTimeMillis();

    private MyApiStandInServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /**
     * Starts a server on 127.0.0.1.
     *
     * @param port the port to listen on, or 0 for a free one
     */
    public static MyApiStandInServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "MyApiStandInServer");
            thread.setDaemon(true);
            return thread;
        });
        MyApiStandInServer standIn = new MyApiStandInServer(httpServer, executor);
        httpServer.createContext("/", standIn::handle);
        httpServer.setExecutor(executor);
        httpServer.start();
        return standIn;
    }

    /** The root URL to build MyApi with, e.g. "http://127.0.0.1:PORT/_ah/api/". */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/_ah/api/";
    }

    /** Stops serving; requests in progress get at most one second to finish. */
    public void stop() {
        server.stop(1);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------------------------------------
    // Dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readBody(exchange);
            String rawPath = exchange.getRequestURI().getRawPath();
            if (!rawPath.startsWith(CONTEXT_PATH)) {
                throw new ApiError(404, NOT_FOUND_EXCEPTION, "notFound", "Unknown path " + rawPath);
            }
            String[] raw = rawPath.substring(CONTEXT_PATH.length()).split("/", -1);
            List<String> segments = new ArrayList<>();
            for (String segment : raw) {
                segments.add(decode(segment));
            }
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String name = segments.get(0);
            int args = segments.size() - 1;

            if (method.equals("POST") && name.equals("uploadTrackV3") && args == 1) {
                uploadTrack(caller(exchange), parse(body, TrackModel.class));
                sendNoContent(exchange);
            } else if (method.equals("POST") && name.equals("wayPointsAdd") && args == 1) {
                String caller = caller(exchange);
                WayPointList list = parse(body, WayPointList.class);
                addWayPoints(caller, parseLong(segments.get(1)), list.getWaypoints());
                sendNoContent(exchange);
            } else if (method.equals("GET") && name.equals("trackmodel") && args == 3) {
                TrackModel track = getTrack(caller(exchange), segments.get(1),
                        parseLong(segments.get(2)), segments.get(3));
                sendJson(exchange, 200, jsonFactory.toString(track));
            } else if (method.equals("POST") && name.equals("myTracksWithCursor") && args == 2) {
                sendJson(exchange, 200, jsonFactory.toString(myTracks(caller(exchange), segments.get(1))));
            } else if (method.equals("DELETE") && name.equals("track") && args == 1) {
                deleteTrack(caller(exchange), parseLong(segments.get(1)));
                sendNoContent(exchange);
            } else if (method.equals("POST") && name.equals("editTrack") && args == 4) {
                editTrack(caller(exchange), parseLong(segments.get(1)), segments.get(2),
                        Boolean.parseBoolean(segments.get(3)), segments.get(4));
                sendNoContent(exchange);
            } else {
                throw new ApiError(404, NOT_FOUND_EXCEPTION, "notFound",
                        "No method " + method + " " + rawPath);
            }
        } catch (ApiError e) {
            sendError(exchange, e);
        } catch (RuntimeException | IOException e) {
            sendError(exchange, new ApiError(400, BAD_REQUEST_EXCEPTION, "badRequest", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Endpoints

    /** uploadTrackV3: creates or updates the caller's track and appends its new waypoints. */
    private synchronized void uploadTrack(String caller, TrackModel model) throws ApiError {
        if (model == null || model.getTrackID() == null) {
            throw new ApiError(400, BAD_REQUEST_EXCEPTION, "badRequest", "trackID is required");
        }
        Map<Long, StoredTrack> own = tracks.computeIfAbsent(caller, k -> new HashMap<>());
        StoredTrack track = own.get(model.getTrackID());
        if (track == null) {
            track = new StoredTrack(model.getTrackID());
            own.put(track.trackID, track);
        }
        if (model.getTrackName() != null) track.trackName = model.getTrackName();
        if (model.getPrivateTrack() != null) track.privateTrack = model.getPrivateTrack();
        if (model.getPrivateEmails() != null) track.privateEmails = model.getPrivateEmails();
        if (model.getFinished() != null) track.finished = model.getFinished();
        if (model.getCreateTime() != null) track.createTime = model.getCreateTime();
        track.append(model.getWayPoints());
        bumpVersion(caller);
    }

    /** wayPointsAdd: appends the waypoints not stored yet to the caller's track. */
    private synchronized void addWayPoints(String caller, long trackID, List<WayPointModel> wayPoints)
            throws ApiError {
        ownTrack(caller, trackID).append(wayPoints);
        bumpVersion(caller);
    }

    /** trackmodel: the owner's track with the waypoints after the cursor, if the caller may see it. */
    private synchronized TrackModel getTrack(String caller, String owner, long trackID, String cursor)
            throws ApiError {
        String ownerKey = owner.toLowerCase(Locale.ROOT);
        Map<Long, StoredTrack> own = tracks.get(ownerKey);
        StoredTrack track = own == null ? null : own.get(trackID);
        if (track == null) {
            throw new ApiError(404, NOT_FOUND_EXCEPTION, "notFound", "Track " + trackID + " not found");
        }
        if (!ownerKey.equals(caller) && !track.isVisibleTo(caller)) {
            throw unauthorized("Track " + trackID + " is private");
        }
        int from;
        try {
            from = Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            from = 0;
        }
        from = Math.max(0, Math.min(from, track.wayPoints.size()));
        return track.toModel(from);
    }

    /** myTracksWithCursor: the caller's tracks newest first, or none if the cursor is current. */
    private synchronized TrackListModel myTracks(String caller, String cursor) {
        String version = String.valueOf(versions.getOrDefault(caller, 0L));
        TrackListModel result = new TrackListModel();
        result.setCursor(version);
        result.setCreateTime(System.currentTimeMillis());
        List<TrackModel> list = new ArrayList<>();
        if (version.equals(cursor)) {
            result.setFullList(false);
        } else {
            result.setFullList(true);
            Map<Long, StoredTrack> own = tracks.get(caller);
            if (own != null) {
                for (StoredTrack track : own.values()) {
                    list.add(track.toModel(0));
                }
            }
            list.sort((t1, t2) -> Long.compare(t2.getCreateTime(), t1.getCreateTime()));
        }
        result.setTracks(list);
        return result;
    }

    /** track (DELETE): removes the caller's track. */
    private synchronized void deleteTrack(String caller, long trackID) throws ApiError {
        ownTrack(caller, trackID);
        tracks.get(caller).remove(trackID);
        bumpVersion(caller);
    }

    /** editTrack: changes the name, privacy and allowed emails ("-1" for none) of the caller's track. */
    private synchronized void editTrack(String caller, long trackID, String trackName, boolean privateTrack,
            String privateEmails) throws ApiError {
        StoredTrack track = ownTrack(caller, trackID);
        track.trackName = trackName;
        track.privateTrack = privateTrack;
        track.privateEmails = privateEmails;
        bumpVersion(caller);
    }

    private StoredTrack ownTrack(String caller, long trackID) throws ApiError {
        Map<Long, StoredTrack> own = tracks.get(caller);
        StoredTrack track = own == null ? null : own.get(trackID);
        if (track == null) {
            throw new ApiError(404, NOT_FOUND_EXCEPTION, "notFound", "Track " + trackID + " not found");
        }
        return track;
    }

    private void bumpVersion(String owner) {
        versions.put(owner, ++lastVersion);
    }

    // ---------------------------------------------------------------------------------------------
    // Storage

    private static final class StoredTrack {
        final long trackID;
        Long createTime;
        String trackName;
        Boolean privateTrack;
        String privateEmails;
        Boolean finished;
        final List<WayPointModel> wayPoints = new ArrayList<>();
        final Set<Long> wayPointTimes = new HashSet<>();

        StoredTrack(long trackID) {
            this.trackID = trackID;
        }

        /** Appends, in the given order, the waypoints whose createTime is not stored yet. */
        void append(List<WayPointModel> models) {
            if (models == null) return;
            for (WayPointModel model : models) {
                if (model != null && wayPointTimes.add(model.getCreateTime())) {
                    wayPoints.add(model.clone());
                }
            }
        }

        /** Public tracks are visible to all; private ones to the emails in privateEmails. */
        boolean isVisibleTo(String caller) {
            if (privateTrack == null || !privateTrack) return true;
            if (privateEmails == null) return false;
            for (String email : privateEmails.split(",")) {
                if (email.trim().equalsIgnoreCase(caller)) return true;
            }
            return false;
        }

        /** The track with the waypoints from index {@code from} on, and the cursor after them. */
        TrackModel toModel(int from) {
            List<WayPointModel> points = new ArrayList<>();
            for (WayPointModel model : wayPoints.subList(from, wayPoints.size())) {
                points.add(model.clone());
            }
            TrackModel model = new TrackModel();
            model.setTrackID(trackID);
            // BaseTrackUploader uses the track id as the create time too.
            model.setCreateTime(createTime != null ? createTime : trackID);
            model.setTrackName(trackName);
            model.setPrivateTrack(privateTrack);
            model.setPrivateEmails(privateEmails);
            model.setFinished(finished != null && finished);
            model.setWayPoints(points);
            model.setCursor(String.valueOf(wayPoints.size()));
            return model;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP helpers

    /** The caller's email (lower case) from the bearer ID token; 401 if absent or not readable. */
    private static String caller(HttpExchange exchange) throws ApiError {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            throw unauthorized("User is not authenticated");
        }
        String token = header.substring(7).trim();
        if (!token.startsWith(TOKEN_PREFIX)) {
            throw unauthorized("Invalid ID token");
        }
        String email;
        try {
            email = new String(Base64.getUrlDecoder().decode(token.substring(TOKEN_PREFIX.length())),
                    StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw unauthorized("Invalid ID token");
        }
        if (email.isEmpty()) {
            throw unauthorized("Invalid ID token");
        }
        return email.toLowerCase(Locale.ROOT);
    }

    private static ApiError unauthorized(String text) {
        return new ApiError(401, OAUTH_EXCEPTION, "required", text);
    }

    private <T> T parse(byte[] body, Class<T> type) throws IOException {
        if (body.length == 0) {
            throw new IOException("Empty request body");
        }
        return jsonFactory.fromString(new String(body, StandardCharsets.UTF_8), type);
    }

    private static long parseLong(String value) throws ApiError {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, BAD_REQUEST_EXCEPTION, "badRequest", "Not a number: " + value);
        }
    }

    /** Percent-decodes one path segment; '+' stays a plus sign. */
    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Reads the whole request body, ungzipping it when the client compressed it. */
    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding != null && encoding.toLowerCase(Locale.ROOT).contains("gzip")) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendNoContent(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(204, -1);
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Writes the error in Google's JSON error form, as the Endpoints backend does. */
    private void sendError(HttpExchange exchange, ApiError error) throws IOException {
        String message = error.exceptionClass + ": " + error.getMessage();
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("domain", "global");
        item.put("reason", error.reason);
        item.put("message", message);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", error.status);
        body.put("message", message);
        body.put("errors", Collections.singletonList(item));
        sendJson(exchange, error.status, jsonFactory.toString(Collections.singletonMap("error", body)));
    }

    private static final class ApiError extends Exception {
        final int status;
        final String exceptionClass;
        final String reason;

        ApiError(int status, String exceptionClass, String reason, String text) {
            super(text);
            this.status = status;
            this.exceptionClass = exceptionClass;
            this.reason = reason;
        }
    }
}
