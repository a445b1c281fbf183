/*
 * Checks Track and WayPoint conversions: a JSON round trip, conversion to and from the server's
 * TrackModel and WayPointModel, equality by ID, and GPX and KML export. point builds waypoints
 * with a fixed position, accuracy and metres, and takes time, altitude, speed and bearing per
 * test, with -1 used for values not known. assertSamePoint compares every field with zero
 * tolerance. The GPX and KML tests change the default time zone or locale and restore it in
 * finally, so later tests are unaffected.
 */
package com.jaldedex.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldedex.livetrack.backend.myApi.model.TrackModel;
import com.jaldedex.livetrack.backend.myApi.model.WayPointModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

/** Track and WayPoint conversions: JSON, server model, GPX and KML. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    /**
     * Position is fixed so the GPX and KML text below can spell out 43.25 and -2.5.
     */
    private static WayPoint point(long createTime, double altitude, double speed, double bearing) {
        WayPoint wayPoint = new WayPoint();
        wayPoint.setLatitude(43.25);
        wayPoint.setLongitude(-2.5);
        wayPoint.setAccuracy(4);
        wayPoint.setMeters(120.5);
        wayPoint.setCreateTime(createTime);
        wayPoint.setAltitude(altitude);
        wayPoint.setSpeed(speed);
        wayPoint.setBearing(bearing);
        return wayPoint;
    }

    /**
     * Zero tolerance means each conversion must reproduce every double exactly.
     */
    private static void assertSamePoint(WayPoint expected, WayPoint actual) {
        assertEquals(expected.getLatitude(), actual.getLatitude(), 0);
        assertEquals(expected.getLongitude(), actual.getLongitude(), 0);
        assertEquals(expected.getAccuracy(), actual.getAccuracy(), 0);
        assertEquals(expected.getMeters(), actual.getMeters(), 0);
        assertEquals(expected.getAltitude(), actual.getAltitude(), 0);
        assertEquals(expected.getSpeed(), actual.getSpeed(), 0);
        assertEquals(expected.getBearing(), actual.getBearing(), 0);
        assertEquals(expected.getCreateTime(), actual.getCreateTime());
    }

    @Test
    public void jsonRoundTripKeepsFieldsAndWaypoints() throws Exception {
        // Emails are held as one comma-separated string and must come back unchanged.
        Track track = new Track(42L, "Gorbeia", true, "a@gmail.com,b@gmail.com");
        track.setCreateTime(1000L);
        track.setFinished(true);
        track.addWayPoint(point(1001L, 300.5, 1.5, 90));
        // A point with -1 altitude, speed and bearing checks that unknown values survive the round
        // trip.
        track.addWayPoint(point(1002L, -1, -1, -1));

        JSONObject json = track.toJSONObject();
        assertFalse("a null cursor is left out", json.has("KEY_TRACK_CURSOR"));
        // Parsing the serialized text rather than reusing the JSONObject proves the output reads
        // back as JSON.
        Track back = new Track(new JSONObject(json.toString()));

        assertEquals(42L, back.getTrackID());
        assertEquals("Gorbeia", back.getTrackName());
        assertTrue(back.isPrivateTrack());
        assertEquals("a@gmail.com,b@gmail.com", back.getPrivateEmails());
        assertTrue(back.isFinished());
        assertEquals(1000L, back.getCreateTime());
        assertNull(back.getCursor());
        assertEquals(2, back.getWayPoints().size());
        assertSamePoint(track.getWayPoints().get(0), back.getWayPoints().get(0));
        assertSamePoint(track.getWayPoints().get(1), back.getWayPoints().get(1));

        TrackModel withCursor = new TrackModel().setTrackID(7L).setCursor("c9")
                .setFinished(false).setPrivateTrack(false).setCreateTime(5L).setTrackName("x");
        // Goes from model to Track to JSON to Track, so the cursor must survive both hops; the
        // model has no waypoints at all.
        Track fromJson = new Track(new Track(withCursor).toJSONObject());
        assertEquals("c9", fromJson.getCursor());
        assertTrue("no waypoints reads back as an empty list", fromJson.getWayPoints().isEmpty());
    }

    @Test
    public void modelConversionDefaultsNullsAndKeepsSendTime() {
        // A model with only an ID: missing create time becomes 0, emails an empty string,
        // waypoints an empty list, both flags false, while cursor and name stay null.
        Track bare = new Track(new TrackModel().setTrackID(9L));
        assertEquals(9L, bare.getTrackID());
        assertEquals(0L, bare.getCreateTime());
        assertEquals("", bare.getPrivateEmails());
        assertTrue(bare.getWayPoints().isEmpty());
        assertFalse(bare.isFinished());
        assertFalse(bare.isPrivateTrack());
        assertNull(bare.getCursor());
        assertNull(bare.getTrackName());

        Track track = new Track(11L, "Anboto", true, "c@gmail.com");
        track.setFinished(true);
        WayPoint sent = point(2000L, 10, 2, 45);
        // assertSamePoint does not compare send time, so it is checked separately below.
        sent.setSendTime(2500L);
        track.addWayPoint(sent);
        TrackModel model = track.toTrackModel();
        Track back = new Track(model);
        assertEquals(track.getCreateTime(), back.getCreateTime());
        assertEquals("Anboto", back.getTrackName());
        assertTrue(back.isPrivateTrack());
        assertTrue(back.isFinished());
        assertEquals("c@gmail.com", back.getPrivateEmails());
        assertSamePoint(sent, back.getWayPoints().get(0));
        assertEquals(2500L, back.getWayPoints().get(0).getSendTime());

        // A create time past the limit is halved when read from the server model.
        WayPointModel late = sent.toWaypointModel().setCreateTime(2847890187002L);
        // 2847890187002 is past the limit and becomes 2847890187002 / 2 = 1423945093501, while
        // exactly 2847890187000 is kept, so only values strictly greater are halved.
        assertEquals(1423945093501L, new WayPoint(late).getCreateTime());
        WayPointModel atLimit = sent.toWaypointModel().setCreateTime(2847890187000L);
        assertEquals(2847890187000L, new WayPoint(atLimit).getCreateTime());
    }

    @Test
    public void equalsComparesTrackIdOnly() {
        Track a = new Track(5L, "a", false, "");
        // Name, privacy and emails differ yet the tracks are equal; a String with the same digits
        // is not.
        assertEquals(a, new Track(5L, "b", true, "x@gmail.com"));
        assertNotEquals(a, new Track(6L, "a", false, ""));
        assertNotEquals(a, "5");
    }

    @Test
    public void gpxEscapesNameAndWritesOptionalValuesOnlyWhenKnown() {
        TimeZone zone = TimeZone.getDefault();
        // A default zone other than UTC shows that the times are written in UTC with a Z suffix
        // whatever the device zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            Track track = new Track(1L, "A & <B>", false, "");
            // The first point's GPX has speed 0.0 but no ele for altitude 0 and no course for
            // bearing -1; the second has ele 12.5 and course 0.0 but no speed for -1.
            track.addWayPoint(point(0L, 0, 0, -1));
            track.addWayPoint(point(1500000000000L, 12.5, -1, 0));
            String gpx = track.toGPX();

            assertTrue(gpx.contains("<name>A &amp; &lt;B&gt;</name>"));
            assertFalse(gpx.contains("<B>"));
            // Splitting on the trkpt opening gives the header plus one piece per point, hence 3
            // for two points.
            String[] points = gpx.split("<trkpt ");
            assertEquals(3, points.length);
            assertTrue(points[1].startsWith("lat=\"43.25\" lon=\"-2.5\">"
                    + "<time>1970-01-01T00:00:00Z</time><speed>0.0</speed></trkpt>"));
            assertTrue(points[2].startsWith("lat=\"43.25\" lon=\"-2.5\">"
                    + "<time>2017-07-14T02:40:00Z</time><ele>12.5</ele><course>0.0</course></trkpt>"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void kmlWritesLonLatAltWithDecimalPointUnderCommaLocale() {
        Locale locale = Locale.getDefault();
        // The German locale uses a decimal comma, so this checks the KML numbers still use a
        // point; the commas in the coordinates separate longitude, latitude and altitude.
        Locale.setDefault(Locale.GERMANY);
        try {
            Track track = new Track(1L, "R&D", false, "");
            track.addWayPoint(point(1L, 12.9, 0, 0));
            String kml = track.toKML();

            assertTrue(kml.contains("<name>R&amp;D</name>"));
            // Longitude comes first with six decimals, and altitude 12.9 is written as 12,
            // truncated rather than rounded.
            assertTrue(kml.contains("<coordinates>-2.500000,43.250000,12\n</coordinates>"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
