/*
 * Holds one route's settings and its ordered way points, and converts the route between the
 * endpoint's TrackModel, an org.json JSONObject, and GPX or KML export text. Each way point is
 * converted by the matching WayPoint method, so Track and WayPoint change together in both the
 * model and the JSON form. A track made by the first two constructors takes the current clock time
 * in milliseconds as both ID and creation time, and equals and hashCode rest on that ID alone.
 * addWayPoint, toGPX and toKML dereference the way-point list directly, while toJSONObject and
 * getWayPointsModel also accept a null list.
 */
package com.jaldedex.shared;

import android.text.TextUtils;
import android.util.Log;

import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetrack.backend.myApi.model.WayPointModel;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ibilbidearen datuak gordetzen dituen klasea
 */
public class Track implements Serializable {
    /**
     * These keys name the fields of the JSON form; toJSONObject writes them and the JSONObject
     * constructor reads them, so both sides must keep using the same strings.
     */
    private final static String KEY_TRACK_ID = "KEY_TRACK_ID";
    private final static String KEY_TRACK_NAME = "KEY_TRACK_NAME";
    private final static String KEY_TRACK_PRIVATE = "KEY_TRACK_PRIVATE";
    private final static String KEY_TRACK_PRIVATE_EMAILS = "KEY_TRACK_PRIVATE_EMAILS";
    private final static String KEY_TRACK_FINISHED = "KEY_TRACK_FINISHED";
    private final static String KEY_TRACK_WAYPOINTS = "KEY_TRACK_WAYPOINTS";
    private final static String KEY_TRACK_CREATE_TIME = "KEY_TRACK_CREATE_TIME";
    private final static String KEY_TRACK_CURSOR = "KEY_TRACK_CURSOR";

    /**
     * trackID is the whole identity of a track: equals and hashCode look at nothing else.
     */
    private long trackID;
    private long createTime;
    private boolean privateTrack;
    private String privateEmails;
    private boolean finished;
    private ArrayList<WayPoint> wayPoints;
    private String trackName;
    /**
     * cursor is filled only from a TrackModel or from JSON; it is written back to JSON but
     * toTrackModel does not copy it into the model.
     */
    private String cursor;

    /**
     * Because the ID is the clock time in milliseconds, two tracks built in the same millisecond
     * get equal IDs and compare equal.
     */
    public Track(){
        trackID = System.currentTimeMillis();
        createTime = trackID;
        privateEmails = "";
        privateTrack = false;
        wayPoints = new ArrayList<>();
        finished = false;
        trackName = "";
        cursor = null;
    }

    public Track(String name, boolean privado, String privateEmails){
        trackID = System.currentTimeMillis();
        trackName = name;
        privateTrack = privado;
        this.privateEmails = privateEmails;
        createTime = trackID;
        finished = false;
        wayPoints = new ArrayList<>();
        cursor = null;
    }

    /**
     * finished and cursor are not assigned here, so they keep their Java defaults, false and null;
     * createTime is the time of construction and has no link to the given id.
     */
    public Track(long id, String name, boolean privado, String privateEmails){
        trackID = id;
        trackName = name;
        privateTrack = privado;
        this.privateEmails = privateEmails;
        // createTime aldatzen da...
        createTime = System.currentTimeMillis();
        wayPoints = new ArrayList<>();
    }

    public void setTrackID(long ibilbide) {
        trackID = ibilbide;
    }

    public void setTrackName(String izen) {
        trackName = izen;
    }

    public void setPrivateTrack(boolean pribatua) {
        privateTrack = pribatua;
    }

    public void setPrivateEmails(String emailak) {
        privateEmails = emailak;
    }

