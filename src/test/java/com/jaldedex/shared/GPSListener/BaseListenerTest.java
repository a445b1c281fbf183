/*
 * Drives the fix filter of BaseListener directly through onDataReceived, with the GPS connection
 * disabled and an uploader that only records the waypoints it is handed. A fix counts as accepted
 * when it reaches the uploader, and feed checks after every fix that the listener's track holds
 * the same waypoints. The tests pin the accuracy limit, a movement threshold of a third of the
 * accuracy, the skip of that threshold for good accuracy, and cumulative metres measured from the
 * last accepted fix.
 */
package com.jaldedex.shared.GPSListener;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.jaldedex.livetracking.Zerbitzua;
import com.jaldedex.shared.BaseTrackUploader;
import com.jaldedex.shared.WayPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The fix filter and the cumulative distance of BaseListener, fed fixes directly. */
@RunWith(RobolectricTestRunner.class)
public class BaseListenerTest {
    /** Degrees of latitude for about 1 m at the equator. */
    private static final double M = 1 / 110574.0;

    /**
     * Waypoints handed to the uploader, in order.
     */
    private final List<WayPoint> uploaded = new ArrayList<>();
    private BaseListener listener;

    @Before
    public void setUp() {
        // A real service is built because the listener's constructor takes one; connectToGPS is
        // overridden empty so no updates are requested and only fed fixes arrive.
        Zerbitzua zerbitzua = Robolectric.buildService(Zerbitzua.class).create().get();
        listener = new BaseListener(zerbitzua, "t", false, "") {
            @Override
            protected void connectToGPS() {
            }
        };
        listener.init(new BaseTrackUploader(RuntimeEnvironment.getApplication()) {
            @Override
            public void newWayPointToUpload(WayPoint wayPoint) {
                uploaded.add(wayPoint);
            }

            @Override
            protected boolean shouldUploadNow() {
                return false;
            }

            @Override
            public void finishUpload() {
            }

            @Override
            protected void uploadTrack() {
            }

            @Override
            protected void uploadWayPoints() {
            }
        });
    }

    @After
    public void tearDown() {
        listener.cancel();
    }

    /**
     * Places a fix metresNorth north of the equator on the prime meridian using M, so the distance
     * between two fixes is about the difference of their arguments in metres. A null accuracy
     * leaves the Location without one.
     */
    private static Location fix(double metresNorth, Float accuracy) {
        Location location = new Location("gps");
        location.setLatitude(metresNorth * M);
        location.setLongitude(0);
        if (accuracy != null) {
            location.setAccuracy(accuracy);
        }
        return location;
    }

    /** Feeds a fix and answers whether it was accepted (reached the track and the uploader). */
    private boolean feed(Location location) {
        int before = uploaded.size();
        listener.onDataReceived(location);
        // Every fix, accepted or not, must leave the track and the uploader holding the same
        // waypoints.
        assertEquals(uploaded, listener.track.getWayPoints());
        return uploaded.size() == before + 1;
    }

    @Test
    public void filterRejectsInaccurateAndUnmovedFixes() {
        assertEquals("accuracy at MAX 70 is rejected", false, feed(fix(0, 70f)));
        assertEquals("no accuracy is rejected", false, feed(fix(0, null)));
        // With 70 rejected and 69.9 accepted, a fix must be strictly under 70.
        assertEquals("first fix under 70 passes", true, feed(fix(0, 69.9f)));

        // Accuracy 30: a move under 30/3 m is dropped. The move is measured from the last
        // accepted fix (0), not the dropped one (8), so 12 passes.
        assertEquals(false, feed(fix(8, 30f)));
        assertEquals(true, feed(fix(12, 30f)));

        // Accuracy 12 (GOOD_ACCURACY) skips the movement check; 13 does not.
        assertEquals(true, feed(fix(12.5, 12f)));
        // The move from 12.5 to 13 is 0.5 m, under 13/3 ≈ 4.3 m, so it is dropped; the fix at 12.5
        // passed only because accuracy 12 skips the movement check.
        assertEquals(false, feed(fix(13, 13f)));
        // A far move does not rescue a fix with bad accuracy.
        assertEquals(false, feed(fix(500, 75f)));
    }

    @Test
    public void metersAccumulateFromLastAcceptedFix() {
        Location a = fix(0, 5f);
        Location b = fix(100, 5f);
        // Accuracy 90 is rejected, so its 400 m jump adds nothing and the distance to c is
        // measured from b.
        Location rejected = fix(400, 90f);
        Location c = fix(150, 5f);
        // Only c carries speed, bearing and altitude, so b shows what is stored when a fix lacks
        // them.
        c.setSpeed(3.5f);
        c.setBearing(90f);
        c.setAltitude(250.5);
        feed(a);
        feed(b);
        feed(rejected);
        feed(c);

        assertEquals(3, uploaded.size());
        // The first accepted fix starts the running total at 0 metres.
        assertEquals(0, uploaded.get(0).getMeters(), 0);
        assertEquals(a.distanceTo(b), uploaded.get(1).getMeters(), 0.01);
        assertEquals(a.distanceTo(b) + b.distanceTo(c), uploaded.get(2).getMeters(), 0.01);
        // About 100 + 50 = 150 m within 1 m, confirming the rejected fix at 400 was skipped.
        assertEquals(150, uploaded.get(2).getMeters(), 1);

        WayPoint bare = uploaded.get(1);
        // Speed, bearing and altitude missing from the Location are stored as -1, while accuracy
        // and latitude are copied.
        assertEquals(-1, bare.getSpeed(), 0);
        assertEquals(-1, bare.getBearing(), 0);
        assertEquals(-1, bare.getAltitude(), 0);
        assertEquals(5, bare.getAccuracy(), 0);
        assertEquals(b.getLatitude(), bare.getLatitude(), 0);

        WayPoint full = uploaded.get(2);
        assertEquals(3.5, full.getSpeed(), 0);
        assertEquals(90, full.getBearing(), 0);
        assertEquals(250.5, full.getAltitude(), 0);
    }
}