    /**
     * TrackModel (Endpoint-en kontsulta zerbitzurako datu egitura) batetik sortzen du.
     */
    public Track(TrackModel trackModel) {
        // getTrackID must be non-null because it is unboxed. A missing createTime becomes 0,
        // missing emails "" and missing points an empty list; a missing finished, cursor or
        // privateTrack keeps its default (false, null, false), and trackName is copied as given,
        // even null.
        trackID = trackModel.getTrackID().longValue();
        if (trackModel.getCreateTime() == null) {
            createTime = 0;
        } else {
            createTime = trackModel.getCreateTime().longValue();
        }
        if (trackModel.getPrivateEmails() == null) {
            privateEmails = "";
        } else {
            privateEmails = trackModel.getPrivateEmails();
        }
        if (trackModel.getWayPoints() == null) {
            wayPoints = new ArrayList<>();
        } else {
            wayPoints = toWayPointList(trackModel.getWayPoints());
        }
        if (trackModel.getFinished() != null) {
            finished = trackModel.getFinished().booleanValue();
        }
        if (trackModel.getCursor() != null) {
            cursor = trackModel.getCursor();
        }
        if (trackModel.getPrivateTrack() != null) {
            privateTrack = trackModel.getPrivateTrack().booleanValue();
        }
        trackName = trackModel.getTrackName();
    }

    /**
     * Endpoint-i eskenatzeko TrackModel objektu bat sortzen du
     */
    public TrackModel toTrackModel() {
        // Way points go through toWayPointModel, which turns a null list into an empty one, so the
        // model always carries a list.
        TrackModel trackModel = new TrackModel();
        trackModel.setTrackID(trackID);
        trackModel.setCreateTime(createTime);
        trackModel.setFinished(finished);
        trackModel.setPrivateTrack(privateTrack);
        trackModel.setPrivateEmails(privateEmails);
        trackModel.setWayPoints(toWayPointModel(wayPoints));
        trackModel.setTrackName(trackName);
        return trackModel;
    }

    /**
     * JSONObject batetik object bat sortzen du.
     */
    public Track(JSONObject obj) throws JSONException {
        try {
            // Emails, cursor and way points are optional keys, and the rest are required. At the
            // first missing or mistyped key, parsing stops: the error is logged and thrown on, so
            // no half-filled track is returned. Without KEY_TRACK_WAYPOINTS, wayPoints stays null.
            trackID = obj.getLong(KEY_TRACK_ID);
            trackName = obj.getString(KEY_TRACK_NAME);
            privateTrack = obj.getBoolean(KEY_TRACK_PRIVATE);
            // Without this key privateEmails stays null, unlike the TrackModel constructor, which
            // gives "" in that case.
            if (obj.has(KEY_TRACK_PRIVATE_EMAILS)) {
                privateEmails = obj.getString(KEY_TRACK_PRIVATE_EMAILS);
            }
            finished = obj.getBoolean(KEY_TRACK_FINISHED);
            if (obj.has(KEY_TRACK_CURSOR)) {
                cursor = obj.getString(KEY_TRACK_CURSOR);
            }
            createTime = obj.getLong(KEY_TRACK_CREATE_TIME);
            if (obj.has(KEY_TRACK_WAYPOINTS)) {
                JSONArray jsonArray = obj.getJSONArray(KEY_TRACK_WAYPOINTS);
                int arraySize = jsonArray.length();
                wayPoints = new ArrayList<WayPoint>(arraySize);
                for (int i = 0; i < arraySize; i++) {
                    // Each element is parsed by WayPoint(JSONObject), which throws on any missing
                    // key, so one bad point aborts the whole track.
                    wayPoints.add(new WayPoint(jsonArray.getJSONObject(i)));
                }
            }

        } catch (JSONException e) {
            Log.d("Proba", "Erroreren bat egon da");
            e.printStackTrace();
            throw e;
        }


    }

    /**
     * Objektuaren JSONObject objektu bat bueltatzen du..
     */
    public JSONObject toJSONObject() {
        // org.json removes a key when put is given null, so a null cursor or privateEmails is
        // simply left out, and the reader's has() checks then skip it. The way points are always
        // written as an array, empty when the list is null or empty, so a round trip turns a null
        // list into an empty one.
        JSONObject obj = new JSONObject();

        try {
            obj.put(KEY_TRACK_ID, trackID);
            obj.put(KEY_TRACK_NAME, trackName);
            obj.put(KEY_TRACK_PRIVATE, privateTrack);
            obj.put(KEY_TRACK_PRIVATE_EMAILS, privateEmails);
            obj.put(KEY_TRACK_FINISHED, finished);
            obj.put(KEY_TRACK_CURSOR, cursor);
            obj.put(KEY_TRACK_CREATE_TIME, createTime);
            JSONArray jsonArray = new JSONArray();
            if ((wayPoints != null) && (wayPoints.size() > 0)) {
                for (WayPoint wp: wayPoints) {
                    jsonArray.put(wp.toJSONObject());
                }
            }
            obj.put(KEY_TRACK_WAYPOINTS, jsonArray);
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the object built so far is returned, so
            // later keys may be missing.
            e.printStackTrace();

        }
        return obj;
    }

    /**
     * Returns the live list, not a copy; a caller that adds or removes points changes this track.
     */
    public ArrayList<WayPoint> getWayPoints() {
        return wayPoints;
    }

    /**
     * Builds a fresh model list on each call.
     */
    public ArrayList<WayPointModel> getWayPointsModel() {
        return toWayPointModel(wayPoints);
    }

    public void addWayPoint(WayPoint point) {
        wayPoints.add(point);
    }

    public long getTrackID() {
        return trackID;
    }

    public boolean isPrivateTrack() {
        return privateTrack;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getCursor() {
        return cursor;
    }

    public String getTrackName() {
        return trackName;
    }

    /**
     * XML karaktere bereziak ihes-sekuentziekin ordezkatzen ditu (null bada, null).
     */
    private static String escapeXml(String text) {
        // htmlEncode replaces &, <, >, and both quote characters with entities, e.g. "A&B" becomes
        // "A&amp;B".
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public String toGPX(){
        // GPX fitxategia sortzen da.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // Times are printed in UTC with US locale digits; a createTime of 0 gives
        // 1970-01-01T00:00:00Z.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US); // Quoted "Z" to indicate UTC, no timezone offset
        df.setTimeZone(tz);

        StringBuilder sb = new StringBuilder();

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>");
        sb.append("\n");
        sb.append("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\" creator=\"LiveTracking\" " +
                "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 " +
                "http://www.topografix.com/GPX/1/1/gpx.xsd\">");
        sb.append("\n");
        // The metadata name holds the escaped name between a literal double quote, a line break,
        // the name, a line break and another double quote, while the trk name below holds the
        // escaped name alone.
        sb.append("<metadata>\n<name>\"");
        sb.append("\n");
        sb.append(escapeXml(trackName));
        sb.append("\n");
        sb.append("\"</name>");
        sb.append("\n");
        sb.append("</metadata>");
        sb.append("\n");
        sb.append("<trk>");
        sb.append("\n");
        sb.append(String.format("<name>%s</name>", escapeXml(trackName)));
        sb.append("\n");
        sb.append("<trkseg>");
        sb.append("\n");
        int count = wayPoints.size();
        for (int i = 0; i < count; i++) {
            WayPoint way = wayPoints.get(i);
            sb.append("<trkpt lat=\"");
            sb.append(String.valueOf(way.getLatitude()));
            sb.append("\" lon=\"");
            sb.append(String.valueOf(way.getLongitude()));
            sb.append("\">");
            sb.append("<time>");
            // The way point's createTime is read as milliseconds since the epoch.
            sb.append(df.format(new Date(way.getCreateTime())));
            sb.append("</time>");
            // Elevation is written only when strictly above 0, so an altitude of 0 or below is
            // left out, while speed and course below are written from 0 upwards and skipped only
            // when negative.
            if (way.getAltitude() > 0) {
                sb.append("<ele>" + String.valueOf(way.getAltitude()) + "</ele>");
            }
            if (way.getSpeed() >= 0) {
                sb.append("<speed>");
                sb.append(String.valueOf(way.getSpeed()));
                sb.append("</speed>");
            }
            if (way.getBearing() >= 0) {
                sb.append("<course>");
                sb.append(String.valueOf(way.getBearing()));
                sb.append("</course>");
            }
            sb.append("</trkpt>");
            sb.append("\n");
        }
        sb.append("</trkseg>");
        sb.append("\n");
        sb.append("</trk>");
        sb.append("\n");
        sb.append("</gpx>");

        return sb.toString();
    }

    public String toKML(){
        // KML fitxategia sortzen da.
        StringBuilder sb = new StringBuilder();

        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>");
        sb.append("\n");
        sb.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\">");
        sb.append("\n");
        sb.append("<Document>");
        sb.append("\n");
        // Locale.ENGLISH keeps a dot as the decimal sign in the numbers this builder formats.
        sb.append(String.format(Locale.ENGLISH, "<name>%s</name>", escapeXml(trackName)));
        sb.append("<Placemark>");
        sb.append("<LineString>");
        sb.append("\n");
        sb.append("<extrude>1</extrude>");
        sb.append("<tessellate>1</tessellate>");
        sb.append("<altitudeMode>absolute</altitudeMode>");
        sb.append("<coordinates>");
        int count = wayPoints.size();
        for (int i = 0; i < count; i++) {
            WayPoint way = wayPoints.get(i);
            // Each coordinate is longitude, latitude, altitude; %f gives six decimals and the int
            // cast drops the fraction, so longitude -2.5, latitude 43.3 and altitude 120.7 give
            // "-2.500000,43.300000,120".
            sb.append(String.format(Locale.ENGLISH, "%f,%f,%d", way.getLongitude(), way.getLatitude(),
                    (int) way.getAltitude()));
            sb.append("\n");
        }
        sb.append("</coordinates>");
        sb.append("\n");
        sb.append("</LineString>");
        sb.append("\n");
        sb.append("</Placemark>");
        sb.append("\n");
        sb.append("</Document>");
        sb.append("\n");
        sb.append("</kml>");
        return sb.toString();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPrivateEmails() {
        return privateEmails;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Only the trackID is compared, so tracks with the same ID but different names or points are
     * equal; null and other types give false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Track) {
            Track trackModel = (Track) obj;
            if ((trackID == trackModel.trackID)){
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Equal tracks share their trackID, so they hash alike.
        return Long.valueOf(trackID).hashCode();
    }

    /**
     * Way Point-en zerrenda bat bihurtzen du zerrenda batean objektuak gorde
     * daitezen (Komunikazioan lagungarria)
     * @param points
     * @return Way Point-en zerrenda
     */
    private ArrayList<WayPoint> toWayPointList(List<WayPointModel> points) {
        // points must be non-null; the TrackModel constructor checks for null before calling this.
        ArrayList<WayPoint> arrayList = new ArrayList<>();
        int arraySize = points.size();
        for (int i = 0; i < arraySize; i++) {
            arrayList.add(new WayPoint(points.get(i)));
        }
        return arrayList;
    }

    /**
     * Way Point-en zerrenda bat bihurtzen du WayPointModel-en zerrenda batean
     * objektuak gorde daitezen (Komunikazioan lagungarria)
     * @param points
     * @return WayPointModel zerrenda
     */
    private ArrayList<WayPointModel> toWayPointModel(List<WayPoint> points) {
        // A null list gives an empty result instead of null.
        ArrayList<WayPointModel> arrayList = new ArrayList<>();
        if (points != null) {
            int arraySize = points.size();
            for (int i = 0; i < arraySize; i++) {
                arrayList.add(points.get(i).toWaypointModel());
            }
        }
        return arrayList;
    }
}
